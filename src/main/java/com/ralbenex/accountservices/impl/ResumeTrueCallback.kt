/*
 * Wraps a Boolean continuation as a no-argument callback; invoking it resumes the continuation
 * with true through resumeIfActive.
 */
package com.ralbenex.accountservices.impl

import com.ralbenex.accountservices.manager.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

internal class ResumeTrueCallback(
    private val continuation: CancellableContinuation<Boolean>
) : () -> Unit {

    override fun invoke() {
        continuation.resumeIfActive(true)
    }
}
