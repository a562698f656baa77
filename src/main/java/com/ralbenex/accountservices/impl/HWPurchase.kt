/*
 * Implements the purchase handler for HMS in-app purchases. purchaseV2 is the main entry point: it
 * shows a loading dialog, runs a login check for priceType 0 and a blocking check for priceType 2,
 * creates a server order, and hands the purchase to PurchaseManager with a callback wrapper.
 * Purchase data coming back is sent through onPurchaseSuccess and handlePurchaseResult, which
 * launch a confirm or cancel coroutine in the activity's lifecycle scope. updateProductData
 * queries HMS product info and owned purchases for each price type, sets offerUsedStatus on the
 * given products, and stores owned ids in companion lists that every instance shares.
 */
package com.ralbenex.accountservices.impl

import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseHandler
import app.account.toast.PurchaseManager
import app.account.toast.PurchaseResult
import app.account.toast.hideLoadDialog
import app.account.toast.toast
import app.account.toast.showLoadDialog
import app.account2.AccountDataFacade
import app.error.ErrorException
import app.util4.LogDelegate
import account.login2.PaymentRepository
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.manager.PurchaseQueryManager
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.blankj.utilcode.util.GsonUtils
import com.google.auto.service.AutoService
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume

/**
 * AutoService generates the META-INF/services entry for PurchaseHandler, so ServiceLoader can find
 * this class without a direct reference.
 */
@AutoService(PurchaseHandler::class)
class HWPurchase : PurchaseHandler {

    // ============ 公共方法 ============

