/*
 * On each ON_RESUME, either consumes a skip-once flag or stores the result of the supplied check
 * lambda in the Boolean request state. The caller decides what the check actually tests.
 */
package com.ralbenex.permissions

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

internal class PermissionStateLifecycleObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState,
    private val check: () -> Boolean,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // When the flag is true, it is reset and check() is not called for this resume.
            if (state.value) {
                state.value = false
            } else {
                requestState.state = check()
            }
        }
    }
}
