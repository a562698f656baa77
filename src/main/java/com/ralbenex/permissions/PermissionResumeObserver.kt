/*
 * Lifecycle observer that refreshes the Int request state on every ON_RESUME, using the callback's
 * return value as the new status. The Boolean state acts as a one-shot skip flag: when it is true,
 * that resume only clears it and the callback is not called, so just the next resume is skipped.
 */
package com.ralbenex.permissions

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.RequestStateHolder

class PermissionResumeObserver(
    private val state: MutableState<Boolean>,
    private val requestState: RequestStateHolder,
    private val callback: () -> Int
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (state.value) {
                state.value = false
            } else {
                requestState.state = callback()
            }
        }
    }
}