    fun startNonConsumablePurchase(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        data: OrderData?,
        purchaseResult: PurchaseResult,
        callback: PurchaseCallback
    ) {
        // If the product data or its id is missing, this returns without calling the callback, so
        // the caller gets no failure report.
        val productId = purchaseReq.productDataV2?.getProductId() ?: return


        // The matcher is built and then called through its invoke operator inside the activity's
        // lifecycleScope, so the work is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            OneTimePurchaseMatcher(
                productId = productId,
                purchase = this@HWPurchase,
                activity = activity,
                req = purchaseReq,
                callback = callback,
                result = purchaseResult,
                orderData = data
            )()
        }
    }

    fun startSubscriptionPurchase(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        data: OrderData?,
        purchaseResult: PurchaseResult,
        callback: PurchaseCallback
    ) {
        // A missing product id returns silently, in the same way as the other start methods.
        val productId = purchaseReq.productDataV2?.getProductId() ?: return


        // ConsumablePurchaseMatcher is the one built here, with the same arguments as the other
        // start methods.
        activity.lifecycleScope.launch {
            ConsumablePurchaseMatcher(
                productId = productId,
                purchase = this@HWPurchase,
                activity = activity,
                req = purchaseReq,
                callback = callback,
                result = purchaseResult,
                orderData = data
            )()
        }
    }

    fun startConsumablePurchase(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        data: OrderData?,
        purchaseResult: PurchaseResult,
        callback: PurchaseCallback
    ) {
        // A missing product id returns silently here as well.
        val productId = purchaseReq.productDataV2?.getProductId() ?: return


        // SubscriptionPurchaseMatcher is the one built here, with the same arguments as the other
        // start methods.
        activity.lifecycleScope.launch {
            SubscriptionPurchaseMatcher(
                productId = productId,
                purchase = this@HWPurchase,
                activity = activity,
                req = purchaseReq,
                callback = callback,
                result = purchaseResult,
                orderData = data
            )()
        }
    }
    /**
     * 查询商品信息
     */
    suspend fun queryProductInfo(
        context: Context,
        priceType: Int,
        productIds: List<String>
    ): List<ProductInfo> = suspendCancellableCoroutine { continuation ->
        val productInfoReq = ProductInfoReq()
        // The HMS priceType selects the product category: 0 consumable, 1 non-consumable, 2
        // subscription. updateProductData passes exactly these values.
        productInfoReq.priceType = priceType
        productInfoReq.productIds = productIds
        val task = Iap.getIapClient(context).obtainProductInfo(productInfoReq)

        // The coroutine resumes only when one of these listener objects resumes the continuation
        // it was given. Cancelling the coroutine does not cancel the HMS task.
        task.addOnSuccessListener(ProductQuerySuccessListener(continuation))
            .addOnFailureListener(ProductQueryFailureListener(continuation))
    }
    // ============ 私有方法 ============

    /**
     * 未登录时询问是否继续，返回 true 表示终止购买
     */
    private suspend fun checkPurchaseAvailable(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        callback: PurchaseCallback
    ): Boolean {
        // Both a null and an empty token count as logged out. The -3 failure is reported before
        // the login prompt, so the callback can receive both -3 and -4 in one attempt.
        if (AccountDataFacade.token.isNullOrEmpty()) {
            callback.onFailure(-3, PurchaseResult.CodeMinus3().msg)
            this.toast(activity, purchaseReq, PurchaseResult.CodeMinus3().msg)
            // This waits for the answer to onLoginRequired. True lets the purchase continue even
            // though the token may still be empty; false aborts with -4.
            if (!callback.onLoginRequired(
                    -3,
                    PurchaseResult.CodeMinus3().msg
                ).await()) {
                // The dialog is hidden only on the abort path. On the continue path it stays up
                // for the rest of purchaseV2.
                this.hideLoadDialog(activity, purchaseReq)
                callback.onFailure(
                    -4,
                    PurchaseResult.CodeMinus4().msg
                )
                this.toast(activity, purchaseReq, PurchaseResult.CodeMinus4().msg)
                return true
            }
        }
        return false
    }

    /**
     * 检查内存拦截
     */
    private suspend fun checkMemInterception(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        callback: PurchaseCallback
    ): Boolean {
        // Only subscription requests (priceType 2) go through this check; every other price type
        // passes immediately.
        if (purchaseReq.priceType != 2) {
            return false
        }
        // Suspends until one of the two lambdas is called: the first resumes with true, the second
        // with false.
        val t = suspendCancellableCoroutine<Boolean> { continuation ->
            JniLib.m(activity, { continuation.resume(true) }, { continuation.resume(false) })
        }
        // The purchase is blocked only when the result is false and memPer is exactly true. A null
        // memPer lets the purchase continue.
        if (!t && AccountDataFacade.memPer == true) {
            this.toast(activity, purchaseReq, PurchaseResult.Code1008().msg)
            callback.onFailure(
                1008,
                PurchaseResult.Code1008().msg
            )
            this.hideLoadDialog(activity, purchaseReq)
            return true
        }
        return false
    }

    /**
     * 处理支付成功
     */
    fun onPurchaseSuccess(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        purchaseResult: PurchaseResult,
        inAppPurchaseData: InAppPurchaseData,
        data: OrderData?,
        callback: PurchaseCallback
    ) {
        // The dialog text and the Code1002 result are sent before the purchase state is checked.
        // Forwarding passes z as false.
        this.showLoadDialog(activity, purchaseReq, message = PurchaseResult.Code1002().msg)
        callback.onResult(PurchaseResult.Code1002())
        handlePurchaseResult(activity, purchaseReq, purchaseResult, inAppPurchaseData, false, data, callback)
    }

    /**
     * 处理支付结果
     */
    fun handlePurchaseResult(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        purchaseResult: PurchaseResult,
        inAppPurchaseData: InAppPurchaseData,
        z: Boolean = false,
        data: OrderData?,
        callback: PurchaseCallback
    ) {
        // Only states 0 and -1 are handled here; any other purchaseState value does nothing.
        when (inAppPurchaseData.purchaseState) {
            0 -> {
                // With privacy allowed, confirmation needs the server order number. A missing
                // outTradeNo ends with Code2008 and no confirmation.
                if (AccountConfig.instance.isPrivacyAllowed) {
                    val outTradeNo = data?.outTradeNo
                    if (outTradeNo == null) {
                        this.hideLoadDialog(activity, purchaseReq)
                        this.toast(activity, purchaseReq, PurchaseResult.Code2008().msg)
                        callback.onResult(PurchaseResult.Code2008())
                        return
                    }
                    LogDelegate.logError("HWPay", "===========》outTradeNo：${outTradeNo}")
                    LogDelegate.logError("HWPay", "===========》subscriptionId：${inAppPurchaseData.subscriptionId}")
                    LogDelegate.logError("HWPay", "===========》accountFlag：${inAppPurchaseData.accountFlag}")
                    // Confirmation runs in the activity's lifecycleScope with the z flag and the
                    // server order number, and stops if the activity is destroyed.
                    activity.lifecycleScope.launch {
                        PurchaseConfirmCoroutine(inAppPurchaseData, z, outTradeNo, this@HWPurchase, activity, purchaseReq,callback)()
                    }
                } else {
                    // Without privacy consent, SubscriptionCancelCoroutine runs instead of
                    // confirmation.
                    activity.lifecycleScope.launch {
                        SubscriptionCancelCoroutine(inAppPurchaseData, this@HWPurchase, activity, purchaseReq,callback)()
                    }
                }
            }
            -1 -> {
                // expirationDate is compared in epoch milliseconds. Only a future date adds the
                // expiry text to the toast; otherwise only Code1000 is reported.
                if (inAppPurchaseData.expirationDate > System.currentTimeMillis()) {
                    val format = SimpleDateFormat("yy年MM月dd日hh:mm:ss", Locale.ROOT)
                    this.toast(activity, purchaseReq, "${PurchaseResult.Code1000().msg}, 在上一个订阅 (到期时间：${format.format(inAppPurchaseData.expirationDate)}) 到期之后开启")
                }
                this.hideLoadDialog(activity, purchaseReq)
                callback.onResult(PurchaseResult.Code1000())
            }
        }
    }

    // ============ 保留的父类方法 ============
    override fun getProducts(i: Int): List<ProductDataV2>? {
        return super.getProducts(i)
    }
    override suspend fun updateProductData(productList: List<ProductDataV2>): List<ProductDataV2> {
        try {
            // With no context, the list is returned unchanged.
            val context = AccountConfig.instance.context ?: return productList
            val subProductIds = mutableListOf<String>()
            val nonConsumableProductIds = mutableListOf<String>()
            val consumableProductIds = mutableListOf<String>()
            // Products are sorted into query lists by type code. A null id skips that product
            // through continue, and other type codes are ignored. For example, type 1002 with id
            // "a" goes into consumableProductIds.
            for (productData in productList) {
                when (productData.getProductType()) {
                    1101 -> subProductIds.add(productData.getProductId() ?: continue)
                    1201 -> nonConsumableProductIds.add(productData.getProductId() ?: continue)
                    1001, 1002 -> consumableProductIds.add(productData.getProductId() ?: continue)
                }
            }
            LogDelegate.logInfo("subProductIds: $subProductIds")
            LogDelegate.logInfo("nonConsumableProductIds: $nonConsumableProductIds")
            LogDelegate.logInfo("consumableProductIds: $consumableProductIds")

            if (subProductIds.isNotEmpty()) {
                // Subscriptions are queried with priceType 2. subGroupPurchasedList is cleared and
                // rebuilt from the productGroup of each purchase record, so it only reflects the
                // latest query.
                val subProducts = queryProductInfo(context, 2, subProductIds)
                val queryOwnedPurchases = PurchaseQueryManager.queryPurchaseRecords(2)
                subGroupPurchasedList.clear()
                queryOwnedPurchases?.forEach {
                    subGroupPurchasedList.add(it.productGroup)
                }
                LogDelegate.logInfo("subGroupPurchasedList: $subGroupPurchasedList")
                val productMap = mutableMapOf<String, ProductInfo>()
                subProducts.forEach {
                    productMap[it.productId] = it
                }
                LogDelegate.logInfo("subProducts: ${GsonUtils.toJson(subProducts)}")
                // Products are matched by id through the map. HMS's offerUsedStatus is copied
                // first and then forced to 1 when any purchase exists in the same subscription
                // group. For example, status 0 with subGroupId "g" in the list becomes 1.
                for (productData in productList) {
                    productMap[productData.getProductId()]?.let {
                        val contains = subGroupPurchasedList.contains(it.subGroupId)
                        LogDelegate.logInfo("jude: ${productData.getProductId()} ${it.offerUsedStatus}  $contains ${it.subGroupId}  $subGroupPurchasedList")
                        productData.offerUsedStatus = it.offerUsedStatus
                        if (productData.offerUsedStatus != 1 && subGroupPurchasedList.contains(it.subGroupId)) {
                            productData.offerUsedStatus = 1
                        }
                    }
                }
            }

            if (nonConsumableProductIds.isNotEmpty()) {
                val nonConsumableProducts = queryProductInfo(context, 1, nonConsumableProductIds)
                val queryOwnedPurchases = PurchaseQueryManager.queryOwnedPurchases(1)
                // nonConsumablePurchasedIds is cleared only when the query returns non-null. A
                // null result keeps the ids from the previous run.
                queryOwnedPurchases?.let { purchases ->
                    nonConsumablePurchasedIds.clear()
                    purchases.forEach {
                        nonConsumablePurchasedIds.add(it.productId)
                    }
                }
                LogDelegate.logInfo("nonConsumableProducts: ${GsonUtils.toJson(nonConsumableProducts)}")
                // This nested scan copies offerUsedStatus for every matching id. It costs products
                // times query results comparisons.
                for (productData in productList) {
                    nonConsumableProducts.forEach {
                        if (productData.getProductId() == it.productId) {
                            productData.offerUsedStatus = it.offerUsedStatus
                        }
                    }
                }
            }

            if (consumableProductIds.isNotEmpty()) {
                val consumableProducts = queryProductInfo(context, 0, consumableProductIds)
                LogDelegate.logInfo("consumableProducts: ${GsonUtils.toJson(consumableProducts)}")
                val purchasedList = PurchaseQueryManager.queryOwnedPurchases(0)
                // A null purchase query is treated as no owned consumables.
                val purchasedProductIds = purchasedList?.map { it.productId } ?: emptyList<String>()
                for (productData in productList) {
                    consumableProducts.forEach {
                        if (productData.getProductId() == it.productId) {
                            productData.offerUsedStatus = it.offerUsedStatus
                            // An unused offer (-1) on an owned consumable is marked as used. For
                            // example, -1 with id "a" owned becomes 1, while 0 stays 0.
                            if (productData.offerUsedStatus == -1 && purchasedProductIds.contains(productData.getProductId())) {
                                productData.offerUsedStatus = 1
                            }
                        }
                    }
                }
            }
        } catch (t: Exception) {
            LogDelegate.logInfo("updateProductData error: ${t.message}")
            t.printStackTrace()
        }
        LogDelegate.logInfo("list: $productList")
        return productList
    }
    override suspend fun queryProducts(productQuery: ProductQuery): Result<List<ProductDataV2>> {
        return super.queryProducts(productQuery)
    }
    override fun purchaseV2(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        callback: PurchaseCallback
    ) {
        activity.lifecycleScope.launch {
            this@HWPurchase.showLoadDialog(activity, purchaseReq)

            LogDelegate.logLines("${AccountDataFacade.openID}")

            // The login check runs only for priceType 0. The blocking check is then made for every
            // request but acts only on priceType 2.
            if (purchaseReq.priceType == 0) {
                val hasNoValidToken = checkPurchaseAvailable(activity, purchaseReq, callback)
                if (hasNoValidToken) return@launch
            }

            // 检查内存拦截
            val shouldBlockForMemory = checkMemInterception(activity, purchaseReq, callback)
            if (shouldBlockForMemory) return@launch

            Log.e("dev_test","purchaseV2: "+purchaseReq.priceType+"  "+purchaseReq.payMethod)

            // 按支付方式选择下单类型
            val payMethodInt: Int? = if (purchaseReq.priceType == 0) {
                when (purchaseReq.payMethod) {
                    7 -> 10
                    10 -> 21
                    else -> null
                }
            } else if (purchaseReq.priceType == 1) {
                when (purchaseReq.payMethod) {
                    7 -> 10
                    10 -> 21
                    else -> null
                }
            } else {
                null
            }

            // This path is taken only for a strictly null token; an empty token goes on to order
            // creation. The purchase then starts without a server order and uses
            // PurchaseCallbackDelegate.
            if (AccountDataFacade.token == null) {
                PurchaseManager.getInstance().purchase(
                    activity,
                    purchaseReq,
                    PurchaseCallbackDelegate(callback, activity, this@HWPurchase, purchaseReq)
                )
                return@launch
            }


            // productId is parsed with toIntOrNull, so a non-numeric id is sent as null.
            val queryOrderResult = PaymentRepository.createPayment(payMethodInt.toString(), purchaseReq.productId.toIntOrNull())

            queryOrderResult.onSuccess { response ->
                val orderData = response.data
                // The order is linked both ways, on the request and on the order's purchaseReq,
                // before PurchaseResultCallback receives it for the later stages.
                if (orderData != null) {
                    purchaseReq.setOrderDataV2(orderData)
                    orderData.purchaseReq = purchaseReq
                    PurchaseManager.getInstance().purchase(
                        activity,
                        purchaseReq,
                        PurchaseResultCallback(callback, this@HWPurchase, activity, purchaseReq, orderData)
                    )
                } else {
                    // With a successful response but no order data, the purchase fails with 2007.
                    callback.onFailure(2007, PurchaseResult.Code2007().msg)
                    this@HWPurchase.toast(activity, purchaseReq, PurchaseResult.Code2007().msg)
                }
            }

            queryOrderResult.onFailure { error ->
                val message = if (error is ErrorException) error.errMsg else error.message
                callback.onFailure(2012, message ?: PurchaseResult.Code2012().msg)
                this@HWPurchase.hideLoadDialog(activity, purchaseReq)
                try {
                    if (error !is ErrorException) {
                        this@HWPurchase.toast(activity, purchaseReq, error.message ?: PurchaseResult.Code2012().msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Does nothing for this platform.
     */
    override suspend fun refreshPurchases() {
    }
    override fun updateOfferStatus(priceType: Int, list: List<ProductDataV2>) {
        // This override only delegates to the interface's default implementation.
        super.updateOfferStatus(priceType, list)
    }
    override fun getPlatformId(): Int {
        return 16
    }

    // ============ 公共属性 ============
    companion object {
        // 已购非消耗性商品ID列表
        var nonConsumablePurchasedIds = mutableListOf<String>()
            // 已购订阅商品的分组ID列表
        var subGroupPurchasedList = mutableListOf<String>()
        var purchasedProductIds = mutableListOf<String>()
        var purchaseDataList: List<InAppPurchaseData>? = null
    }
}
