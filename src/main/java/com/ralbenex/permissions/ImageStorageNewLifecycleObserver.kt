/*
 * On ON_RESUME, stores PermissionUtils.getImagesPermissionStatus in the Int request holder. This
 * is the same logic as the image storage observer, and it uses the same skip-once flag handling.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

internal class ImageStorageNewLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val activity: ComponentActivity,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // When the flag is true, this resume only resets it, so the status is left unchanged
            // until the next resume.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.getImagesPermissionStatus(activity)
            }
        }
    }
}
