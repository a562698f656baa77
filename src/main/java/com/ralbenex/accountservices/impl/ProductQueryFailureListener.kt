/*
 * Bridges the product-query task's failure callback to a coroutine: resuming the continuation with
 * the exception makes the suspended caller throw it.
 */
package com.ralbenex.accountservices.impl

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.iap.entity.ProductInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class ProductQueryFailureListener(
    private val continuation: CancellableContinuation<List<ProductInfo>>
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        continuation.resumeWithException(exception)
    }

}
