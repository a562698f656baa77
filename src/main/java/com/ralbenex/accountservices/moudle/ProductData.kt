package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep

/**
 * A v1 product; a store's own product (e.g. HWProductData) overrides the values from its product info.
 */
@Keep
open class ProductData {
    open val priceType: Int = 0
    open val title: String? = null
    open val subject: String? = null
    open val subtitle: String? = null
    open val orderProductId: String? = null
    open val productId: String? = null
    open val price: Double = 0.0
    open val isSub: Boolean = false
    var discount: DiscountData? = null
}
