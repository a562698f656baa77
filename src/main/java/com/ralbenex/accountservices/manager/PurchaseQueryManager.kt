/*
 * Queries the HMS in-app purchase client for the user's owned purchases and purchase records, and
 * turns them into the account layer's order, subscription-state and record models. Each query
 * wraps one asynchronous IAP task in suspendCancellableCoroutine. A paired success or failure
 * listener class then resumes the waiting coroutine at most once through resumeIfActive. Price
 * types 0, 1 and 2 select consumable, non-consumable and auto-renewing subscription items, and the
 * success listeners filter the parsed items before handing them back. Failure callbacks and a
 * missing context resume with null, false or an empty string rather than an exception.
 */
package com.ralbenex.accountservices.manager

import android.app.Activity
import app.account2.AccountDataFacade
import app.util4.LogDelegate
import account.login.HwPaymentApi
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.impl.HWBindOrderInfo
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData
import com.blankj.utilcode.util.LogUtils
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.StartIapActivityReq
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException

/**
 * Singleton implementation of the LoginApi. The IAP queries read the context and debug flag from
 * AccountConfig.peekInstance() on every call, so a context that is null at call time turns each
 * query into an empty result.
 */
object PurchaseQueryManager : HWIAccountManagerV2.LoginApi {

    /**
     * Builds the list of orders to bind from three owned-purchase queries, run one after another,
     * and posts it with HwPaymentApi.bindOrder. Without a non-blank token it returns before any
     * query and before syncLoginState. Example: two unconsumed consumables with purchaseState 0
     * plus one valid subscription give a three-item list, the consumables with type 0 and the
     * subscription with type 1.
     */
    private suspend fun restoreOrders() {
        val t = AccountDataFacade.token ?: return
        if (t.isNullOrBlank()) {
            return
        }
        val queryList = arrayListOf<HWBindOrderInfo>()
        // Price type 0. The listener already keeps only items with purchaseState 0. A null result
        // (no context, a failed task or no items) adds nothing.
        val consumableOrders = queryOwnedPurchases(0)

        if (AccountConfig.peekInstance().isDebug) {
            LogDelegate.logDebug("restoreOrder consumableOrders: ${consumableOrders?.size}")
        }
        // Consumption state is checked here as well, so consumed items are left out even though
        // the listener kept them.
        consumableOrders?.forEach { purchase ->
            // 只处理状态正常的订单
            if (purchase.purchaseState == 0 &&
                purchase.consumptionState == 0
            ) {

                queryList.add(
                    HWBindOrderInfo(
                        type = 0,
                        payOrderId = purchase.orderID,
                        productId = purchase.productId,
                        subscriptionId = null,
                        purchaseToken = purchase.purchaseToken,
                        accountFlag = purchase.accountFlag
                    )
                )
            }
        }

        // The non-consumable query is skipped when the config has no context; queryOwnedPurchases
        // would resume with null in that case anyway.
        AccountConfig.peekInstance().context?.let {
            // 非消耗型订单校验
            val nonConsumableOrders = queryOwnedPurchases(1)
            if (AccountConfig.peekInstance().isDebug) {
                LogDelegate.logDebug("restore nonConsumable: ${nonConsumableOrders?.size}")
            }
            nonConsumableOrders?.forEach { purchase ->
                if (purchase.purchaseState == 0) {
                    if (AccountConfig.peekInstance().isDebug) {
                        LogDelegate.logDebug("restore nonConsumable:  productId->${purchase.productId} payOrderId-> ${purchase.payOrderId} purchaseToken-> ${purchase.purchaseToken}  ${purchase.accountFlag}")
                    }
                    // Non-consumable orders are added with type 0, the same value used for
                    // consumables.
                    queryList.add(
                        HWBindOrderInfo(
                            type = 0,
                            payOrderId = purchase.orderID,
                            productId = purchase.productId,
                            subscriptionId = null,
                            purchaseToken = purchase.purchaseToken,
                            accountFlag = purchase.accountFlag
                        )
                    )
                }
            }
        }

        // Subscription query. The listener has already dropped items whose isSubValid is false, so
        // only currently valid subscriptions reach this loop.
        val subs = queryOwnedPurchases(2)
        subs?.forEach { purchase ->
            // 只处理订阅型订单
            if (purchase.kind == 2) {

                if (AccountConfig.peekInstance().isDebug) {
                    LogDelegate
                        .logDebug("restore subOrders:  productId->${purchase.productId} payOrderId-> ${purchase.payOrderId} purchaseToken-> ${purchase.purchaseToken}  ${purchase.accountFlag} ${purchase.isSubValid}  ${purchase.purchaseTime}")
                }
                // A negative accountFlag is sent as 0 for subscriptions. Consumable and
                // non-consumable entries pass the flag through unchanged.
                queryList.add(
                    HWBindOrderInfo(
                        type = 1,
                        payOrderId = purchase.orderID,
                        productId = purchase.productId,
                        subscriptionId = purchase.subscriptionId,
                        purchaseToken = purchase.purchaseToken,
                        accountFlag = if (
                            purchase.accountFlag < 0
                        ) 0 else purchase.accountFlag
                    )
                )
            }
        }

        // bindOrder is called only when there is something to bind, but the login state below is
        // synced in either case.
        if (queryList.isNotEmpty()) {
            if (AccountConfig.peekInstance().isDebug) {
                LogDelegate
                    .logDebug("restoreOrder: ${queryList.size} ${queryList.joinToString("\n")}")
            }
            HwPaymentApi.bindOrder(queryList, false)
        }

        //更新状态
        AccountManager.getInstance().syncLoginState()
    }

