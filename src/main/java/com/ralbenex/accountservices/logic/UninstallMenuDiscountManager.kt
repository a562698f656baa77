/*
 * Manages an uninstall-menu discount offered through a dynamic launcher shortcut. Remote config is
 * mirrored into a dedicated MMKV store, so the name, point and product id fall back to the last
 * saved values when remote config is absent. refreshShortcut drives the flow: canAddShortcut saves
 * the config, queries the product into the shared product field, then checks purchase records. The
 * shortcut is then either added, or the display flag is cleared and the shortcut removed. A
 * separate display flag with a start timestamp expires after one period when isDiscountEnabled
 * reads it.
 */
package com.ralbenex.accountservices.logic

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.util4.LogDelegate
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mmkv.MMKV
import account.verify.Purchase
import java.text.SimpleDateFormat

object UninstallMenuDiscountManager {
    /**
     * Cached discount product shared by fetchProduct and canAddShortcut; kept across calls and
     * returned unchanged when a query is skipped or unsuccessful.
     */
    var product: ProductDataV2? = null

    const val UNINSTALL_MENU_DISCOUNT_KEY = "uninstall_menu_discount"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    const val DISCOUNT_PERIOD_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Holds enable_show_discount and enable_show_discount_time, plus the three mirrored config
     * values written by saveRemoteConfig.
     */
    var store = MMKV.mmkvWithID("uninstall_menu_discount")

    /** 返回开启关闭优惠的周期 */
    fun getDiscountPeriodMillis(): Long {
        return DISCOUNT_PERIOD_MILLIS
    }

    /** 返回启用优惠的时间 */
    fun getShowTime(): Long {
        // 0 when the display was never enabled, or after disableDiscountDisplay reset it.
        return store.decodeLong("enable_show_discount_time", 0)
    }

    fun getDiscountName(): String? {
        // The remote value wins; the stored copy is used only when remoteConfig or this field is
        // null.
        return AccountConfig.instance.remoteConfig?.uninstallMenuDiscount ?: getStoredDiscountName()
    }

    fun getDiscountPoint(): Double {
        return AccountConfig.instance.remoteConfig?.uninstallMenuDiscountPoint ?: getStoredDiscountPoint()
    }

    fun getDiscountProductId(): String? {
        return AccountConfig.instance.remoteConfig?.uninstallMenuDiscountProductId ?: getStoredProductId()
    }

    fun getStoredDiscountName(): String? {
        return store.decodeString("uninstall_menu_discount")
    }

    fun getStoredDiscountPoint(): Double {
        return store.decodeDouble("uninstall_menu_discount_point")
    }

