/*
 * Holds remote configuration in one RemoteConfigStore and exposes lookups over it, with fallback
 * defaults when any part of the data is missing. init replaces the store and restores its bean on
 * the calling thread. It then runs ensureRemoteBean and loadAppConfig in an IO coroutine and
 * reports through the callback. Product id lists are sorted by their numeric sort field and
 * memoized in fields once built. setConfigClass must run before that coroutine for its class to
 * reach loadAppConfig, and initGoodReputation yields null unless init ran first.
 */
package app.remoteconfig

import com.ralbenex.accountservices.remote.bean.AppConfig
import com.ralbenex.accountservices.remote.bean.AppConfigBean
import com.ralbenex.accountservices.remote.bean.AppConfigDataBean
import com.ralbenex.accountservices.remote.bean.HWPdsBean
import com.ralbenex.accountservices.remote.bean.UninstallMenuDiscountBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Comparator

object RemoteConfigManager {

    private var remoteConfig: RemoteConfigStore? = null

    private var goodReputation: String? = null

    /**
     * 远程配置接口 自定义application解析类
     */
    private var configClass: Class<out AppConfigDataBean>? = null

    private var sortHwSubPdsList: List<String>? = null

    private var sortHwPrePdsList: List<String>? = null

    private var sortHwAllPdsList: MutableList<String>? = null

    fun getAppConfig(): AppConfigBean? {
        return remoteConfig?.appConfigBean
    }

    fun getBaseRoot(): String? {
        return remoteConfig?.remoteBean?.data?.baseRoot
    }

    /**
     * The cast to AppConfig<T> is not checked here, and T is taken from the caller without being
     * compared to configClass.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AppConfigDataBean> getTypedAppConfig(): AppConfig<T>? {
        return remoteConfig?.getAppConfig<T>()
    }


    fun getGoodReputation() = goodReputation

    fun getHwAllPds(): List<String>? {
        // Memoized only when at least one entry is found, so with no data the method returns null
        // and rebuilds on every call.
        if (sortHwAllPdsList == null) {
            val pdsBeans: MutableList<HWPdsBean> = ArrayList()
            // Sub entries are added before pre entries, and sortedWith is stable, so entries with
            // equal sort values keep that order.
            remoteConfig?.remoteBean?.data?.memUIConfig?.huaweiProductConfig?.subPds?.let {
                pdsBeans.addAll(it)
            }

            remoteConfig?.remoteBean?.data?.memUIConfig?.huaweiProductConfig?.prePds?.let {
                pdsBeans.addAll(it)
            }

            if (pdsBeans.isNotEmpty()) {
                val sortedList: List<HWPdsBean> =
                    pdsBeans.sortedWith(HwAllPdsComparator())
                val ids: MutableList<String> = ArrayList()
                for (pdsBean: HWPdsBean in sortedList) {
                    // Entries without a product_id are dropped after sorting; e.g. (sort "2", id
                    // A), (sort "1", id null), (sort "1", id B) gives [B, A].
                    pdsBean.product_id?.let { ids.add(it) }
                }
                sortHwAllPdsList = ids
            }
        }
        return sortHwAllPdsList
    }

    /**
     * 是否在会员界面之前拉起登录界面
     */
    fun isLoginBeforeMemPage(): Boolean {
        return remoteConfig?.remoteBean?.data?.memUIConfig?.loginBeforeMemPage ?: false
    }

    /**
     * 自动打开会员界面
     * 默认-1
     */
    fun getMemAutoOpen(): Int {
        return remoteConfig?.remoteBean?.data?.memUIConfig?.autoOpen ?: -1
    }

    /**
     * 会员界面返回按钮是否显示
     * 默认显示
     */
    fun isMemBackBtnVisible(): Boolean {
        return remoteConfig?.remoteBean?.data?.memUIConfig?.backBtnVisible ?: true
    }

    fun getHwPrePds(): List<String>? {
        if (sortHwPrePdsList == null) {
            val prePds = remoteConfig?.remoteBean?.data?.memUIConfig?.huaweiProductConfig?.prePds
            // A null result from missing config is stored as null and retried on the next call,
            // while any non-null list, even an empty one, is reused.
            sortHwPrePdsList =
                prePds?.let { it.sortedWith(HwPrePdsComparator()) }?.mapNotNull { it.product_id }
        }
        return sortHwPrePdsList
    }


    fun getHwSubPds(): List<String>? {
        if (sortHwSubPdsList == null) {
            val subPds = remoteConfig?.remoteBean?.data?.memUIConfig?.huaweiProductConfig?.subPds
            // Uses the same memoization as the pre list.
            sortHwSubPdsList =
                subPds?.let { it.sortedWith(HwSubPdsComparator()) }?.mapNotNull { it.product_id }
        }
        return sortHwSubPdsList
    }

    fun getUninstallMenuDiscount(): UninstallMenuDiscountBean? {
        return remoteConfig?.appConfigBean?.data?.uninstallMenuDiscount
    }

    /**
     * Only ensureRemoteBean sees the mapped channel, so "umeng" becomes "qq" there while
     * loadAppConfig still gets "umeng".
     */
    private val channelAliases: Map<String, String> = mapOf("umeng" to "qq")

    /**
     * 初始化
     */
    fun init(
        appName: String,
        channelName: String,
        isDomestic: Boolean,
        scope: CoroutineScope,
        callBack: (Boolean) -> Unit,
    ) {


        remoteConfig = RemoteConfigStore()
        // Called on the caller's thread before the coroutine starts, so it completes before
        // ensureRemoteBean and loadAppConfig run.
        remoteConfig?.restoreRemoteBean()

        scope.launch(Dispatchers.IO) {
            // Both store calls run in sequence in one coroutine, and the callback then fires on an
            // IO thread with ensureRemoteBean's result, or false if that was null.
            val isCache = remoteConfig?.ensureRemoteBean(appName, mapChannel(channelName))
            remoteConfig?.loadAppConfig(
                appName,
                if (isDomestic) "domestic" else "foreign",
                channelName,
                configClass
            )
            callBack.invoke(isCache ?: false)
        }
    }

    fun initGoodReputation(
        appName: String,
        scope: CoroutineScope,
        callBack: (String?) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            // Uses the store that init created, so before init the value is null, and that null is
            // both stored and passed to the callback.
            val reputation = remoteConfig?.fetchGoodValue(appName)
            goodReputation = reputation
            callBack.invoke(reputation)
        }
    }

    private fun mapChannel(channel: String): String {
        return channelAliases[channel] ?: channel
    }

    class HwAllPdsComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // A missing or non-numeric sort becomes Int.MAX_VALUE, so such entries go last; e.g.
            // "3", null, "1" sorts as "1", "3", null.
            val aInt = (first as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            val bInt = (second as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            return compareValues(aInt, bInt)
        }
    }

    class HwPrePdsComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // Uses the same ordering rule as HwAllPdsComparator.
            val aInt = (first as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            val bInt = (second as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            return compareValues(aInt, bInt)
        }
    }

    class HwSubPdsComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            // Uses the same ordering rule as HwAllPdsComparator.
            val aInt = (first as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            val bInt = (second as HWPdsBean).sort?.toIntOrNull() ?: Int.MAX_VALUE
            return compareValues(aInt, bInt)
        }
    }

    /**
     * 设置 AppConfig 数据解析类
     */
    fun <T : AppConfigDataBean> setConfigClass(classParam: Class<T>) {
        // Read only when init's coroutine calls loadAppConfig, so it must be set before that point
        // to take effect.
        configClass = classParam;
    }
}
