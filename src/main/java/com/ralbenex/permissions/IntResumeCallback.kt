/*
 * Records an Int status in the request state, then wakes the coroutine waiting on the continuation
 * with that status; the state write comes first.
 */
package com.ralbenex.permissions

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.permission.ui.RequestStateHolder

class IntResumeCallback(
    private val requestState: RequestStateHolder,
    private val continuation: CancellableContinuation<Int>
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        requestState.state = status
        // Repeated or late invocations skip the resume, since resuming a completed or cancelled
        // continuation twice would throw.
        if (continuation.isActive) {
            continuation.resume(status)
        }
    }
}
