/*
 * Compose disposable result that, on dispose, removes the observer from the owner's lifecycle so
 * it no longer reacts to events.
 */
package com.ralbenex.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class WriteExternalDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
