/*
 * Adapts a Huawei IAP ProductInfo to the app's ProductData: most properties read straight through
 * to productInfo on each access, while the subtitle and any discount are parsed once from the
 * description in init.
 */
package com.ralbenex.accountservices.impl

import com.ralbenex.accountservices.moudle.DiscountData
import com.ralbenex.accountservices.moudle.ProductData
import com.huawei.hms.iap.entity.ProductInfo

/**
 * 产品数据
 */
class HWProductData(
    val productInfo: ProductInfo,
) : ProductData() {
    override val priceType: Int
        get() = productInfo.priceType

    override val title: String?
        get() = productInfo.price

    override val subject: String?
        get() = productInfo.productName

    /**
     * Set only in init, and stays null when the description is null.
     */
    private var hwProductDesc: String? = null
    override val subtitle: String?
        get() = hwProductDesc

    override val orderProductId: String?
        get() = productInfo.productId

    override val productId: String?
        get() = productInfo.productId

    /**
     * microsPrice counts millionths of the unit, so 6990000 gives 6.99.
     */
    override val price: Double
        get() = productInfo.microsPrice / 1000000.0

    // price type 2 is a subscription
    override val isSub: Boolean
        get() = productInfo.priceType == 2

    init {
        if (productInfo.productDesc.isNullOrBlank()) {
            this.hwProductDesc = productInfo.productDesc
        } else {
            // A two-line description such as "Gold plan\nPROMO1" gives subtitle "Gold plan" and a
            // discount for "PROMO1"; one or three lines keep the whole text as subtitle.
            val data = productInfo.productDesc.split("\n")
            try {
                if (data.size == 2) {
                    this.hwProductDesc = data[0]
                    this.discount = DiscountData(
                        discountProduct = data[1]
                    )
                } else {
                    this.hwProductDesc = productInfo.productDesc
                }
            } catch (e: Exception) {
                // If splitting or building DiscountData throws, the full description becomes the
                // subtitle.
                e.printStackTrace()
                this.hwProductDesc = productInfo.productDesc
            }
        }
    }

    override fun toString(): String {
        // trimIndent strips the shared leading indentation from the multi-line template.
        return """
            HWProductData(
            productInfo=$productInfo,
            priceType=$priceType,
            productId=$productId,
            subject=$subject,
            title=$title,
            subtitle=$subtitle,
            price=$price,
            isSub=$isSub
            )
        """.trimIndent()
    }
}
