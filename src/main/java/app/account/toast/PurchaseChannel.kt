package app.account.toast

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.proxy.req.PurchaseReq

/**
 * A payment channel (one per pay method id: ali 1, wx 2, xiaomi 3, oppo 4, vivo 5, huawei 7 ...)
 * that PurchaseManager routes a purchase to.
 */
interface PurchaseChannel {
    val channelName: String
        get() = javaClass.simpleName

    fun getMethodId(): Int

    fun purchase(activity: ComponentActivity, purchaseReq: PurchaseReq, callback: PurchaseCallback)

    /**
     * Pays for one product id; a channel that only takes full purchase requests does nothing here.
     */
    fun pay(
        activity: ComponentActivity,
        productID: String,
        purchaseParams: PurchaseParams?,
        success: () -> Unit,
        fail: (Exception) -> Unit
    ) {
    }

    fun release() {}

    fun onDestroy() {}
}
