/*
 * Tracks a purchase funnel of source, product click, order and payment outcomes on top of
 * BuriedPoint: each step writes its own event key, then trackStateEvents writes combined records
 * under the path key. The key, login and vip setters must be called before the tracking methods;
 * order and payment steps throw IllegalArgumentException on a blank key, while blank source or
 * click keys only log and skip that record. withSource sets sourceName, which trackStateEvents
 * requires, so without it no combined records are written. Order, payment and exit outcomes and
 * setVip(true) call updateState, which refreshes stateCode, the code added to combined records
 * when vip is set.
 */
package com.ralbenex.analytics.buriedpoint

import analytics.AnalyticsProvider
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.blankj.utilcode.util.Utils
import app.util4.LogDelegate

class OrderBuriedPoint(
    owner: LifecycleOwner?,
    listener: AnalyticsProvider?,
    eventID: String,
    params: HashMap<String, Any>?,
    buffer: java.lang.StringBuilder?
) : BuriedPoint(owner, listener, eventID, params, buffer) {

    companion object {
        /**
         * The result has no listener, params or buffer, so nothing is written or uploaded, but the
         * key checks still throw when their keys are blank.
         */
        fun create() = OrderBuriedPoint(null, null, "", null, null)
    }

    /**
     * 是否登陆
     */
    private var logined = false
    /**
     * Set by withSource; while null, trackStateEvents returns without recording anything.
     */
    var sourceName: String? = null
    /**
     * Set by order and trackProductClick; combined records use the text "null" while it is unset.
     */
    var productName: String? = null
    /**
     * Event key names filled by the set*EventKey setters; a blank value means unset, which the
     * check* methods test. path is the key for every combined record from trackStateEvents.
     */
    private var source: String = ""
    private var product: String = ""
    private var productClick: String = ""
    private var order: String = ""
    private var pay: String = ""
    private var path: String = ""
    private var vip = false
    /**
     * Added to combined records only when vip is true; updateState replaces the initial value.
     */
    private var stateCode = "M"


    /**
     * Logs and returns false for a blank eventID instead of throwing; the check* methods below
     * call it without using the result.
     */
    fun checkEventId(): Boolean {
        if (this.eventID.isBlank()) {
            LogDelegate.logInfo("eventID is blank, please set eventID first")
            return false
        }
        return true
    }

    /**
     * 条件为true时执行function
     */
    private fun runIf(boolean: Boolean, function: () -> Unit) {
        if (boolean) function()
    }


    /**
     * 检查是否设置了支付状态key
     */
    internal fun checkOrderStateKey() {
        // A blank order key throws here, so trackOrderState records nothing at all.
        checkEventId()
        if (order.isBlank()) {
            throw IllegalArgumentException("请先设置支付状态key KEY_ORDER_STATE")
        }
    }

    /**
     * 检查是否设置了支付状态key
     */
    internal fun checkPayStateKey() {
        checkEventId()

        if (pay.isBlank()) {
            throw IllegalArgumentException("请先设置支付状态key KEY_PAY_STATE")
        }
    }

    /**
     * 检查是否设置了商品key
     */
    internal fun checkProductKey() {
        checkEventId()

        if (product.isBlank()) {
            throw IllegalArgumentException("请先设置商品key KEY_PRODUCT")
        }
    }

    /**
     * 检查是否设置了商品点击key
     */
    internal fun checkProductClickKey(): Boolean {
        // Returns false instead of throwing, so trackProductClick skips only the click record and
        // still writes combined records.
        checkEventId()

        if (productClick.isBlank()) {
            LogDelegate.logInfo("请先设置商品key KEY_PRODUCT_Click")
            return false
        }
        return true
    }

    /**
     * 检查是否设置了来源key
     */
    internal fun checkSourceKey(): Boolean {
        // A blank source key makes withSource skip only the source record.
        checkEventId()

        if (source.isBlank()) {
            LogDelegate.logInfo("请先设置来源key KEY_SOURCE,否则不执行来源埋点")
            return false
        }
        return true
    }

    /**
     * 把来源、商品、状态以及登陆和vip信息组合写入统计key
     */
    fun trackStateEvents(value: String?, vararg msg: String): OrderBuriedPoint {
        // Every record is flushed on its own, so each reaches the provider as a separate upload.
        val sourceName = this.sourceName ?: return this
        val productName = this.productName ?: "null"
        // A null or blank value is left out of every record instead of being written as an empty
        // segment.
        if (value == null || value.isBlank()) {
            trackParams(path, sourceName, productName, *msg).flush()

            // A second record prefixes the channel from AccountConfig when logged in, stateCode
            // when vip, or both in that order; with neither flag no second record is written.
            if (logined && vip) {
                trackParams(
                    path, AccountConfig.getInstance().appInfo.channel,
                    stateCode, sourceName, productName
                ).flush()
            } else if (logined) {
                trackParams(path, AccountConfig.getInstance().appInfo.channel, sourceName, productName).flush()
            } else if (vip) {
                trackParams(path, stateCode, sourceName, productName).flush()
            }
            // Without msg, the records below would repeat the two above, so the method stops here.
            if (msg.isEmpty()) return this
            trackParams(
                path,
                sourceName, productName
            ).flush()
            if (logined && vip) {
                trackParams(
                    path, AccountConfig.getInstance().appInfo.channel,
                    stateCode, sourceName, productName, *msg
                ).flush()
            } else if (logined) {
                trackParams(path, AccountConfig.getInstance().appInfo.channel, sourceName, productName, *msg).flush()
            } else if (vip) {
                trackParams(path, stateCode, sourceName, productName, *msg).flush()
            }

            return this
        }
        // With value "order", msg "x", source "home", product "gold" and only logged in, path gets
        // in turn "home&gold&order&x", "<channel>&home&gold&order", "home&gold&order" and
        // "<channel>&home&gold&order&x", each flushed separately.
        trackParams(
            path, sourceName, productName,
            value, *msg
        ).flush()
        if (logined && vip) {
            trackParams(
                path, AccountConfig.getInstance().appInfo.channel,
                stateCode,
                sourceName,
                productName, value
            )
                .flush()
        } else if (logined) {
            trackParams(path, AccountConfig.getInstance().appInfo.channel, sourceName, productName, value).flush()
        } else if (vip) {
            trackParams(path, stateCode, sourceName, productName, value).flush()
        }

        if (msg.isEmpty()) return this
        trackParams(
            path, sourceName, productName, value
        ).flush()
        if (logined && vip) {
            trackParams(
                path, AccountConfig.getInstance().appInfo.channel,
                stateCode,
                sourceName,
                productName, value, *msg
            ).flush()
        } else if (logined) {
            trackParams(path, AccountConfig.getInstance().appInfo.channel, sourceName, productName, value, *msg).flush()
        } else if (vip) {
            trackParams(path, stateCode, sourceName, productName, value, *msg).flush()
        }
        return this

    }

    /**
     * For state "OrderSuccess" and msg "sku1", the order key gets "OrderSuccess", then
     * "OrderSuccess&sku1", then the combined records follow with the state as value.
     */
    fun trackOrderState(state: String, vararg msg: String) {
        checkOrderStateKey()
        trackParams(order, state).flush()
        if (msg.isNotEmpty()) {
            trackParams(order, state, *msg).flush()
        }
        trackStateEvents(state, *msg)
    }

    /**
     * updateState runs after tracking, so these records carry the stateCode from before this
     * outcome; the fail and cancel outcomes below follow the same order.
     */
    fun orderSuccess(vararg msg: String): OrderBuriedPoint {
        trackOrderState("OrderSuccess", *msg)
        updateState()
        return this
    }

    fun orderFail(vararg msg: String): OrderBuriedPoint {
        trackOrderState("OrderFail", *msg)
        updateState()
        return this
    }

    fun payCancel(vararg msg: String): OrderBuriedPoint {
        trackPayState("PayCancel", *msg)
        updateState()
        return this
    }

    fun payFail(vararg msg: String): OrderBuriedPoint {
        trackPayState("PayFail", *msg)
        updateState()
        return this
    }

    /**
     * 记录下单的商品，并写入状态统计
     */
    fun order(productName: String, vararg msg: String): OrderBuriedPoint {
        // Throws before productName changes when the product key is blank.
        checkProductKey()
        this.productName = productName
        trackParams(product, productName, *msg).flush()
        trackStateEvents("order", *msg)
        LogDelegate.logError("UMAnalytics", "")
        LogDelegate.logError("UMAnalytics", "")

        return this
    }

    /**
     * 记录订阅退出
     */
    fun subscribeExit(vararg msg: String): OrderBuriedPoint {
        // Unlike the payment outcomes, updateState runs first here, so the exit records already
        // carry the refreshed stateCode.
        updateState()
        trackPayState("订阅退出", *msg)
        return this
    }


    /**
     * Writes the pay key twice when msg is given, once plain and once with msg, then the combined
     * records with the value; a blank pay key throws first.
     */
    private fun trackPayState(value: String, vararg msg: String) {
        checkPayStateKey()
        trackParams(pay, value).flush()
        if (msg.isNotEmpty()) {
            trackParams(pay, value, *msg).flush()
        }
        trackStateEvents(value, *msg)
        LogDelegate.logError("UMAnalytics", "")
        LogDelegate.logError("UMAnalytics", "")
    }

    fun paySuccess(vararg msg: String): OrderBuriedPoint {
        trackPayState("PaySuccess", *msg)
        updateState()
        return this
    }

    /**
     * 记录商品点击，并写入状态统计
     */
    fun trackProductClick(productName: String, vararg msg: String): OrderBuriedPoint {
        // productName is updated and combined records with value "click" are written even when the
        // click key is unset.
        val clickKeySet = checkProductClickKey()
        this.productName = productName
        if (clickKeySet) trackParams(productClick, productName, *msg).flush()
        trackStateEvents("click", *msg)
        LogDelegate.logError("UMAnalytics", "")
        LogDelegate.logError("UMAnalytics", "")
        return this
    }

    /**
     * 设置是否登陆
     * @param boolean 登陆传入true，默认为false
     */
    fun setLoggedIn(boolean: Boolean): OrderBuriedPoint {
        this.logined = boolean
        return this
    }

    /**
     * 设置是否是 vip 状态，可以忽略
     * @param boolean vip传入true，默认为false
     */
    fun setVip(boolean: Boolean): OrderBuriedPoint {
        this.vip = boolean
        // Only enabling vip refreshes stateCode; setting false leaves it unchanged, and it is then
        // left out of records anyway.
        if (vip) updateState()
        return this
    }

    /**
     * 设置统计key
     * @param key 要进行统计的key
     */
    fun setEventKey(key: String): OrderBuriedPoint {
        // Key for all combined records from trackStateEvents.
        this.path = key
        return this
    }

    /**
     * 设置订单状态对应的key
     * @param key 要进行统计的key
     */
    fun setOrderEventKey(key: String): OrderBuriedPoint {
        this.order = key
        return this
    }

    /**
     * 设置支付状态对应的key
     * @param key 要进行统计的key
     */
    fun setPayEventKey(key: String): OrderBuriedPoint {
        this.pay = key
        return this
    }

    /**
     * 设置产品购买对应的事件key
     * @param key 要进行统计的key
     */
    fun setProductEventKey(key: String): OrderBuriedPoint {
        this.product = key
        return this
    }

    /**
     * 设置产品点击对应的事件key
     * @param key 要进行统计的key
     */
    fun setClickEventKey(key: String): OrderBuriedPoint {
        this.productClick = key
        return this
    }

    /**
     * 设置来源对应的事件key
     * @param key 要进行统计的key
     */
    fun setSourceEventKey(key: String): OrderBuriedPoint {
        this.source = key
        return this
    }

    /**
     * 来源统计的快捷方法。
     * 注意： 该方法需要事先设置 来源事件key  [setSourceEventKey]
     * @param from 要写入的来源value
     * @param msg 包含来源的详细信息
     */
    override fun withSource(
        from: String,
        vararg msg: String
    ): OrderBuriedPoint {
        // When the source key is blank the source record is skipped. sourceName is still set
        // below, so state events are recorded anyway.
        val sourceKeySet = checkSourceKey()
        sourceName = from
        if (!sourceKeySet) return this
        trackParams(
            source, from, *msg
        ).flush()
        LogDelegate.logError("UMAnalytics", "")
        return this
    }

    /**
     * 根据查询的订阅状态来更新统计数据的状态
     */
    private fun updateState(): OrderBuriedPoint {
        // Without vip stateCode becomes "NNN"; with vip, JniLib.m gets the application and two
        // callbacks that each set a different code, and "EMM" is used when the call throws.
        if (!vip) {
            stateCode = "NNN"
        } else {
            try {
                JniLib.m(
                    Utils.getApp(),
                    { stateCode = "NMM" },
                    { stateCode = "SMM" }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                stateCode = "EMM"
            }
        }
        return this
    }


}