    /**
     * Suspends until the owned-purchases task for the given price type finishes. The result is the
     * filtered list from OwnedPurchasesSuccessListener, which can be empty when nothing passes the
     * filter. It is null when there is no context, the task fails, or the service returns no
     * items. If the caller is cancelled first, the later callback finds the continuation inactive
     * and does nothing.
     */
    suspend fun queryOwnedPurchases(type: Int): List<InAppPurchaseData>? =
        suspendCancellableCoroutine<List<InAppPurchaseData>?> {
            val ownedPurchasesReq = OwnedPurchasesReq()
            ownedPurchasesReq.priceType = type
            AccountConfig.peekInstance().context?.let { context ->
                Iap
                    .getIapClient(context)
                    .obtainOwnedPurchases(ownedPurchasesReq)
                    .addOnSuccessListener(OwnedPurchasesSuccessListener(it, type))
                    .addOnFailureListener(OwnedPurchasesFailureListener(it))
            } ?: it.resumeIfActive(null)
        }

    /**
     * Same shape as queryOwnedPurchases, but it calls obtainOwnedPurchaseRecord and hands the
     * items to PurchaseRecordSuccessListener. That listener keeps every parsed entry whose
     * purchaseState is not Int.MIN_VALUE.
     */
    suspend fun queryPurchaseRecords(type: Int): List<InAppPurchaseData>? =
        suspendCancellableCoroutine<List<InAppPurchaseData>?> {
            val ownedPurchasesReq = OwnedPurchasesReq()
            ownedPurchasesReq.priceType = type
            AccountConfig.peekInstance().context?.let { context ->
                Iap
                    .getIapClient(context)
                    .obtainOwnedPurchaseRecord(ownedPurchasesReq)
                    .addOnSuccessListener(PurchaseRecordSuccessListener(it, type))
                    .addOnFailureListener(PurchaseRecordFailureListener(it))
            } ?: it.resumeIfActive(null)
        }

    /**
     * Runs the restore flow and then reports false whatever restoreOrders did, so callers cannot
     * learn from the return value whether any order was bound.
     */
    override suspend fun bindHwAccount(): Boolean {
        if (AccountConfig.peekInstance().isDebug) {
            LogDelegate.logLines("start bind hw info to my service")
            //华为服务器订单  --> 用户云服务器
        }
        // 进行订阅状态验证
        restoreOrders()
        return false
    }


