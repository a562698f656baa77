/*
 * On each ON_RESUME, stores the video permission status from PermissionUtils in the request state,
 * unless the Boolean flag is true. In that case the resume only clears the flag, so exactly one
 * resume is skipped.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

class VideoStorageObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val activity: ComponentActivity
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Example: flag true, so the first resume sets it false, and the second resume queries
            // and stores the status.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.getVideoPermissionStatus(activity)
            }
        }
    }
}
