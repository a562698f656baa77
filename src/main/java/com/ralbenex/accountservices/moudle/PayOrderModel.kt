/*
 * Pay order answer whose data holds an order number and payment info, both null by default.
 */
package com.ralbenex.accountservices.moudle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class PayOrderModel(var data: PayOrderData? = null) : BaseModel()

@Keep
@Parcelize
data class PayOrderData(
    var orderNo: String? = null,
    var payInfo: String? = null,
) : Parcelable
