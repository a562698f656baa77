/*
 * Carries the options for a product query through fluent setters, each of which returns the same
 * instance so calls can be chained. The properties have private setters, so callers change them
 * only through those methods. The companion factories read the current AccountConfig when they are
 * called. They turn its pay-method support and preference checks into a purchaseClass bit value
 * (64, 16, 32, 4 or 2), then fill in the product IDs and turn on autoRestore. Setting a non-empty
 * product ID list also clears queryAll, so the last of setProductIds and setQueryAll to run
 * decides whether a full pull is made.
 */
package com.ralbenex.accountservices.proxy.req

import com.ralbenex.accountservices.AccountConfig

/**
 * 商品查询参数
 */
class ProductQuery {


    /**
     * Stays null unless setPayType is called, because neither factory in this companion sets it.
     */
    var payType: Int? = null
        private set

    fun setPayType(value: Int): ProductQuery {
        payType = value
        return this
    }

    /***
     * 请求模式
     */
    var requestMode = 2
        private set

    /**
     * The default of 2 holds for direct construction and for createDefault, while create()
     * switches the mode to 0.
     */
    fun setRequestMode(value: Int): ProductQuery {
        requestMode = value
        return this
    }

    var productIds: List<String>? = null
        private set

    /**
     * Only a non-empty list clears queryAll. An empty list, such as create() called with no IDs,
     * leaves queryAll at true, and nothing here sets it back to true.
     */
    fun setProductIds(reqProductIDs: List<String>): ProductQuery {
        productIds = reqProductIDs
        if (reqProductIDs.isNotEmpty()) queryAll = false
        return this
    }

    var subProductIds: List<String>? = null
        private set

    var preProductIds: List<String>? = null
        private set

    /**
     * 默认为 null
     */
    var onComplete: (() -> Unit)? = null
        private set

    /**
     * 自动恢复订单
     */
    var autoRestore = false
        private set

    fun setAutoRestore(value: Boolean): ProductQuery {
        autoRestore = value
        return this
    }

    /**
     * 全量拉取商品，设置非空的商品ID时置为 false
     */
    var queryAll = true
        private set

    /**
     * This can undo the clearing done by setProductIds. For example, setProductIds(listOf("a"))
     * followed by setQueryAll(true) ends with both the ID list and a full pull set.
     */
    fun setQueryAll(value: Boolean): ProductQuery {
        queryAll = value
        return this
    }

    /**
     * Of the factories, only create() sets this, and only when it ends in purchase class 2 because
     * no preferred pay method matched.
     */
    var fallback: Boolean = false
        private set

    fun setFallback(value: Boolean): ProductQuery {
        fallback = value
        return this
    }

    /**
     * 是否请求历史
     */

    var includeHistory: Boolean = false
        private set

    fun setIncludeHistory(value: Boolean): ProductQuery {
        includeHistory = value
        return this
    }

    /**
     * 是否请求归档订单
     */

    var includeArchived: Boolean = false
        private set

    fun setIncludeArchived(value: Boolean): ProductQuery {
        includeArchived = value
        return this
    }

    var allowPending: Boolean = false
        private set

    fun setAllowPending(value: Boolean): ProductQuery {
        allowPending = value
        return this
    }

    var verifyPurchase: Boolean = true
        private set

    fun setVerifyPurchase(value: Boolean): ProductQuery {
        verifyPurchase = value
        return this
    }

    fun setPreProductIds(hwPreProductIDs: List<String>): ProductQuery {
        preProductIds = hwPreProductIDs
        return this
    }

    fun setSubProductIds(hwSubProductIDs: List<String>): ProductQuery {
        subProductIds = hwSubProductIDs
        return this
    }

    fun setOnComplete(onComplete: (() -> Unit)?): ProductQuery {
        this.onComplete = onComplete
        return this
    }

    /**
     * A query built with the bare constructor keeps 0, a value that neither factory produces.
     */
    var purchaseClass: Int = 0
        private set

    fun setPurchaseClass(value: Int): ProductQuery {
        purchaseClass = value
        return this
    }


    /**
     * Each factory reads AccountConfig.peekInstance() at call time, so two calls can differ if the
     * configuration changes in between.
     */
    companion object ProductQueryFactory {

        /**
         * 由默认配置创建信息
         */
        @JvmStatic
        fun create(vararg reqProductID: String): ProductQuery {
            // Unlike createDefault, this version never picks 32 and marks the query as a fallback
            // when nothing is preferred.
            val query = ProductQuery()
            query.setRequestMode(0)
            val account = AccountConfig.peekInstance()
            // The checks run in priority order. For example, if method 9 is supported but not
            // preferred and method 7 is preferred, the result is 16 from the later branches.
            if (account.configStore.supportsPayMethod9() && account.configStore.prefersPayMethod9()) {
                query.setPurchaseClass(64)
            } else if (account.appInfo.isHuaweiChannel() && account.configStore.prefersPayMethod7()) {
                // The channel check and the plain prefersPayMethod7 branch below both yield 16, so
                // this channel case makes no difference to the outcome.
                query.setPurchaseClass(16)
            } else if (account.configStore.prefersPayMethod7()) {
                query.setPurchaseClass(16)
            } else {
                if (account.configStore.prefersPayMethod3()) {
                    query.setPurchaseClass(4)
                } else {
                    // This is the only path that sets fallback, and it pairs fallback with class
                    // 2.
                    query.setFallback(true)
                    query.setPurchaseClass(2)
                }
            }
            // The vararg is copied into a List. With no arguments it is empty, so queryAll stays
            // true and every product is pulled.
            query.setProductIds(reqProductID.toList())
            query.setAutoRestore(true)
            return query
        }

        /**
         * 由默认配置创建信息
         */
        @JvmStatic
        fun createDefault(vararg reqProductID: String): ProductQuery {
            // Leaves requestMode at its default of 2 and fallback at false, and takes the class
            // from getDefaultPurchaseClass, which can also return 32.
            val query = ProductQuery()
            query.setPurchaseClass(getDefaultPurchaseClass())
            query.setProductIds(reqProductID.toList())
            query.setAutoRestore(true)
            return query
        }


        @JvmStatic
        fun getDefaultPurchaseClass(): Int {
            // Priority runs 9 (supported and preferred), then the channel plus 7, then 8, then 7,
            // then 3, then 2. For example, if both 8 and 7 are preferred without method 9, the
            // result is 32.
            val account = AccountConfig.peekInstance()
            return if (account.configStore.supportsPayMethod9() && account.configStore.prefersPayMethod9()) {
                64
            } else if (account.appInfo.isHuaweiChannel() && account.configStore.prefersPayMethod7()) {
                16
            } else {
                if (account.configStore.prefersPayMethod8()) {
                    32
                } else {
                    if (account.configStore.prefersPayMethod7()) {
                        16
                    } else {
                        if (account.configStore.prefersPayMethod3()) {
                            4
                        } else {
                            if (account.configStore.prefersPayMethod8()) {
                                32
                            } else {
                                2
                            }
                        }
                    }
                }
            }
        }

    }


}
