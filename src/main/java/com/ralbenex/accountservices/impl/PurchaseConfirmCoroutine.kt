/*
 * After a purchase, waits one second and then settles the purchase with the payment backend
 * according to its kind, reporting the outcome by toast and callback. For kinds 0 and 1, the
 * purchase is verified and, on success, confirmed only when purchased is true, but the caller
 * receives Code1000 afterwards in every case. For kind 2, a subscription check runs when purchased
 * is true and reports either Code1000 or a generic error. Any other kind reports nothing.
 */
package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import account.login.HwPaymentApi
import app.util4.LogDelegate
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData
import kotlinx.coroutines.delay

internal class PurchaseConfirmCoroutine(
    private val purchaseData: InAppPurchaseData,
    private val purchased: Boolean,
    private val accountId: String,
    private val purchase: HWPurchase,
    private val activity: ComponentActivity,
    private val req: PurchaseReq,
    private val callback: PurchaseCallback,
) {

    suspend operator fun invoke() {

        //确认收货
        LogDelegate.logError("HWPay", "延迟3s确认订单")
        // Waits 1000 ms before the backend calls; this suspension ends early if the calling
        // coroutine is cancelled.
        delay(1000)
        LogDelegate.logError("HWPay", "开始确认订阅订单")
        // kind 0: consumable, 1: non-consumable, 2: subscription
        when (purchaseData.kind) {
            1, 0 -> {
                if (purchased) {
                    // Negative accountFlag values are sent as "0": for example, -1 becomes "0"
                    // while 2 is sent as "2".
                    val flag = if (purchaseData.accountFlag >= 0) {
                        purchaseData.accountFlag.toString()
                    } else {
                        "0"
                    }
                    val verifyOrder =
                        HwPaymentApi.verifyOrder(
                            accountId,
                            purchaseData.purchaseToken,
                            flag
                        )

                    // A failed verification only skips confirmOrder; the success result below is
                    // reported either way.
                    if (verifyOrder.isSuccess) {
                        HwPaymentApi.confirmOrder(purchaseData.purchaseToken)
                    }
                }

                purchase.hideLoadDialog(activity, req)
                purchase.toast(activity, req, PurchaseResult.Code1000().msg
                )
                callback.onResult(PurchaseResult.Code1000())
            }

            2 -> {

                if (purchased) {
                    // Subscriptions are verified by subscriptionId rather than productId, showing
                    // errors.
                    val productId = purchaseData.subscriptionId
                    val purchaseToken = purchaseData.purchaseToken
                    val flag = if (purchaseData.accountFlag >= 0) {
                        purchaseData.accountFlag.toString()
                    } else {
                        "0"
                    }

                    val apiResponse = HwPaymentApi.verifySubscription(
                        accountId,
                        productId,
                        purchaseToken,
                        flag,
                        showError = true
                    )
                    // Only a successful verifySubscription hides the load dialog and reports
                    // Code1000.
                    if (apiResponse.isSuccess) {
                        purchase.hideLoadDialog(activity, req)
                        purchase.toast(activity, req, PurchaseResult.Code1000().msg
                        )
                        callback.onResult(PurchaseResult.Code1000())
                    } else {
                        // Falls back to a fixed text when the failed result carries no exception
                        // message.
                        val msg = apiResponse.exceptionOrNull()?.message ?: "unknow err"
                        purchase.toast(activity, req, msg
                        )
                        callback.onResult(PurchaseResult.GenericError())
                    }

                } else {
                    // Without purchased set, a subscription is reported as Code1000 with no
                    // backend check.
                    purchase.hideLoadDialog(activity, req)
                    purchase.toast(activity, req, PurchaseResult.Code1000().msg
                    )
                    callback.onResult(PurchaseResult.Code1000())
                }

            }

            else -> {}
        }
    }
}
