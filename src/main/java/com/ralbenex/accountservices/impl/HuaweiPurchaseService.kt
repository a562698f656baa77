/*
 * Implements a purchase channel on the Huawei IAP client. purchase builds a purchase intent
 * request; on success the companion registers a one-off activity result launcher, opens the
 * returned resolution intent, maps the parsed return code onto a PurchaseResult for the callback
 * and then unregisters. pay looks up a matching owned purchase record and consumes its token
 * through consumePurchase, which suspends until the IAP task's listeners resume it.
 */
package com.ralbenex.accountservices.impl

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseChannel
import app.account.toast.PurchaseParams
import app.account.toast.PurchaseResult
import app.util4.LogDelegate
import com.ralbenex.accountservices.manager.PurchaseQueryManager
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.google.auto.service.AutoService
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@AutoService(PurchaseChannel::class)
class HuaweiPurchaseService : PurchaseChannel {
    /**
     * Referencing the PurchaseQueryManager object forces its initialization as soon as a service
     * instance is constructed.
     */
    init {
        PurchaseQueryManager
    }
    override
    fun purchase(activity: ComponentActivity, purchaseReq: PurchaseReq, callback: PurchaseCallback) {
        val orderData = purchaseReq.orderDataV2
        val req = PurchaseIntentReq()
        // The id from productDataV2 takes precedence; the request's own productId is used only
        // when productDataV2 or its id is null.
        val productId = purchaseReq.productDataV2?.productId ?: purchaseReq.productId
        req.productId = productId
        req.priceType = purchaseReq.priceType
        req.developerPayload = orderData?.developerPayload
        // Errors from creating the intent go to reportFailure; a successful result hands control
        // to launchResolution, which opens the payment screen.
        Iap.getIapClient(activity)
            .createPurchaseIntent(req)
            .addOnSuccessListener { result -> launchResolution(callback, orderData, activity, purchaseReq, result) }
            .addOnFailureListener { e -> reportFailure(callback, e) }
    }

    override
    fun getMethodId(): Int {
        return 7
    }

    override
    fun pay(
        activity: ComponentActivity,
        productID: String,
        params: PurchaseParams?,
        success: () -> Unit,
        fail: (Exception) -> Unit
    ) {
        // Runs on the activity's lifecycle scope, so the query and consumption are cancelled if
        // the activity is destroyed.
        activity.lifecycleScope.launch {
            // Only the first record with the requested product and purchaseState 0 is consumed; a
            // null query result or no match falls through to the no purchase record failure.
            PurchaseQueryManager.queryOwnedPurchases(0)
                ?.find { orderData -> orderData.productId == productID && orderData.purchaseState == 0 }
                ?.run {
                    // consumePurchase rethrows the IAP failure, so success runs only after
                    // consumption finished, and any exception, including one thrown by success
                    // itself, reaches fail.
                    try {
                        consumePurchase(activity, purchaseToken)
                        success()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fail(e)
                    }
                } ?: fail(IllegalArgumentException("no purchase record"))
        }
    }

    /**
     * Turns the callback-based consumeOwnedPurchase task into a suspending call: the success
     * listener resumes with the result, the failure listener resumes with the exception, which the
     * caller receives as a throw.
     */
    suspend fun consumePurchase(
        activity: ComponentActivity,
        purchaseToken: String
    ): ConsumeOwnedPurchaseResult? = suspendCancellableCoroutine {
        val req = ConsumeOwnedPurchaseReq()
        req.purchaseToken = purchaseToken

        Iap.getIapClient(activity).consumeOwnedPurchase(req)
            .addOnSuccessListener(ConsumeSuccessListener(it))
            .addOnFailureListener(ConsumeFailureListener(it))
    }


    val requestCode = 503

    override fun release() {
        super.release()
    }
    companion object {
        private fun launchResolution(
            callback: PurchaseCallback,
            data: OrderData?,
            activity: ComponentActivity,
            req: PurchaseReq,
            result: PurchaseIntentResult
        ) {
            // The order is reported before the payment screen opens, falling back to a new empty
            // OrderData when the request carried none.
            callback.onOrderCreated(data ?: OrderData())
            // Declared before registration so the result callback can capture it; it is assigned
            // before the launch, so the callback sees the registered launcher and can unregister
            // it.
            var launcher: ActivityResultLauncher<Intent>? = null
            // Registering through activityResultRegistry without a lifecycle owner is allowed
            // after the activity has started, but the registration is not released automatically,
            // which is why handleActivityResult unregisters it.
            launcher = activity.activityResultRegistry.register(
                "HWPay",
                ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { activityResult: ActivityResult ->
                    handleActivityResult(
                        activity,
                        callback,
                        launcher,
                        req,
                        activityResult
                    )
                })
            val resolutionIntent = result.status.resolutionIntent
            launcher.launch(resolutionIntent)
        }

        private fun handleActivityResult(
            activity: ComponentActivity,
            callback: PurchaseCallback,
            launcher: ActivityResultLauncher<Intent>?,
            req: PurchaseReq?,
            activityResult: ActivityResult
        ) {
            // Each return code below selects one PurchaseResult for the callback; any unlisted
            // code yields GenericError with code and message joined by a plus, so code 42 with
            // message busy gives 42+busy.
            val purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(activityResult.data)
            LogDelegate.logInfo("purchaseResultInfo.returnCode:${purchaseResultInfo.returnCode} ${purchaseResultInfo.errMsg}")
            // Map the IAP return code to a purchase result
            when (purchaseResultInfo.returnCode) {
                0 -> {
                    activity.lifecycleScope.launch {
                        // The success result is delivered 500 ms later on the lifecycle scope; if
                        // the activity is destroyed in that window the coroutine is cancelled and
                        // onResult is not called.
                        delay(500)
                        callback.onResult(
                            PurchaseResult.Code1002(
                                PurchaseResultDetail(purchaseResultInfo, req)
                            )
                        )
                    }
                }
                60000 -> {
                    callback.onResult(PurchaseResult.Code1006())
                }
                60007 -> {
                    callback.onResult(PurchaseResult.Code1008())
                }
                60003 -> {
                    callback.onResult(PurchaseResult.Code2011())
                }
                -1,
                1,
                60051 -> {
                    // These codes share one variant carrying the parsed info, but without the
                    // request, unlike the success case.
                    callback.onResult(PurchaseResult.Code1003(PurchaseResultDetail(purchaseResultInfo)))
                }
                60004 -> {
                    callback.onResult(PurchaseResult.Code1001())
                }
                60005 -> {
                    callback.onResult(PurchaseResult.Code1007())
                }
                else -> callback.onResult(
                    PurchaseResult.GenericError("${purchaseResultInfo.returnCode}+${purchaseResultInfo.errMsg}")
                )
            }
            // Unregistering right after dispatch releases the HWPay key; the delayed success
            // callback does not use the launcher.
            launcher?.unregister()
        }

        private fun reportFailure(callback: PurchaseCallback, e: Exception) {
            e.printStackTrace()
            // Reports code -1 with the exception message, or purchase error when the message is
            // null.
            callback.onFailure(-1, e.message ?: "purchase error")
        }
    }
    override fun onDestroy() {
        // nothing to do
    }
}