    /**
     * Returns one SubStateData per subscription that is both valid and auto-renewing, with the
     * fixed status "NORMAL" and type "hw_sdk". A valid subscription whose auto-renewal is off is
     * left out, and a null or empty query result gives an empty list.
     */
    override suspend fun querySubStates(): List<SubStateData> {
        //软件许可型订阅订单 0 消耗 1 非消耗 2 自动续费
        val subOrders = queryOwnedPurchases(2)

        if (subOrders.isNullOrEmpty()) {
            return emptyList()
        }
        // isSubValid is already guaranteed by the type-2 listener; the condition that actually
        // narrows the list here is isAutoRenewing.
        val realSubOrders = subOrders.filter {
            it.isSubValid && it.isAutoRenewing
        }


        return realSubOrders.map {
            SubStateData(
                productId = it.productId,
                subStatus = "NORMAL",
                subType = "hw_sdk",
                subscriptionId = it.subscriptionId,
                purchaseToken = it.purchaseToken,
                subject = it.productName
            )
        }
    }


    /**
     * Answers whether a non-consumable (price type 1) is owned. OwnedPurchaseSuccessListener
     * decides from the first returned item only. A missing context gives false.
     */
    override suspend fun hasPurchasedProduct(): Boolean = suspendCancellableCoroutine {
        val ownedPurchasesReq = OwnedPurchasesReq()
        ownedPurchasesReq.priceType = 1
        AccountConfig.peekInstance().context?.let { context ->
            val task = Iap
                .getIapClient(context)
                .obtainOwnedPurchases(ownedPurchasesReq)
            task.addOnSuccessListener(OwnedPurchaseSuccessListener(it))
            task.addOnFailureListener(OwnedPurchaseFailureListener(it))
        } ?: it.resumeIfActive(false)
    }

    // 最新有效订阅的截止时间
    override suspend fun getSubscriptionExpireTime(): String =
        suspendCancellableCoroutine {
            // Price type 2 asks for subscriptions. The listener returns the expiry of the first
            // valid, unexpired one formatted as "yyyy-MM-dd HH:mm:ss", or an empty string.
            val req = OwnedPurchasesReq()
            req.priceType = 2

            AccountConfig.peekInstance().context?.let { context ->
                Iap.getIapClient(context).obtainOwnedPurchases(req)
                    .addOnSuccessListener(ExpireTimeSuccessListener(it))
                    .addOnFailureListener(ExpireTimeFailureListener(it))
            } ?: run {
                // Without a context the result is an empty string, the same value that means no
                // active subscription.
                LogUtils.e("result.addOnFailureListener: query first fail")
                it.resumeIfActive("")
            }
        }

    /**
     * Builds display records from the owned purchases of all three price types, queried one after
     * another, so the per-type filters of OwnedPurchasesSuccessListener apply. Items are ordered
     * subscriptions first, then non-consumables, then consumables. A failed query contributes
     * nothing rather than failing the whole list.
     */
    override suspend fun queryPurchaseRecordList(): List<RecordData> {

        //软件许可型订阅订单 0 消耗 1 非消耗 2 自动续费
        val subOrders = queryOwnedPurchases(2)
        val nonConsumableOrders = queryOwnedPurchases(1)
        val consumableOrders = queryOwnedPurchases(0)

        // orEmpty turns each null result into an empty list, so the concatenation always yields a
        // list.
        val originOrders: List<InAppPurchaseData> =
            subOrders.orEmpty() + nonConsumableOrders.orEmpty() + consumableOrders.orEmpty()
        // id, amount, status and cardPayInfo are fixed values, and all four time fields repeat
        // purchaseTime as a string. The price is divided by 100.0, so 599 becomes 5.99.
        return originOrders.map {
            RecordData(
                id = "-1",
                productId = it.productId,
                orderId = it.orderID,
                payOrderId = it.payOrderId,
                price = (it.price / 100.0),
                amount = 10,
                purchaseTime = it.purchaseTime.toString(),
                purchaseType = when (it.kind) {
                    // kind maps to purchaseType as follows: 0 gives 1001, 1 gives 1201, and any
                    // other kind, subscriptions included, gives 1101.
                    0 -> 1001 //消耗品
                    1 -> 1201
                    else -> 1101
                },
                status = 0,
                cardPayInfo = "0",
                firstTime = it.purchaseTime.toString(),//第一次存储的时间
                lastTime = it.purchaseTime.toString(),
                createTime = it.purchaseTime.toString(),
                purchaseToken = it.purchaseToken
            )
        }
    }

