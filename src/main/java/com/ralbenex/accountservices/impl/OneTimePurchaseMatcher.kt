/*
 * Checks whether the product is already owned among purchases of price type 0, then either
 * forwards that purchase or reports the stored result. A match in state 0 toasts the Code2006
 * message, sends Code1002 to the callback and passes the purchase, with the order data, to
 * handlePurchaseResult. No match toasts and delivers the stored result and hides the load dialog.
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

internal class OneTimePurchaseMatcher(
    private val productId: String,
    private val purchase: HWPurchase,
    private val activity: ComponentActivity,
    private val req: PurchaseReq,
    private val callback: PurchaseCallback,
    private val result: PurchaseResult,
    private val orderData: OrderData?,
)  {

    suspend operator fun invoke() {
        // price type 0: consumable
        val purchaseList =
            PurchaseQueryManager.queryOwnedPurchases(0)
        // When the query returns null, nothing below runs and the callback gets no result.
        purchaseList?.let {
            it.firstOrNull { v ->
                // purchase state 0: purchased
                v.productId == productId && v.purchaseState == 0
            }?.let { purchaseData ->
                purchase.toast(activity, req, PurchaseResult.Code2006().msg
                )
                // Code1002 reaches the callback before handlePurchaseResult runs, and
                // handlePurchaseResult receives the same callback.
                callback.onResult(PurchaseResult.Code1002())
                purchase.handlePurchaseResult(
                    activity,
                    req,
                    result,
                    purchaseData,
                    true,
                    orderData,
                    callback
                )
            } ?: run {
                purchase.toast(activity, req, result.msg)
                callback.onResult(result)
                purchase.hideLoadDialog(activity, req)
            }
        }
    }
}
