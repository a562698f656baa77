/*
 * Re-checks a single permission string with PermissionUtils.hasPermissions on every ON_RESUME and
 * stores the Boolean answer. The shared MutableState flag can skip one such check.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

internal class ManageExternalStorageLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState,
    private val activity: ComponentActivity,
    private val permission: String,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // A true flag is reset to false and this resume skips the check; later resumes check
            // as normal.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = PermissionUtils.hasPermissions(activity, permission)
            }
        }
    }
}
