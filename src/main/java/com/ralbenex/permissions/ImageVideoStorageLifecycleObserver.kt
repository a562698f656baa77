/*
 * On every ON_RESUME, re-reads the combined media permission status through
 * PermissionUtils.getMediaPermissionStatus into the Int request holder. A shared skip flag can
 * suppress one refresh.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

internal class ImageVideoStorageLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val activity: ComponentActivity,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // If the flag is true, this resume consumes it by setting it to false and leaves the
            // status as it is.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.getMediaPermissionStatus(activity)
            }
        }
    }
}
