/*
 * Finishes a purchase by syncing the login state. For a purchase of kind 1, it also unsubscribes
 * every owned subscription that is still valid and auto-renewing. The load dialog is then hidden,
 * and Code1000 is toasted and delivered whether or not anything was unsubscribed.
 */
package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import account.login.HwPaymentApi
import app.util4.LogDelegate
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.manager.PurchaseQueryManager
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.huawei.hms.iap.entity.InAppPurchaseData

internal class SubscriptionCancelCoroutine(
    private val purchaseData: InAppPurchaseData,
    private val purchase: HWPurchase,
    private val activity: ComponentActivity,
    private val req: PurchaseReq,
    private val callback: PurchaseCallback,

    )  {
    suspend operator fun invoke() {
        // The login state is synced before any subscription query or unsubscribe call is made.
        AccountManager.getInstance().syncLoginState()
        // a non-consumable purchase cancels the auto-renewing subscriptions (price type 2)
        if (purchaseData.kind == 1) {
            val purchaseList =
                PurchaseQueryManager.queryOwnedPurchases(2)

            // A null or empty subscription list skips unsubscribing but still reaches the success
            // report below.
            if (purchaseList?.isNotEmpty() == true) {
                purchaseList.forEach {
                    // Expired subscriptions, and ones whose auto-renewal is already off, are left
                    // alone.
                    if (it.isSubValid && it.isAutoRenewing) {
                        LogDelegate.logTrace("unSub ${it.productId}")
                        HwPaymentApi.unsubscribe(it.subscriptionId, it.purchaseToken)
                    }
                }
            }
        }

        purchase.hideLoadDialog(activity, req)
        purchase.toast(activity, req, PurchaseResult.Code1000().msg)
        callback.onResult(
            PurchaseResult.Code1000()
        )

    }
}
