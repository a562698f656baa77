/*
 * Unregisters the held observer from its owner's lifecycle when the Compose disposable effect is
 * disposed, ending its event delivery.
 */
package com.ralbenex.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ImageStorageNewObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
