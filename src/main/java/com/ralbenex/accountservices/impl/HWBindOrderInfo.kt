/*
 * Holds one purchase's identifiers and token for binding to an order; accountFlag defaults to
 * zero.
 */
package com.ralbenex.accountservices.impl

import androidx.annotation.Keep

@Keep
data class HWBindOrderInfo(
    val type: Int,
    /** 要绑定的订单号 */
    val payOrderId: String,
    val productId: String?,
    val subscriptionId: String?,
    val purchaseToken: String,
    val accountFlag: Int = 0,
)