    /**
     * Opens the IAP subscription management page for one product, using request type 3 with
     * subscribeProductId set. Nothing is returned to the caller, and a failure is only logged.
     */
    override fun navigateToSubscriptionManage(activity: Activity, productId: String) {
        val startIapActivityReq = StartIapActivityReq()
        startIapActivityReq.type = 3
        startIapActivityReq.subscribeProductId = productId
        Iap.getIapClient(activity).startIapActivity(startIapActivityReq)
            .addOnSuccessListener { result ->
                LogDelegate.logTrace("navigateToSubscriptionManage onSuccess")
                // The result may be null; the activity is started only when it is present.
                if (result != null) {
                    result.startActivity(activity)
                }
            }
            .addOnFailureListener { e ->
                LogDelegate.logDebug("navigateToSubscriptionManage onFailure: ${e.message}")
            }
    }

    /**
     * Runs when the object is first accessed. Registration with HWIAccountManagerV2 therefore
     * happens the first time anything touches PurchaseQueryManager.
     */
    init {
        // 注册到 HWIAccountManagerV2
        HWIAccountManagerV2.register(this)
    }
}


/**
 * Resumes only while the continuation is still active. A continuation that was already resumed or
 * cancelled is left alone, which keeps a late or repeated listener callback from throwing.
 */
internal inline fun <reified T> CancellableContinuation<T>.resumeIfActive(type: T) {
    if (this.isActive)
        resume(type)
}

/**
 * Collects the owned purchases of the given price type that are still valid.
 */
