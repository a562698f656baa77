/*
 * A purchase record list answer: data holds one RecordData per record, or null when the list is
 * absent.
 */
package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.ralbenex.accountservices.moudle.BaseModel

@Keep
@Parcelize
class RecordModel(var data: List<RecordData>? = null) : BaseModel()

/**
 * Times are kept as strings, not parsed; price, amount, purchaseType and status read 0 when unset,
 * the rest null.
 */
@Keep
@Parcelize
data class RecordData(
    var id: String? = null,
    var productId: String? = null,
    var validTime: String? = null,
    var orderId: String? = null,
    var payOrderId: String? = null,
    var price: Double = 0.0,
    var amount: Int = 0,
    var purchaseTime: String? = null,
    var purchaseType: Int = 0,
    var status: Int = 0,
    var cardPayInfo: String? = null,
    var firstTime: String? = null,
    var lastTime: String? = null,
    var createTime: String? = null,
    var purchaseToken: String? = null,
) : Parcelable
