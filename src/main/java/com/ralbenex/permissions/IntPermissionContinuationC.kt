/*
 * Records the Int result in the shared request holder, then resumes the nullable-typed
 * continuation with it.
 */
package com.ralbenex.permissions

import kotlinx.coroutines.CancellableContinuation
import app.permission.ui.RequestStateHolder
import kotlin.coroutines.resume

class IntPermissionContinuationC(
    private val requestState: RequestStateHolder,
    private val continuation: CancellableContinuation<Int?>,
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        requestState.state = state
        // Resuming happens only while the continuation is active; after that, calls just overwrite
        // the holder's state.
        if (continuation.isActive) {
            continuation.resume(state)
        }
    }
}
