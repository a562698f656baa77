/*
 * A v2 order answer whose data holds the order and trade numbers, a developer payload and the
 * purchase request, each null by default.
 */
package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.ralbenex.accountservices.moudle.BaseModel

@Keep
@Parcelize
class OrderModel(var data: OrderData? = null) : BaseModel()

@Keep
@Parcelize
data class OrderData(
    var orderNo: String? = null,
    var outTradeNo: String? = null,
    var developerPayload: String? = null,
    var purchaseReq: com.ralbenex.accountservices.proxy.req.PurchaseReq? = null,
) : Parcelable
