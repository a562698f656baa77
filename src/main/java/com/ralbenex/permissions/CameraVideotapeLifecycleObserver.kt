/*
 * Keeps a Boolean permission state up to date each time the owner resumes, by asking
 * PermissionUtils.hasPermissions about the stored permission array. The MutableState flag is
 * shared with whoever builds this observer and works as a skip-once switch.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

internal class CameraVideotapeLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState,
    private val activity: ComponentActivity,
    private val permissions: Array<String>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // A true flag makes exactly one resume skip the check and reset the flag, so the next
            // resume checks again.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.hasPermissions(activity, *permissions)
            }
        }
    }
}
