/*
 * Checks owned subscriptions of price type 2 for the given product, then either forwards the
 * matching subscription or reports the stored result. A match must be in purchase state 0 and
 * still valid. A match toasts the Code2006 message, sends Code1002 to the callback and hands the
 * purchase and order data to handlePurchaseResult. Without a match, the stored result is toasted
 * and delivered, and the load dialog is hidden.
 */
package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import com.ralbenex.accountservices.manager.PurchaseQueryManager
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq

internal class SubscriptionPurchaseMatcher(
    private val productId: String,
    private val purchase: HWPurchase,
    private val activity: ComponentActivity,
    private val req: PurchaseReq,
    private val callback: PurchaseCallback,
    private val result: PurchaseResult,
    private val orderData: OrderData?,
)  {

    suspend operator fun invoke() {
        // price type 2: subscription
        val purchaseList =
            PurchaseQueryManager.queryOwnedPurchases(2)

        // A null list reports nothing and leaves the callback uncalled.
        purchaseList?.let {
            // Unlike the two other matchers, this one skips an expired entry even when it is
            // owned.
            it.firstOrNull { v ->
                // purchase state 0: purchased
                v.productId == productId && v.purchaseState == 0
                        && v.isSubValid
            }?.let { purchaseData ->
                purchase.toast(activity, req, PurchaseResult.Code2006().msg
                )
                callback.onResult(PurchaseResult.Code1002())
                purchase.handlePurchaseResult(
                    activity, req, result, purchaseData,
                    true, data = orderData, callback = callback
                )
            } ?: run {
                purchase.toast(activity, req, result.msg)
                callback.onResult(result)
                purchase.hideLoadDialog(activity, req)
            }
        }
    }
}
