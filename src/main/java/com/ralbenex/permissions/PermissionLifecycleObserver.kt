/*
 * Updates a Boolean request state on each ON_RESUME by calling PermissionUtils.hasPermissions with
 * the stored permission array spread as varargs. A shared flag can suppress one such update.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

internal class PermissionLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState,
    private val activity: ComponentActivity,
    private val permissions: Array<String>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // When the flag is true, this resume only clears it, so the state keeps its value
            // until the next resume.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.hasPermissions(activity, *permissions)
            }
        }
    }
}
