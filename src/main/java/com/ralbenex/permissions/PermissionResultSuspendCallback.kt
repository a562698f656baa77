/*
 * Turns a Boolean grant callback into a coroutine result: the grant is stored in the Boolean
 * request state, then the suspended caller is resumed with it.
 */
package com.ralbenex.permissions

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.permission.ui.BooleanRequestState

class PermissionResultSuspendCallback(
    private val requestState: BooleanRequestState,
    private val continuation: CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        requestState.state = granted
        // Skipping the resume for an inactive continuation lets repeated or post-cancellation
        // callbacks update state without throwing.
        if (continuation.isActive) {
            continuation.resume(granted)
        }
    }
}
