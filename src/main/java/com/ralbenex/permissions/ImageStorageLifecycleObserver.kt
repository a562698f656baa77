/*
 * Refreshes an Int image-permission status on every ON_RESUME from
 * PermissionUtils.getImagesPermissionStatus, unless the shared skip flag is set. All other
 * lifecycle events are ignored.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

internal class ImageStorageLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val activity: ComponentActivity,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // A true flag is cleared and this resume keeps the current status; the next resume
            // queries again.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.getImagesPermissionStatus(activity)
            }
        }
    }
}