private class OwnedPurchasesSuccessListener(
    private val cont: CancellableContinuation<List<InAppPurchaseData>?>,
    private val type: Int
) : OnSuccessListener<OwnedPurchasesResult> {
    /**
     * Returns null for a null result, a null list or an empty list; otherwise it returns a list,
     * which may be empty. Each raw JSON string is parsed, and strings that fail to parse are
     * skipped. Type 2 keeps items with isSubValid, types 1 and 0 keep purchaseState 0, and any
     * other type keeps nothing. Example: for type 0, three strings of which one is unparsable and
     * one has purchaseState 1 give a one-item list.
     */
    override fun onSuccess(result: OwnedPurchasesResult?) {
        // Obtain the execution result.
        if (AccountConfig.peekInstance().isDebug) {
            LogDelegate
                .logDebug("result.addOnSuccessListener: ${result?.inAppPurchaseDataList?.size}")
        }
        if (result != null && result.inAppPurchaseDataList != null) {
            if (result.inAppPurchaseDataList.size <= 0) {
                cont.resumeIfActive(null)
                return
            }
            val purchaseList = arrayListOf<InAppPurchaseData>()
            for (index in result.inAppPurchaseDataList.indices) {
                val data = result.inAppPurchaseDataList[index]
                val signature = result.inAppSignature[index]
                try {
                    // parse result string to an InAppPurchaseData object
                    val inAppPurchaseData = InAppPurchaseData(data)
                    if (type == 2) {
                        if (inAppPurchaseData.isSubValid) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    } else if (type == 1) {
                        if (inAppPurchaseData.purchaseState == 0) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    } else if (type == 0) {
                        if (inAppPurchaseData.purchaseState == 0) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Reached after the loop, so the coroutine resumes once with everything collected.
            cont.resumeIfActive(purchaseList)
        } else {
            cont.resumeIfActive(null)
        }
    }
}

private class OwnedPurchasesFailureListener(
    private val cont: CancellableContinuation<List<InAppPurchaseData>?>,
) : OnFailureListener {
    /**
     * Any failure, IAP or not, ends the query with null, so callers cannot tell a failed call from
     * an empty result.
     */
    override fun onFailure(e: java.lang.Exception?) {
        // Process exception.
        e?.printStackTrace()
        if (e is IapApiException) {
            val status = e.status
            val returnCode = e.statusCode
        }
        cont.resumeIfActive(null)
    }
}

/**
 * Collects the purchase records of the given price type.
 */
private class PurchaseRecordSuccessListener(
    private val cont: CancellableContinuation<List<InAppPurchaseData>?>,
    private val type: Int
) : OnSuccessListener<OwnedPurchasesResult> {
    /**
     * Follows the same null rules and parse-skipping as the owned-purchases listener. The kept
     * condition is a purchaseState other than Int.MIN_VALUE for types 0, 1 and 2, and any other
     * type keeps nothing. Each raw string is logged when the debug flag is set.
     */
    override fun onSuccess(result: OwnedPurchasesResult?) {
        // Obtain the execution result.
        if (AccountConfig.peekInstance().isDebug) {
            LogDelegate
                .logDebug("result.addOnSuccessListener: ${result?.inAppPurchaseDataList?.size} ")
        }
        if (result != null && result.inAppPurchaseDataList != null) {
            if (result.inAppPurchaseDataList.size <= 0) {
                cont.resumeIfActive(null)
                return
            }
            val purchaseList = arrayListOf<InAppPurchaseData>()
            for (index in result.inAppPurchaseDataList.indices) {

                val data = result.inAppPurchaseDataList[index]
                if (AccountConfig.peekInstance().isDebug )
                    LogDelegate.logDebug("queryAllPurchaseRecord: $type  $data")
                val signature = result.inAppSignature[index]
                try {
                    // parse result string to an InAppPurchaseData object
                    val inAppPurchaseData = InAppPurchaseData(data)
                    if (type == 2) {
                        if (inAppPurchaseData.purchaseState != Int.MIN_VALUE) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    } else if (type == 1) {
                        if (inAppPurchaseData.purchaseState != Int.MIN_VALUE) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    } else if (type == 0) {
                        if (inAppPurchaseData.purchaseState != Int.MIN_VALUE) {
                            purchaseList.add(inAppPurchaseData)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            cont.resumeIfActive(purchaseList)
        } else {
            cont.resumeIfActive(null)
        }
    }
}

private class PurchaseRecordFailureListener(
    private val cont: CancellableContinuation<List<InAppPurchaseData>?>,
) : OnFailureListener {
    /**
     * Resumes with null on any failure, matching the owned-purchases failure path.
     */
    override fun onFailure(e: java.lang.Exception?) {
        // Process exception.
        e?.printStackTrace()
        if (e is IapApiException) {
            val status = e.status
            val returnCode = e.statusCode
        }
        cont.resumeIfActive(null)
    }
}

private class OwnedPurchaseSuccessListener(
    private val cont: CancellableContinuation<Boolean>,
) : OnSuccessListener<OwnedPurchasesResult> {
    /**
     * Resumes with true only when the first item parses and has purchaseState 0; later items are
     * never examined. An unparsable first item, an empty list or a null result all give false.
     */
    override fun onSuccess(result: OwnedPurchasesResult?) { // Obtain the execution result.
        if (result != null && result.inAppPurchaseDataList != null) {
            // Determine whether the user has purchased any commodity under the INAPP_NON_CONSUMABLE type. The following operations can be performed: obtain the product ID.
            if (result.inAppPurchaseDataList.isEmpty()) {
                cont.resumeIfActive(false)
                return
            }
            for (index in result.inAppPurchaseDataList.indices) {
                // Check for purchased products. You can deliver the products based on the consumption status.
                val inAppPurchaseDataStr = result.inAppPurchaseDataList[index]
                val inAppSignature = result.inAppSignature[index]
                try {

                    val inAppPurchaseDataBean = InAppPurchaseData(inAppPurchaseDataStr)

                    // Returning right after the resume keeps the loop from reaching a second item.
                    cont.resumeIfActive(inAppPurchaseDataBean.purchaseState == 0)
                    return
                } catch (e: JSONException) {
                    cont.resumeIfActive(false)
                    return
                }
            }
        } else {
            cont.resumeIfActive(false)
        }
    }
}

private class OwnedPurchaseFailureListener(private val cont: CancellableContinuation<Boolean>) :
    OnFailureListener {
    /**
     * Any failure resumes with false, the same answer as nothing owned.
     */
    override fun onFailure(e: java.lang.Exception?) {
        // Process exception.
        e?.printStackTrace()
        if (e is IapApiException) {
            val status = e.status
            val returnCode = e.statusCode
        }
        cont.resumeIfActive(false)
    }
}

private class ExpireTimeSuccessListener(
    private val cont: CancellableContinuation<String>,
) : OnSuccessListener<OwnedPurchasesResult> {

    /**
     * Scans subscriptions in list order and resumes with the first one that is valid and whose
     * expirationDate lies after the current time. Example: for items expiring yesterday and next
     * month, it returns next month's date. A parse failure on any item ends the scan with an empty
     * string, even if a later item would have matched.
     */
    override fun onSuccess(result: OwnedPurchasesResult?) {
        if (AccountConfig.peekInstance().isDebug) {
            LogUtils.e("result.addOnSuccessListener: ${result?.inAppPurchaseDataList}")
        }
        if (result != null && result.inAppPurchaseDataList != null) {
            if (result.inAppPurchaseDataList.size <= 0) {
                // 表示未订阅
                cont.resumeIfActive("")
                return
            }
            for (index in result.inAppPurchaseDataList.indices) {
                if (AccountConfig.peekInstance().isDebug) {
                    LogUtils.e("result.inAppPurchaseDataList: ${result.inAppPurchaseDataList}")
                }
                // 解析结果字符串
                val inAppPurchaseDataStr = result.inAppPurchaseDataList[index]
                try {
                    val inAppPurchaseDataBean = InAppPurchaseData(inAppPurchaseDataStr)
                    if (AccountConfig.peekInstance().isDebug) {
                        LogDelegate
                            .logDebug("qSState: ${inAppPurchaseDataBean.isSubValid}  ${inAppPurchaseDataBean.subscriptionId}   ${inAppPurchaseDataBean.payOrderId} ${inAppPurchaseDataBean.purchaseToken}  ")
                    }
                    // 校验订阅关系是否有效，或获取到期时间。
                    if (inAppPurchaseDataBean.isSubValid && inAppPurchaseDataBean.expirationDate > System.currentTimeMillis()
                    ) { // 用户持有订阅，并在有效期。
                        // expirationDate is compared with System.currentTimeMillis above, so it is
                        // treated as epoch milliseconds. It is formatted in the device's default
                        // time zone and locale.
                        val currentDate = Date(inAppPurchaseDataBean.expirationDate)
                        val dateFormat =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        val rti: String = dateFormat.format(currentDate)
                        if (AccountConfig.peekInstance().isDebug) {
                            LogDelegate.logDebug("rti: $rti")
                        }
                        cont.resumeIfActive(rti)
                        return
                    }
                } catch (e: JSONException) {
                    cont.resumeIfActive("")
                    return
                }
            }
            // 没有有效订阅
            cont.resumeIfActive("")

        } else {
            cont.resumeIfActive("")
        }


    }

}

private class ExpireTimeFailureListener(private val cont: CancellableContinuation<String>) :
    OnFailureListener {
    /**
     * Logs the exception and resumes with an empty string, so a failed query reads the same as no
     * active subscription.
     */
    override fun onFailure(e: java.lang.Exception?) {
        // Process exception.
        e?.printStackTrace()
        LogUtils.e("result.addOnFailureListener: $e")
        if (e is IapApiException) {
            val status = e.status
            val returnCode = e.statusCode
        }
        cont.resumeIfActive("")
    }
}
