/*
 * Gathers the user's active subscriptions from several payment channels and cancels one by routing
 * it to the matching repository call. queryAllSubscriptions runs four concurrent lookups: three
 * server queries that depend on a non-blank account token, and a local SDK query that always runs.
 * It tags each server record with its channel, merges them, drops SDK entries whose productId the
 * Huawei server query already returned, keeps only active records and converts them to
 * SubscriptionItem. cancelSubscription then uses that item's subType and channel-specific
 * identifiers, so the two methods share no state beyond that data.
 */
package com.ralbenex.accountservices.logic.purchase

import account.login2.PaymentRepository
import androidx.core.content.ContextCompat
import app.account2.AccountDataFacade
import app.util4.LogDelegate
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.v2.SubStateData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 统一订阅状态访问管理器
 *
 * 通过 Repository 层统一管理支付宝、小米、华为订阅状态的查询和取消操作。
 *
 * 支持账号系统订阅 API（ali/xm/hw）和华为 SDK 本地订阅（hw_sdk）。
 */
object SubscriptionManager {

    /**
     * Prefixed to every log message written by this object.
     */
    const val TAG = "SubscriptionManager"

    /**
     * 订阅项数据结构
     * @param subType 订阅类型：ali, xm, hw, hw_sdk
     * @param productId 产品ID
     * @param subStatus 订阅状态
     * @param outTradeNo 小米取消订阅需要
     * @param subscriptionId 华为取消订阅需要
     * @param purchaseToken 华为取消订阅需要
     * @param productName 产品名称
     */
    data class SubscriptionItem(
        val subType: String,
        val productId: String,
        val subStatus: String,
        val outTradeNo: String? = null,
        val subscriptionId: String? = null,
        val purchaseToken: String? = null,
        val productName: String? = null,
        /** 订阅平台显示名称 */
        val displayName: String = when (subType) {
            "ali" -> "支付宝"
            "xm" -> "小米"
            "hw", "hw_sdk" -> "华为"
            else -> "未知"
        }
    )

    /**
     * 查询订阅（通过 PaymentRepository，并行查询支付宝、小米、华为）
     *
     * @return 返回订阅信息列表
     */
    suspend fun queryAllSubscriptions(): List<SubscriptionItem> = coroutineScope {
        // Computed once before launching; a null or blank token makes the three server lookups
        // return empty lists without calling the repository, while the SDK lookup still runs.
        val hasValidToken = AccountDataFacade.token?.isNotBlank() == true

        // 并行查询支付宝、小米、华为订阅状态，以及华为SDK本地订阅状态
        val aliSubQuerys = async {
            if (hasValidToken) {
                // A failed Result, null body or null data all collapse to an empty list, and
                // thrown exceptions are logged and also become empty, so one failing channel does
                // not abort the coroutineScope or the other lookups.
                try {
                    // subType is overwritten with "ali" regardless of what the server sent,
                    // because isActiveSubscription and toSubscriptionItem both reject records with
                    // a null subType.
                    PaymentRepository.queryAliSubscriptions(false)
                        .getOrNull()?.data?.map { it.copy(subType = "ali") } ?: emptyList()
                } catch (e: Exception) {
                    LogDelegate.logInfo("$TAG aliSubQuerys error: ${e.message}")
                    emptyList()
                }
            } else emptyList()
        }

        val miSubQuerys = async {
            if (hasValidToken) {
                try {
                    PaymentRepository.queryMiSubscriptions(false)
                        .getOrNull()?.data?.map { it.copy(subType = "xm") } ?: emptyList()
                } catch (e: Exception) {
                    LogDelegate.logInfo("$TAG miSubQuerys error: ${e.message}")
                    emptyList()
                }
            } else emptyList()
        }

        val hwSubQuerys = async {
            if (hasValidToken) {
                try {
                    PaymentRepository.queryHwSubscriptions(false)
                        .getOrNull()?.data?.map {
                            // Huawei server status "0" is rewritten to "NORMAL" so it passes the
                            // "hw" check in isActiveSubscription; any other value becomes null and
                            // is rejected. For example, "0" is kept and "1" is dropped.
                            it.copy(
                                subStatus = if (it.subStatus == "0") "NORMAL" else null,
                                subType = "hw"
                            )
                        } ?: emptyList()
                } catch (e: Exception) {
                    LogDelegate.logInfo("$TAG hwSubQuerys error: ${e.message}")
                    emptyList()
                }
            } else emptyList()
        }

        // 华为SDK本地订阅查询
        val hwSdkQuerys = async {
            try {
                // SDK records are not relabelled here, so they survive filtering only if
                // getSubStates already sets a recognised subType and status.
                AccountManager.getInstance().getSubStates()
            } catch (e: Exception) {
                LogDelegate.logInfo("$TAG hwSdk queryActiveSubscriptions error: ${e.message}")
                emptyList()
            }
        }

        // The awaits run one after another, but the four jobs already run concurrently; this order
        // fixes the merged order: ali, xm, hw, then SDK.
        val aliList = aliSubQuerys.await()
        val miList = miSubQuerys.await()
        val hwList = hwSubQuerys.await()
        val hwSdkList = hwSdkQuerys.await()

        LogDelegate.logDebug("$TAG hwServerList: $hwList")
        LogDelegate.logDebug("$TAG hwSdkList: $hwSdkList")

        // 合并支付宝、小米、华为服务器订阅
        val serverList = mutableListOf<SubStateData>()
        serverList.addAll(aliList)
        serverList.addAll(miList)
        serverList.addAll(hwList)

        // 提取服务器返回的华为订阅产品ID用于去重
        val serverHwProductIds = hwList.mapNotNull { it.productId }.toSet()
        LogDelegate.logDebug("$TAG serverHwProductIds: $serverHwProductIds")

        // 合并华为SDK本地订阅（排除与服务器重复的产品）
        for (hwSdkSub in hwSdkList) {
            // SDK entries with a null productId are skipped, and duplicates within the SDK list
            // itself are not removed. For example, server ids {"p1"} with SDK ids {"p1","p2"} add
            // only "p2".
            if (hwSdkSub.productId != null && hwSdkSub.productId !in serverHwProductIds) {
                serverList.add(hwSdkSub)
            }
        }

        // 过滤有效订阅
        val merged = serverList.filter { isActiveSubscription(it) }

        // 转换为 SubscriptionItem
        merged.mapNotNull { toSubscriptionItem(it) }
    }

