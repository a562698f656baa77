/*
 * Stores the Boolean result in the shared request state first, then resumes the waiting coroutine
 * with that value.
 */
package com.ralbenex.permissions

import kotlinx.coroutines.CancellableContinuation
import app.permission.ui.BooleanRequestState
import kotlin.coroutines.resume

class BooleanPermissionContinuationB(
    private val requestState: BooleanRequestState,
    private val continuation: CancellableContinuation<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        requestState.state = state
        // A cancelled or already resumed continuation is not resumed again, so repeated calls
        // still update the state.
        if (continuation.isActive) {
            continuation.resume(state)
        }
    }
}
