/*
 * Records the Boolean result in the shared request state, then resumes the nullable-typed
 * continuation with it.
 */
package com.ralbenex.permissions

import kotlinx.coroutines.CancellableContinuation
import app.permission.ui.BooleanRequestState
import kotlin.coroutines.resume

class BooleanPermissionContinuationC(
    private val requestState: BooleanRequestState,
    private val continuation: CancellableContinuation<Boolean?>,
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        requestState.state = state
        // Resuming happens only while the continuation is active; after that, calls just overwrite
        // the state.
        if (continuation.isActive) {
            continuation.resume(state)
        }
    }
}
