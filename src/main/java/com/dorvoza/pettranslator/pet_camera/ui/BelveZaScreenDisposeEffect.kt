/*
 * Cleanup result for a Compose disposable effect. When the effect leaves composition, dispose
 * detaches the lifecycle observer, clears the shared preview surface provider and has the view
 * model unbind the camera.
 */
package com.dorvoza.pettranslator.pet_camera.ui

import androidx.camera.core.Preview
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel

class BelveZaScreenDisposeEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val viewModel: BelveZaViewModel,
    private val surfaceProviderState: MutableState<Preview.SurfaceProvider?>
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        // Resetting the shared state tells composables that read it that no preview surface is
        // available.
        surfaceProviderState.value = null
        viewModel.unbindCamera()
    }
}
