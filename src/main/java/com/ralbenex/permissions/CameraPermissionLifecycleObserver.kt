/*
 * On each lifecycle resume, rechecks whether the activity holds all of the given permissions and
 * stores that Boolean in the shared request state. The shared flag lets a caller suppress exactly
 * one resume; that resume only clears the flag and leaves the state as it was.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

class CameraPermissionLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState,
    private val activity: ComponentActivity,
    private val permissions: Array<String>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every event other than ON_RESUME is ignored.
        if (event != Lifecycle.Event.ON_RESUME) {
            return
        }
        // While the flag is set, one resume is skipped and the flag is cleared.
        if (state.value) {
            state.value = false
            return
        }
        // The whole array is passed to hasPermissions, and its single Boolean result replaces the
        // state on every resume that is not skipped.
        requestState.state = PermissionUtils.hasPermissions(activity, *permissions)
    }
}
