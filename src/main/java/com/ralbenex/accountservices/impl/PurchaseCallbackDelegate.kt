package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import billing.hideLoading
import billing.reportResult
import billing.showToast
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.manager.PurchaseQueryManager
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import login.AppAccountManager

/**
 * Wraps another PurchaseCallback. NetworkError and ParamError get extra handling in the activity's
 * lifecycleScope before a result is passed on. The other callbacks are forwarded unchanged.
 */
class PurchaseCallbackDelegate(
    val callback: PurchaseCallback,
    val activity: ComponentActivity,
    val purchase: HWPurchase,
    val req: PurchaseReq
) : PurchaseCallback {
    override fun onStart() {
        super.onStart()
    }

    override fun onResult(purchaseResult: PurchaseResult) {
        // The block runs in lifecycleScope, so it is cancelled with the activity, including the
        // suspension on JniLib.m below.
        activity.lifecycleScope.launch {
            when (purchaseResult) {
                is PurchaseResult.NetworkError -> {
                    showToast(purchase, activity, req, message = PurchaseResult.CreateOrderFailed().resultMessage)
                    AccountManager.getInstance().syncLoginState()
                    // Loading is hidden before suspending, so the indicator is not left showing
                    // while waiting for JniLib.m to call back.
                    hideLoading(purchase, activity, req)
                    // Suspend until JniLib reports success or cancel
                    val useOfflineLogin = suspendCancellableCoroutine<Boolean> { continuation ->
                        JniLib.m(
                            activity,
                            successCall = {
                                PurchaseQueryManager.resumeIfActive(continuation, true)
                            },
                            cancelCall = {
                                PurchaseQueryManager.resumeIfActive(continuation, false)
                            })
                    }
                    // When true, NetworkError is reported. When false, LoadFailed is reported, but
                    // only after ensureLogin finishes.
                    if (useOfflineLogin) {
                        reportResult(purchase, activity, req, PurchaseResult.NetworkError().resultMessage)
                        callback.onResult(PurchaseResult.NetworkError())
                    } else {
                        // Awaiting the Deferred holds back reportResult and callback.onResult
                        // until ensureLogin has completed.
                        AppAccountManager.ensureLogin(activity).await()
                        reportResult(purchase, activity, req, PurchaseResult.LoadFailed().resultMessage)
                        callback.onResult(PurchaseResult.LoadFailed())
                    }
                }

                is PurchaseResult.ParamError -> {
                    showToast(purchase, activity, req, message = PurchaseResult.ParamError().resultMessage)
                    AccountManager.getInstance().syncLoginState()
                    hideLoading(purchase, activity, req)
                    // Suspend until JniLib reports success or cancel
                    val useOfflineLogin = suspendCancellableCoroutine<Boolean> { continuation ->
                        JniLib.m(
                            activity,
                            successCall = {
                                PurchaseQueryManager.resumeIfActive(continuation, true)
                            },
                            cancelCall = {
                                PurchaseQueryManager.resumeIfActive(continuation, false)
                            })
                    }
                    // This follows the NetworkError branch, except that the true case reports
                    // Offline instead of NetworkError.
                    if (useOfflineLogin) {
                        reportResult(purchase, activity, req, PurchaseResult.Offline().resultMessage)
                        callback.onResult(PurchaseResult.Offline())
                    } else {
                        AppAccountManager.ensureLogin(activity).await()
                        reportResult(purchase, activity, req, PurchaseResult.LoadFailed().resultMessage)
                        callback.onResult(PurchaseResult.LoadFailed())
                    }
                }

                else -> {
                    // Every other result is reported and forwarded before the loading indicator is
                    // hidden.
                    reportResult(purchase, activity, req, purchaseResult.resultMessage)
                    callback.onResult(purchaseResult)
                    hideLoading(purchase, activity, req)
                }
            }
        }
        callback.onResult(purchaseResult)
    }

    override suspend fun onLoginRequired(code: Int, message: String): Deferred<Boolean> {
        return super.onLoginRequired(code, message)
    }

    override fun onOrderCreated(orderData: OrderData) {
       callback.onOrderCreated(orderData)
    }

    override fun onFailure(code: Int, errorMsg: String) {
        callback.onFailure(code,errorMsg)
    }
}
