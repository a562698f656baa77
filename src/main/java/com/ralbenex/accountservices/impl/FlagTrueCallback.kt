/*
 * Wraps a Boolean continuation as a no-argument callback that resumes it with true through
 * resumeIfActive, the same as ResumeTrueCallback.
 */
package com.ralbenex.accountservices.impl

import com.ralbenex.accountservices.manager.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class FlagTrueCallback(
    private val continuation: CancellableContinuation<Boolean>
) : () -> Unit {

    override fun invoke() {
        continuation.resumeIfActive(true)
    }
}
