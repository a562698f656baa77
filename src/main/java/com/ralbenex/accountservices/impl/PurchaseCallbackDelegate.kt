/*
 * Wraps a PurchaseCallback and adds a login step for Code1003 and Code1002 results before passing
 * a result on. Inside the activity's lifecycleScope, these two results show a toast, sync the
 * login state, hide the loading dialog, then suspend until JniLib.m calls one of its two lambdas.
 * Success forwards a result straight away. Failure first awaits Purchase.ensureLogin and then
 * forwards Code1000. Any other result is toasted, forwarded and ends the dialog. Failures and
 * created orders go straight to the wrapped callback, and toasts and dialogs go through purchase
 * with req.
 */
package com.ralbenex.accountservices.impl

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.manager.resumeIfActive
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import account.verify.Purchase

/**
 * Wraps another PurchaseCallback. NetworkError and ParamError get extra handling in the activity's
 * lifecycleScope before a result is passed on. A failure is shown and ends the loading state, as
 * in PurchaseResultCallback; the other callbacks are forwarded unchanged.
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
        // lifecycleScope is cancelled when the activity is destroyed, so a pending suspension ends
        // there and neither branch forwards its follow-up result.
        activity.lifecycleScope.launch {
            when (purchaseResult) {
                is PurchaseResult.Code1003 -> {
                    // The Code1003 branch toasts the message of Code2006, not of Code1003.
                    purchase.toast(activity, req, PurchaseResult.Code2006().msg)
                    AccountManager.getInstance().syncLoginState()
                    // The loading dialog is hidden before the suspension, so it is not left open
                    // while waiting on JniLib.
                    purchase.hideLoadDialog(activity, req)
                    // Suspend until JniLib reports success or cancel
                    val useOfflineLogin = suspendCancellableCoroutine<Boolean> { continuation ->
                        JniLib.m(
                            activity,
                            onTokenSuccess = {
                                continuation.resumeIfActive(true)
                            },
                            onTokenFail = {
                                continuation.resumeIfActive(false)
                            })
                    }
                    // onTokenSuccess gives true, so Code1003 is toasted and forwarded. onTokenFail
                    // gives false, so login is awaited and Code1000 follows.
                    if (useOfflineLogin) {
                        purchase.toast(activity, req, PurchaseResult.Code1003().msg)
                        callback.onResult(PurchaseResult.Code1003())
                    } else {
                        // If the awaited call throws, the lines below don't run and this branch
                        // forwards nothing.
                        Purchase.ensureLogin(activity).await()
                        purchase.toast(activity, req, PurchaseResult.Code1000().msg)
                        callback.onResult(PurchaseResult.Code1000())
                    }
                }

                is PurchaseResult.Code1002 -> {
                    // Mirrors the Code1003 branch, but toasts Code1002's own message.
                    purchase.toast(activity, req, PurchaseResult.Code1002().msg)
                    AccountManager.getInstance().syncLoginState()
                    purchase.hideLoadDialog(activity, req)
                    // Suspend until JniLib reports success or cancel
                    val useOfflineLogin = suspendCancellableCoroutine<Boolean> { continuation ->
                        JniLib.m(
                            activity,
                            onTokenSuccess = {
                                continuation.resumeIfActive(true)
                            },
                            onTokenFail = {
                                continuation.resumeIfActive(false)
                            })
                    }
                    // Here success forwards Success instead of the original code, while failure
                    // still ends in Code1000 after login.
                    if (useOfflineLogin) {
                        purchase.toast(activity, req, PurchaseResult.Success().msg)
                        callback.onResult(PurchaseResult.Success())
                    } else {
                        Purchase.ensureLogin(activity).await()
                        purchase.toast(activity, req, PurchaseResult.Code1000().msg)
                        callback.onResult(PurchaseResult.Code1000())
                    }
                }

                else -> {
                    // Toast first, then forward, then hide the dialog; the dialog stays up while
                    // the wrapped callback handles the result.
                    purchase.toast(activity, req, purchaseResult.msg)
                    callback.onResult(purchaseResult)
                    purchase.hideLoadDialog(activity, req)
                }
            }
        }
        callback.onResult(purchaseResult)
    }

    /**
     * Uses the interface default, not the wrapped callback's override.
     */
    override suspend fun onLoginRequired(code: Int, message: String): Deferred<Boolean> {
        return super.onLoginRequired(code, message)
    }

    override fun onOrderCreated(orderData: OrderData) {
       callback.onOrderCreated(orderData)
    }

    /**
     * The wrapped callback sees the failure before the toast is shown and the dialog is hidden.
     */
    override fun onFailure(code: Int, errorMsg: String) {
        callback.onFailure(code,errorMsg)
        purchase.toast(activity, req, errorMsg)
        purchase.hideLoadDialog(activity, req)
    }
}