    /**
     * 将 SubStateData 转换为 SubscriptionItem
     */
    private fun toSubscriptionItem(sub: SubStateData): SubscriptionItem? {
        // Returning null lets the caller's mapNotNull drop records that lack a productId or
        // subType.
        val productId = sub.productId ?: return null
        val subType = sub.subType ?: return null

        // A missing status becomes an empty string, and when subject is null the product name
        // falls back to period text derived from productId.
        return SubscriptionItem(
            subType = subType,
            productId = productId,
            subStatus = sub.subStatus ?: "",
            outTradeNo = sub.outTradeNo,
            subscriptionId = sub.subscriptionId,
            purchaseToken = sub.purchaseToken,
            productName = sub.subject ?: getPeriodText(productId)
        )
    }

    /**
     * 取消订阅（通过 PaymentRepository）
     *
     * @param sub 订阅项
     * @return Result, 成功返回BaseModel，失败包含具体错误信息
     */
    suspend fun cancelSubscription(sub: SubscriptionItem): Result<BaseModel> {
        // Each branch returns a Result; missing identifiers produce a failure without any
        // repository call.
        return when (sub.subType) {
            "ali" -> {
                PaymentRepository.aliUnSubscription(sub.productId)
            }

            "xm" -> {
                // 小米：必须需要outTradeNo
                if (sub.outTradeNo.isNullOrBlank()) {
                    Result.failure(Exception("小米取消订阅缺少 outTradeNo"))
                } else {
                    PaymentRepository.unSubscriptionMi(
                        sub.productId,
                        sub.outTradeNo
                    )
                }
            }

            "hw" -> {
                // 华为：需要subscriptionId和purchaseToken
                if (sub.subscriptionId.isNullOrBlank() || sub.purchaseToken.isNullOrBlank()) {
                    Result.failure(Exception("华为取消订阅缺少 subscriptionId 或 purchaseToken"))
                } else {
                    PaymentRepository.unSubscriptionHw(
                        sub.subscriptionId,
                        sub.purchaseToken
                    )
                }
            }

            "hw_sdk" -> {
                // 华为 SDK 订阅取消：走服务端取消流程
                if (sub.subscriptionId.isNullOrBlank() || sub.purchaseToken.isNullOrBlank()) {
                    // 缺少服务端所需参数
                    Result.failure(Exception("华为SDK取消订阅缺少 subscriptionId 或 purchaseToken"))
                } else {
                    // hw_sdk items are cancelled through the same server call as "hw", so they
                    // need the subscriptionId and purchaseToken that getSubStates supplied.
                    PaymentRepository.unSubscriptionHw(
                        sub.subscriptionId,
                        sub.purchaseToken
                    )
                }
            }

            else -> {
                // Unrecognised types yield a failed Result rather than throwing.
                Result.failure(Exception("未知的订阅类型: ${sub.subType}"))
            }
        }
    }

    /**
     * 判断订阅是否有效
     *
     * @param sub 订阅数据
     * @return true 表示订阅有效
     */
    private fun isActiveSubscription(sub: SubStateData): Boolean {
        // Records with no status or type are never active.
        val subStatus = sub.subStatus ?: return false
        val subType = sub.subType ?: return false

        // Xiaomi uses its own status values, and both the normal period and the grace period count
        // as active; every other type is inactive.
        return when (subType) {
            "ali", "hw", "hw_sdk" -> subStatus == "NORMAL"
            "xm" -> subStatus in listOf("SUBSCRIBE_PERIOD", "SUBSCRIBE_PERIOD_GRACE")
            else -> false
        }
    }

    /**
     * 获取产品描述文本
     */
    private fun getPeriodText(productId: String): String {
        // Checks run in order on the lowercased id and the first match wins, so "month_week"
        // yields the week text and "yearly" the year text; AccountConfig must already hold an
        // instance with a context.
        return when {
            productId.lowercase().contains("week") -> {
                ContextCompat.getString(
                    AccountConfig.peekInstance().requiredContext,
                    R.string.bgas_sub_period_week
                )
            }

            productId.lowercase().contains("month") -> {
                ContextCompat.getString(
                    AccountConfig.peekInstance().requiredContext,
                    R.string.bgas_sub_period_month
                )
            }

            productId.lowercase().contains("year") || productId.lowercase()
                .contains("annual") -> {
                ContextCompat.getString(
                    AccountConfig.peekInstance().requiredContext,
                    R.string.bgas_sub_period_year
                )
            }

            productId.lowercase().contains("quarter") || productId.lowercase()
                .contains("season") -> {
                ContextCompat.getString(
                    AccountConfig.peekInstance().requiredContext,
                    R.string.bgas_sub_period_quarter
                )
            }

            else -> {
                // With no period keyword, the raw productId is shown as the name.
                productId
            }
        }
    }
}
