/*
 * Lifecycle observer that resets the Boolean request state to false on each ON_RESUME without
 * querying anything. When the skip flag is true, that resume only clears the flag and leaves the
 * request state unchanged.
 */
package com.ralbenex.permissions

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ui.BooleanRequestState

class WriteExternalObserver(
    private val state: MutableState<Boolean>,
    private val requestState: BooleanRequestState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (state.value) {
                state.value = false
            } else {
                // No status is read here; every unflagged resume forces the stored grant to false.
                requestState.state = false
            }
        }
    }
}