    fun getStoredProductId(): String? {
        return store.decodeString("uninstall_menu_discount_product")
    }

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N_MR1)
    fun isShortcutSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    }

    // 添加菜单选项
    fun addShortcut() {
        try {
            val config = AccountConfig.instance.remoteConfig
            // No shortcut is added without a remote discount name; the stored fallback is not used
            // here.
            val discountName = config?.uninstallMenuDiscount ?: return


            val context = AccountConfig.instance.context ?: return
            // The launcher activity becomes the shortcut target; a null or empty name aborts, and
            // a Class.forName failure lands in the catch.
            val activityClass = ActivityUtils.getLauncherActivity()?.takeIf { it.isNotEmpty() }?.let { Class.forName(it) }
            val intentTargetClass = activityClass ?: return

            if (isShortcutSupported()) {
                // 通过 id 检查是否已经存在相同的 Shortcut
                val shortcutManager = ShortcutManagerCompat.getDynamicShortcuts(context)
                // Lookup by the fixed id makes repeated calls add nothing; an existing shortcut
                // keeps its old label even if the remote name changed.
                val existingShortcut = shortcutManager.find { it.id == UNINSTALL_MENU_DISCOUNT_KEY }

                // 如果找到了相同的 Shortcut，则不再添加新的 Shortcut
                if (existingShortcut != null) return

                // The action is overwritten from MAIN to VIEW; the extra is what
                // handleUninstallIntent checks when the app is opened from the shortcut.
                val shortcutIntent = Intent(Intent.ACTION_MAIN, null, context, intentTargetClass).apply {
                    action = Intent.ACTION_VIEW
                    putExtra(
                        UNINSTALL_MENU_DISCOUNT_KEY,
                        true
                    )
                }

                val shortcutInfo = ShortcutInfoCompat.Builder(context, UNINSTALL_MENU_DISCOUNT_KEY)
                    .setShortLabel(discountName)  // 快捷方式名称
                    .setIcon(IconCompat.createWithResource(context, R.drawable.bgas_uninstall_menu_icon))
                    .setRank(1)  // 设计优先显示，数字越小越靠前
                    .setIntent(shortcutIntent)
                    .build()

                // 将快捷方式注册到系统
                ShortcutManagerCompat.addDynamicShortcuts(context, listOf(shortcutInfo))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Without a payment method nothing changes, neither add nor remove. Otherwise canAddShortcut
     * decides, and a negative result also clears the display flag.
     */
    suspend fun refreshShortcut() {
        val store = AccountConfig.instance.configStore
        if (!store.hasPaymentMethod()) {
            LogDelegate.logInfo("当前没有支付方式，跳出")
            return
        }

        if (canAddShortcut()) {
            addShortcut()
        } else {
            disableDiscountDisplay()
            removeShortcut()
        }

    }

    // 禁用优惠展示
    fun disableDiscountDisplay() {
        // Stack depth is raised just for this log so the caller chain is printed, then set back to
        // 1.
        LogUtils.getConfig().setStackDeep(10)
        LogUtils.e("disableShowDiscount: ${store.decodeBool("enable_show_discount", false)}" )
        LogUtils.getConfig().setStackDeep(1)

        // Writes only when currently enabled, so repeated calls leave storage untouched.
        if (store.decodeBool("enable_show_discount", false)) {
            store.encode("enable_show_discount", false)
            store.encode("enable_show_discount_time", 0)
        }
    }

    // 启用优惠展示
    fun enableDiscountDisplay() {
        // If already enabled, the original timestamp is kept, so reopening the shortcut does not
        // extend the window.
        if (store.decodeBool("enable_show_discount", false)) return

        store.encode("enable_show_discount", true)
        store.encode("enable_show_discount_time", System.currentTimeMillis())
    }


    suspend fun fetchProduct(): ProductDataV2? {
        try {
            val config = AccountConfig.instance.remoteConfig
            // Feature off or no product id returns the previously cached product, not null; only
            // an exception returns null, and it leaves the cache as it was.
            if (config == null || !config.isUninstallMenuDiscount) {
                return product
            }
            val productId = config.uninstallMenuDiscountProductId
            if (productId.isNullOrEmpty()) {
                return product
            }

            val productQuery = ProductQuery.createDefault(productId)
            productQuery.setAutoRestore(true)

            val result = Purchase.queryOrder(productQuery)
            if (result.isSuccess) {
                // Takes the first element of the result list; an empty list sets product to null,
                // while a failed query keeps the old value.
                product = result.getOrNull()?.getOrNull(0)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return product
    }

    // 判断是否需要显示优惠
    fun isDiscountEnabled(): Boolean {
        if (store.decodeBool("enable_show_discount", false)) {
            val enableTimestamp = store.decodeLong("enable_show_discount_time", 0)
            // Example: enabled at t and checked at t + 86,400,001 ms exceeds the period, so the
            // flag is cleared and false returned; exactly 86,400,000 ms still counts as enabled.
            if (System.currentTimeMillis() - enableTimestamp > DISCOUNT_PERIOD_MILLIS) {
                disableDiscountDisplay()
                return false
            }
        }
        return store.decodeBool("enable_show_discount", false)
    }

    // 判断是否需要添加菜单优惠
    suspend fun canAddShortcut(): Boolean {
        LogDelegate.logError(TAG, "开始判断是否可以添加卸载菜单优惠")
        // Checks run in order and the first decisive one wins: restricted mode, context, SDK
        // level, remote config and product, login state, JniLib.c, then three purchase sources.
        if (AccountConfig.instance.appInfo.isRestrictedMode()) {
            return false
        }

        val context = AccountConfig.instance.context ?: return false

        // 3. 判断当前系统是否支持添加 ShortCut
        if (!isShortcutSupported()) {
            LogDelegate.logError(TAG, "当前系统版本不支持卸载菜单优惠")
            return false
        }


        // 4. 获取远程配置
        val config = AccountConfig.instance.remoteConfig
        // When remoteConfig is null the product check is skipped and evaluation continues, so a
        // stale or null product field reaches the comparisons below.
        if (config != null) {
            LogDelegate.logError(
                TAG,
                "remote：${config.uninstallMenuDiscount} ${config.uninstallMenuDiscountProductId} ${config.uninstallMenuDiscountPoint} ${config.isUninstallMenuDiscount}"
            )
            if (config.isUninstallMenuDiscount) {
                saveRemoteConfig()
                // The return value is ignored; the shared product field it sets is what gets
                // tested.
                fetchProduct()

                // 如果未查询到商品，返回 false
                if (product == null) {
                    LogDelegate.logError(TAG, "未查询到卸载菜单优惠商品数据")
                    return false
                }
            } else {
                LogDelegate.logError(TAG, "远程配置未开启卸载菜单优惠")
                return false
            }
        }


        // 当前未登录时不查询订阅信息，直接返回 true
        if (!Login.obtain().isLoggedIn() && !AccountConfig.instance.appInfo.isGuestModeEnabled()) {
            LogDelegate.logError(TAG, "当前未登录，允许添加卸载菜单优惠")
            return true
        }

        if (JniLib.c(context)) {
            LogDelegate.logError(TAG, "当前用户是永久会员，不允许添加卸载菜单优惠")
            return false
        }


        // 5. 获取当前订阅信息
        val subscriptionStatus = AccountManager.getInstance().fetchRecordData()
        // A null record list skips this step; an empty one allows the shortcut at once.
        if (subscriptionStatus != null) {
            // 6. 判断用户是否购买过卸载菜单优惠商品
            if (subscriptionStatus.isEmpty()) {
                LogDelegate.logError(TAG, "当前用户没有平台特定订单记录，允许添加卸载菜单优惠")
                return true
            }
            for (record in subscriptionStatus) {
                if (record.productId == product?.productId) {
                    LogDelegate.logError(TAG, "当前用户已经购买过卸载菜单优惠商品，禁止添加")
                    return false
                }
            }
        }

        val recordList = AccountManager.getInstance().fetchSubscriptionList()
        // The first subscription matching the product decides. A missing validTime blocks, a
        // future validTime blocks, and a past or unparseable one allows. Non-matching records fall
        // through.
        recordList.forEach { record ->
            if (record.productId == product?.productId) {
                LogDelegate.logError(TAG, "当前用户已经购买过卸载菜单优惠商品，禁止添加")

                val validTime = record.validTime
                if (validTime.isNullOrEmpty()) {
                    return false
                } else {
                    // Parsed with the device's default time zone and locale; for example, a
                    // validTime two hours ahead of now gives date.time > currentTime, so false.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    return try {
                        val date = sdf.parse(validTime)
                        // 获取当前时间
                        val currentTime = System.currentTimeMillis()
                        // 判断目标时间是否大于当前时间
                        if (date != null && date.time > currentTime) {
                            LogDelegate.logError(TAG, "当前用户购买的卸载菜单优惠商品仍在有效期内，禁止添加")
                            false
                        } else {
                            true
                        }
                    } catch (e: Exception) {
                        LogDelegate.logError(TAG, "解析购买记录时间失败：$validTime")
                        true
                    }
                }
            }
        }


        // 合并记录
        val mergedRecords = AccountManager.getInstance().fetchRecordInfo()
        // Reached only when no subscription matched; having no merged records allows the shortcut.
        if (mergedRecords == null || mergedRecords.isEmpty()) {
            LogDelegate.logError(TAG, "当前用户没有订单记录，允许添加卸载菜单优惠")
            return true
        }

        for (record in mergedRecords) {
            if (record.productId == product?.productId) {
                LogDelegate.logError(TAG, "当前用户已经购买过卸载菜单优惠商品，禁止添加")
                return false
            }
        }

        LogDelegate.logError(TAG, "当前用户没有购买过卸载菜单优惠商品，允许添加")
        return true
    }

    // 删除菜单选项
    fun removeShortcut() {
        try {
            if (isShortcutSupported()) {
                val context = AccountConfig.instance.context ?: return
                // Uses the platform ShortcutManager directly, unlike addShortcut which goes
                // through ShortcutManagerCompat; the SDK check above guards the service lookup.
                val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
                shortcutManager.removeDynamicShortcuts(listOf(UNINSTALL_MENU_DISCOUNT_KEY))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 保存远程配置
    fun saveRemoteConfig() {
        val config = AccountConfig.instance.remoteConfig
        // Mirrors remote values while the feature is on; a null point leaves any earlier stored
        // point in place. Turning the feature off wipes all three keys, so the stored getters
        // return null or the default point.
        if (config != null && config.isUninstallMenuDiscount) {
            store.encode("uninstall_menu_discount", config.uninstallMenuDiscount)
            store.encode("uninstall_menu_discount_product", config.uninstallMenuDiscountProductId)
            config.uninstallMenuDiscountPoint?.let {
                store.encode("uninstall_menu_discount_point", it.toDouble())
            }
        } else {
            store.removeValuesForKeys(
                arrayOf(
                    "uninstall_menu_discount",
                    "uninstall_menu_discount_product",
                    "uninstall_menu_discount_point"
                )
            )
        }


    }

    const val TAG = "UninstallMenuDiscount"

}
