/*
 * Routes purchase requests to channel objects registered under a numeric method id, and records
 * each registered id as a bit in the feature flags. Channels live in a companion-level
 * SparseArray, so every caller of getInstance shares one registry. registerProxy must run before
 * purchase or pay can find a channel. A successful purchase dispatch remembers its method id, and
 * pay and onDestroy then reuse that id.
 */
package app.account.toast

import android.util.SparseArray
import androidx.activity.ComponentActivity
import app.account.AccountFeatures
import app.util4.LogDelegate
import com.ralbenex.accountservices.proxy.req.PurchaseReq

internal class PurchaseManager : PurchaseChannel {

    /**
     * 记录最后一次支付的方式
     */
    private var lastPayMethod = 0

    companion object {
        private val instanceLazy: Lazy<PurchaseManager> = lazy { createInstance() }
        /**
         * Keyed by getMethodId; registering another channel with the same id replaces the earlier
         * one.
         */
        private val proxies: SparseArray<PurchaseChannel> = SparseArray()
        fun getInstance(): PurchaseManager {
            return instanceLazy.value
        }

        private fun createInstance(): PurchaseManager {
            return PurchaseManager()
        }
    }

    override fun pay(
        activity: ComponentActivity,
        productID: String,
        purchaseParams: PurchaseParams?,
        success: () -> Unit,
        fail: (Exception) -> Unit
    ) {
        // Falls back to the method of the last successful purchase dispatch, which is 0 before any
        // dispatch. If no channel exists for the id, neither success nor fail is called.
        val payMethod = purchaseParams?.purchaseReq?.payMethod ?: lastPayMethod
        val purchaseChannel = proxies[payMethod]
        purchaseChannel?.pay(activity, productID, purchaseParams, success, fail)
    }

    override fun purchase(
        activity: ComponentActivity, purchaseReq: PurchaseReq, callback: PurchaseCallback
    ) {

        // pay method 8 is handled by the channel registered for method 1
        val payMethod = if (purchaseReq.payMethod == 8){
            1
        }else{
            purchaseReq.payMethod
        }
        LogDelegate.logTrace("purchaseReq = $payMethod  ${proxies[payMethod]}")
        val purchaseChanner = proxies[payMethod]
        if (purchaseChanner != null) {
            purchaseChanner.purchase(activity, purchaseReq, callback)
            // Stores the mapped id, so a request with method 8 leaves lastPayMethod at 1.
            lastPayMethod = payMethod
        } else {
            callback.onResult(PurchaseResult.MethodUnsupported())
        }
    }

    override fun getMethodId(): Int {
        return 0
    }

    fun registerProxy(proxy: PurchaseChannel, moduleConfig: AccountFeatures) {
        proxies.put(proxy.getMethodId(), proxy)
        val payPlatformConfig = moduleConfig.featureFlags()
        moduleConfig.setFeatureFlags(
            if (payPlatformConfig == 0) {
                // Both branches yield the same value, since 0 or bit equals bit. Example: flags
                // 0b10 plus method 3 gives 0b1010.
                0x1 shl proxy.getMethodId()
            } else {
                payPlatformConfig or (0x1 shl proxy.getMethodId())
            }
        )
    }

    override fun onDestroy() {
        val purchaseChanner = proxies[lastPayMethod]
        purchaseChanner?.onDestroy()
    }
}
