/*
 * Describes one purchase to be made: the product, its name and price, the payment method, and the
 * UI flags, all set through chained setters that return this. The companion create() reads
 * AccountConfig at call time. It picks payMethod from the first channel whose matching method is
 * supported, then turns on the toast and the loading dialog and sets priceType to 0. The purchase
 * class is derived from payMethod, never stored, through purchaseClass or getPurchaseClassV2.
 * These two agree except when payMethod is 0.
 */
package com.ralbenex.accountservices.proxy.req

import android.os.Parcelable
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KFunction

/**
 * 支付对象
 *
 * @property productName 商品名称
 * @property developerPayload 自定义的支付内容
 */
@Parcelize
class PurchaseReq() : Parcelable {

    /**
     * Defaults to an empty string until setProductId is called; create() always sets it.
     */
    var productId: String = ""
        private set

    fun setProductId(value: String): PurchaseReq {
        productId = value
        return this
    }

    var productDataV2: ProductDataV2? = null
        private set

    fun setProductDataV2(value: ProductDataV2): PurchaseReq {
        productDataV2 = value
        return this
    }

    var orderDataV2: OrderData? = null
        private set

    fun setOrderDataV2(value: OrderData): PurchaseReq {
        orderDataV2 = value
        return this
    }

    var productName: String = ""
        private set

    fun setProductName(value: String): PurchaseReq {
        productName = value
        return this
    }

    /**
     * 商品售价，首次读取后固定
     */
    private var _productPrice = 0.0
    /**
     * The lazy delegate captures _productPrice on the first read. For example,
     * setProductPrice(5.0), then a read giving 5.0, then setProductPrice(6.0) still reads 5.0.
     */
    val productPrice by lazy { _productPrice }

    fun setProductPrice(value: Double): PurchaseReq {
        _productPrice = value
        return this
    }

    /**
     * Stays 0 on a bare instance, and create() never produces 0. Codes 5, 4 and 1 from create()
     * all map to class 2.
     */
    var payMethod: Int = 0
        private set

    fun setPayMethod(value: Int): PurchaseReq {
        payMethod = value
        return this
    }

    /**
     * The purchase module that serves this request, by pay method, in the classes ProductQuery
     * uses: 64 for method 9, 16 for 7, 32 for 8, 4 for 3, else 2.
     */
    val purchaseClass: Int
        get() = when (payMethod) {
            9 -> 64
            7 -> 16
            8 -> 32
            3 -> 4
            else -> 2
        }


    /**
     * Stays null unless setPayType is called, because create() does not set it.
     */
    var payType: Int? = null
        private set

    fun setPayType(value: Int): PurchaseReq {
        payType = value
        return this
    }

    /**
     * The default is 2, but create() overrides it with 0.
     */
    var priceType: Int = 2
        private set

    fun setPriceType(value: Int): PurchaseReq {
        priceType = value
        return this
    }

    var developerPayload: String = ""
        private set

    fun setDeveloperPayload(value: String): PurchaseReq {
        developerPayload = value
        return this
    }

    /**
     * 是否显示toast
     */
    var showToast = false
        private set

    fun setShowToast(value: Boolean): PurchaseReq {
        showToast = value
        return this
    }

    /**
     * 是否显示购买等待窗口
     */
    var showLoadDialog = false
        private set

    fun setShowLoadDialog(value: Boolean): PurchaseReq {
        showLoadDialog = value
        return this
    }

    private var isManagedGoods: Boolean = true

    companion object {

        /**
         * 创建一个消耗品的 [PurchaseReq] 传入 商品的id 商品名字 商品价格
         */
        @JvmStatic
        fun createConsumablesReq(
            productId: String, productName: String, productPrice: Double,
        ): PurchaseReq {
            // Passes the caller's price on explicitly, so create()'s default of 1.0 never applies
            // here.
            return create(productId, productName, productPrice)
        }

        /**
         * 根据当前配置选择支付方式并创建 [PurchaseReq]
         */
        @JvmStatic
        fun create(
            productId: String, productName: String, productPrice: Double = 1.0,
        ): PurchaseReq {
            val req = PurchaseReq()

            val accountConfig = AccountConfig.peekInstance()

            // The first matching channel-and-support pair wins. For example, a channel that passes
            // the isXiaomiChannel check with method 3 supported gets 3, and one whose matching
            // method is unsupported falls through to 1.
            req.setPayMethod(
                when {
                    accountConfig.appInfo.isHuaweiChannel() && accountConfig.configStore.supportsPayMethod7() -> 7

                    accountConfig.appInfo.isXiaomiChannel() && accountConfig.configStore.supportsPayMethod3() -> 3

                    accountConfig.appInfo.isVivoChannel() && accountConfig.configStore.supportsPayMethod5() -> 5

                    accountConfig.appInfo.isOppoChannel() && accountConfig.configStore.supportsPayMethod4() -> 4

                    accountConfig.appInfo.isGoogleChannel() && accountConfig.configStore.supportsPayMethod9() -> 9

                    else -> 1
                }
            )

            req.setShowToast(true)
            req.setShowLoadDialog(true)
            req.setProductId(productId)
            req.setProductName(productName)
            req.setProductPrice(productPrice)
            req.setPriceType(0)
            return req
        }
    }


    /**
     * Same mapping as purchaseClass except that payMethod 0, the default on a bare instance, gives
     * 1 here instead of 2.
     */
    fun getPurchaseClassV2(): Int = when (payMethod) {
        0 -> 1
        3 -> 4
        7 -> 16
        8 -> 32
        9 -> 64
        else -> 2
    }


    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated(
        message = "请使用getPurchaseClassV2()方法替代，后续版本将移除getPurchaseClass()方法"
    )
    /**
     * Returns a function reference rather than the value, so the caller must invoke it, for
     * example with call(), to get the Int from getPurchaseClassV2.
     */
    fun getPurchaseClass(): KFunction<Int> {
        return this::getPurchaseClassV2
    }
}
