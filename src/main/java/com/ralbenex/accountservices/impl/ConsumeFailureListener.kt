/*
 * Resumes a suspended consume call with failure: the IAP task's exception goes to the waiting
 * continuation, so the suspended caller sees it thrown.
 */
package com.ralbenex.accountservices.impl

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import kotlinx.coroutines.CancellableContinuation

class ConsumeFailureListener constructor(private val continuation: CancellableContinuation<ConsumeOwnedPurchaseResult?>) :OnFailureListener {
    override fun onFailure(exception: Exception) {
        continuation.resumeWith(Result.failure(exception))
    }
}
