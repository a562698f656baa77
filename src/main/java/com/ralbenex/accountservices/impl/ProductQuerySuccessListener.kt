/*
 * Bridges the product-query task's success callback to a coroutine, so the suspended caller
 * resumes with the product info list carried by the ProductInfoResult.
 */
package com.ralbenex.accountservices.impl

import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ProductQuerySuccessListener(
    private val continuation: CancellableContinuation<List<ProductInfo>>
) : OnSuccessListener<ProductInfoResult> {

    override fun onSuccess(result: ProductInfoResult) {
        continuation.resume(result.productInfoList)
    }
}
