package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * One subscription the server knows for the user; subStatus "0" is a running one, subType its store (ali, xm, hw, hw_sdk).
 */
@Keep
@Parcelize
data class SubStateData(
    val productId: String? = null,
    val subStatus: String? = null,
    val subType: String? = null,
    val subject: String? = null,
    val subscriptionId: String? = null,
    val purchaseToken: String? = null,
    val outTradeNo: String? = null,
) : Parcelable
