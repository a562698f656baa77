package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A product's discount: the discounted product it points at and the label shown above it.
 */
@Keep
data class DiscountData(
    var discountProduct: String? = null,
    var supDesc: String? = null,
    var discountDesc: String? = null,
    var buttonDesc: String? = null,
) : Serializable
