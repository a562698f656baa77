/*
 * Bundles optional request and order data; PurchaseManager.pay reads its method id from
 * purchaseReq, and every field defaults to null.
 */
package app.account.toast

import com.ralbenex.accountservices.moudle.PayOrderData
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.proxy.req.PurchaseReq

open class PurchaseParams(
    val purchaseReq: PurchaseReq? = null,
    @Deprecated("已废弃,请使用orderDataV2") val payOrderData: PayOrderData? = null,
    val orderData: OrderData? = null,
)
