/*
 * Routes purchase results for one order. A Code1003 with priceType 1 or 2 starts a non-consumable
 * or a consumable purchase, handing over the wrapped callback. A Code1002 carrying a
 * PurchaseResultDetail goes to purchase.onPurchaseSuccess. Every other case is toasted, forwarded
 * and ends the loading dialog.
 */
package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import kotlinx.coroutines.Deferred

/**
 * orderData is fixed at construction and passed to every follow-up purchase call.
 */
class PurchaseResultCallback(
    val callback: PurchaseCallback, val purchase: HWPurchase,
    val activity: ComponentActivity,
    val req: PurchaseReq,
    val orderData: OrderData
) : PurchaseCallback {
    override fun onStart() {
        super.onStart()
    }

    override fun onResult(purchaseResult: PurchaseResult) {
        when(purchaseResult){
            is PurchaseResult.Code1003->{
                // Any priceType other than 1 or 2 leaves the when and reaches the generic path
                // below. For example, a Code1003 with priceType 3 is toasted and forwarded
                // unchanged.
                if(req.priceType==1){
                    purchase.startNonConsumablePurchase(activity,req,orderData,purchaseResult,callback)
                    return
                }
                if(req.priceType==2){
                    purchase.startConsumablePurchase(activity,req,orderData,purchaseResult,callback)
                    return
                }
            }
            is PurchaseResult.Code1002 -> {
                val purchaseResultData=purchaseResult.purchaseResultData
                // When the data is not a PurchaseResultDetail, the return below ends the call with
                // no toast, no forwarding and no dialog change.
                if(purchaseResultData is PurchaseResultDetail){
                    // The raw inAppPurchaseData from purchaseResultInfo is wrapped in an HMS
                    // InAppPurchaseData before the success handling.
                    purchase.onPurchaseSuccess(activity, req, purchaseResult, InAppPurchaseData(purchaseResultData.purchaseResultInfo.inAppPurchaseData), orderData, callback)
                }
                return
            }
            else -> {}
        }
        // Reached by every result except Code1002 and a Code1003 whose priceType is 1 or 2.
        purchase.toast(activity, req, purchaseResult.msg)
        callback.onResult(purchaseResult)
        purchase.hideLoadDialog(activity, req)
    }

    override suspend fun onLoginRequired(code: Int, message: String): Deferred<Boolean> {
       return super.onLoginRequired(code, message)
    }

    override fun onOrderCreated(orderData: OrderData) {
        callback.onOrderCreated(orderData)
    }

    /**
     * Forwards the failure first, then shows its message and hides the dialog.
     */
    override fun onFailure(code: Int, errorMsg: String) {
        callback.onFailure(code, errorMsg)
        purchase.toast(activity, req, errorMsg)
        purchase.hideLoadDialog(activity, req)
    }
}
