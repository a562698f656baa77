/*
 * Resumes a suspended consume call with success: when the IAP consume task succeeds, onSuccess
 * passes the possibly null result through handleResult to the waiting continuation, which returns
 * it to the suspended caller.
 */
package com.ralbenex.accountservices.impl

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import kotlinx.coroutines.CancellableContinuation

class ConsumeSuccessListener constructor(private val continuation: CancellableContinuation<ConsumeOwnedPurchaseResult?>) :
    OnSuccessListener<ConsumeOwnedPurchaseResult> {

    fun handleResult(result: ConsumeOwnedPurchaseResult?) {
        continuation.resumeWith(Result.success(result))
    }

    override fun onSuccess(result: ConsumeOwnedPurchaseResult?) {
        handleResult(result)
    }
}
