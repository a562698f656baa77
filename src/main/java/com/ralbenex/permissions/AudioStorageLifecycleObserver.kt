/*
 * Rechecks storage read permission on each lifecycle resume and writes the outcome as an Int into
 * the shared request holder. The shared Boolean flag lets a caller suppress exactly one resume;
 * that resume only clears the flag and leaves the holder's state unchanged.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

class AudioStorageLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val activity: ComponentActivity,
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
        // A granted permission writes 1 and a missing one writes 3. For example, a resume with the
        // flag false and the permission held sets state to 1.
        requestState.state = if (PermissionUtils.hasStorageReadPermission(activity)) 1 else 3
    }
}
