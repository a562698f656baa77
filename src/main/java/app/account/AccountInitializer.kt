/*
 * Runs the one-time startup of the account layer and a second, one-time step after the user agrees
 * to the privacy terms. startInit sets up MMKV storage and the data facade, counts app entries,
 * and starts every service-loaded IInit module and purchase handler. It then builds the privacy
 * settings and, outside debug builds, requests remote config and rating config on the process
 * lifecycle scope. initAfterPrivacyAgreed expects startInit to have run and throws otherwise. A
 * rating config that arrives before agreement is kept in pendingReputationCallback, and
 * reputationReady decides whether it runs at once or waits.
 */
package app.account

import analytics.Analytics
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseChannel
import app.account.toast.PurchaseHandler
import app.account2.AccountDataFacade
import app.account3.AccountDataStore
import app.account.toast.PurchaseManager
import app.ui.slot.GradeHelper
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.grade.GoodReputationBean
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.blankj.utilcode.util.DeviceUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles init lifecycle: module init, purchase module loading,
 * remote config, privacy agreement, and remote config handling.
 */
class AccountInitializer(
    private val host: AccountConfig,
    private val privacyManager: PrivacyManager
) {
    /**
     * Set by the first startInit call so that any later call returns at once;
     * initAfterPrivacyAgreed reads it to check call order.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Becomes true on the first initAfterPrivacyAgreed call and decides whether a rating config is
     * applied at once or deferred.
     */
    private val reputationReady = AtomicBoolean(false)
    /**
     * Holds the rating task when the rating config arrives before privacy agreement;
     * initAfterPrivacyAgreed invokes it.
     */
    private var pendingReputationCallback: (() -> Unit)? = null
    /**
     * The first IRemoteConfig service found; it stays null in debug builds or when no such service
     * loads.
     */
    var remoteConfig: IRemoteConfig? = null
        private set

    /**
     * Only the first call does any work. A repeated call returns without invoking callback or
     * tabCallBack.
     */
    fun startInit(context: Context, callback: ((Boolean) -> Unit)? = null, tabCallBack: ((String) -> Unit)? = null) {
        if (!initialized.compareAndSet(false, true)) return
        LogDelegate.logInfo("start as init ")
        val appCtx = context.applicationContext

        val application = appCtx as? Application
            ?: throw IllegalArgumentException("AccountConfig.init() requires an Application context")

        // Read before any storage or module setup, so a missing privacy name fails before those
        // steps run.
        val boundPrivacyName = privacyManager.requirePrivacyName()

        host.context = appCtx

        // MMKV has to be initialized before the mmkvWithID call on the next line.
        initMmkvAndLogger(application)
        // The missing key decodes as 0, so the first launch stores 1; a stored 3 becomes 4.
        MMKV.mmkvWithID("as_app").apply { encode("enterCount", decodeInt("enterCount") + 1) }
        // Each time the app comes to the foreground is an entry for the rating prompt.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = GradeHelper.onEnterApp()
        })
        initModules(application)
        Analytics.init(appCtx)
        loadPurchaseModules()
        // This creates privacyManager.accountInfo, which loadRemoteConfig reads, so it must come
        // before the remote config request.
        privacyManager.init(application, boundPrivacyName)

        // In debug builds no remote request is made, so callback and tabCallBack are never invoked
        // and remoteConfig stays null.
        if (!host.isDebug) {
            loadRemoteConfig(boundPrivacyName, callback, tabCallBack)
        }

        JniLib.openNative(appCtx)
        LogDelegate.logInfo("init success ")
    }

    /**
     * Asks each IInit module in turn and stops at the first one that returns true; if none does,
     * this method never calls callback.
     */
    fun checkAppUpdate(activity: ComponentActivity, boolean: Boolean, callback: (Boolean) -> Unit) {
        LogDelegate.logInfo("checkAppUpdate")
        for (s in ServiceLoaderProvider.loadServices(IInit::class.java)) {
            if (s.checkUpdateApp(activity, boolean, callback)) {
                return
            }
        }
    }

    fun initActivities(activity: Activity) {
        LogDelegate.logInfo("activity init")
        for (s in ServiceLoaderProvider.loadServices(IInit::class.java)) {
            s.init(activity)
        }
    }

    /**
     * Only the first call runs. It first runs any deferred rating task, then notifies every IInit
     * module and the native layer.
     */
    fun initAfterPrivacyAgreed(application: Application) {
        if (!reputationReady.compareAndSet(false, true)) return

        if (!initialized.get()) throw RuntimeException("Call order incorrect, please call init() first!!!!")

        pendingReputationCallback?.invoke()

        for (s in ServiceLoaderProvider.loadServices(IInit::class.java)) {
            s.needAgreePrivacyInit(application)
        }
        JniLib.agreeToPrivacy(application)
        // The device model is stored as "manufacturer|model" only on the 1st or 4th entry and only
        // when none is stored yet; on entry 2, for example, it is skipped.
        if (AccountDataFacade.enterAppCount == 1 || AccountDataFacade.enterAppCount == 4) {
            if (AccountDataFacade.deviceModel.isNullOrEmpty()) {
                AccountDataFacade.saveDeviceModel(DeviceUtils.getManufacturer() + "|" + DeviceUtils.getModel())
            }
        }
        LogDelegate.logLines(
            "mac->${AccountDataFacade.macAddress}",
            "androidID->${AccountDataFacade.androidID}",
            "deviceModel->${AccountDataFacade.deviceModel}")
        LogDelegate.logInfo("init after agree privacy")
    }

    // ── Private helpers ──

    private fun initMmkvAndLogger(application: Application) {
        MMKV.initialize(application)
        AccountDataFacade.init(AccountDataStore())
    }

    private fun initModules(application: Application) {
        for (s in ServiceLoaderProvider.loadServices(IInit::class.java)) {
            s.init(application)
        }
    }

    /**
     * Builds a platform bitmask in configStore. A value of 1 is replaced by the first handler's
     * id, and later ids are OR-ed in: from 1, ids 4 then 2 give 4 and then 6. Handlers go to
     * app.purchase.PurchaseManager, and channels go to the imported PurchaseManager together with
     * the store.
     */
    private fun loadPurchaseModules() {
        val accountConfigStore = host.configStore
        for (purchaseHandler in ServiceLoaderProvider.loadServices(PurchaseHandler::class.java)) {
            LogDelegate.logInfo("load purchase init ${purchaseHandler.getPlatformId()}")
            app.purchase.PurchaseManager.registerPurchase(purchaseHandler)
            accountConfigStore.value = if (accountConfigStore.value == 1) {
                purchaseHandler.getPlatformId()
            } else {
                accountConfigStore.value or purchaseHandler.getPlatformId()
            }
        }

        for (purchaseChannel in ServiceLoaderProvider.loadServices(PurchaseChannel::class.java)) {
            LogDelegate.logLines("oppo->4","huawei->7","xiaomi->3","vivo->5","ali->1","wx->2")
            LogDelegate.logInfo("load purchase init ${purchaseChannel.channelName}")
            PurchaseManager.getInstance()
                .registerProxy(purchaseChannel, accountConfigStore)
        }
    }

    /**
     * Only the first IRemoteConfig service is used. Its two requests complete asynchronously and
     * are routed to handleRemoteConfig and handleGoodReputation.
     */
    private fun loadRemoteConfig(boundPrivacyName: String, callback: ((Boolean) -> Unit)?, tabCallBack: ((String) -> Unit)?) {
        val accountInfo = privacyManager.accountInfo
        val chineseRegion = privacyManager.isChineseRegion()
        val loadServices = ServiceLoaderProvider.loadServices(IRemoteConfig::class.java)
        val iRemoteConfig = loadServices.firstOrNull()

        if (iRemoteConfig != null) {
            LogDelegate.logInfo("load remote config init ")
            remoteConfig = iRemoteConfig
            LogDelegate.logInfo("channel is ${accountInfo.channel} ")
            iRemoteConfig.init(
                boundPrivacyName,
                accountInfo.channel,
                chineseRegion,
                ProcessLifecycleOwner.get().lifecycleScope
            ) { b ->
                handleRemoteConfig(iRemoteConfig, callback, b)
            }

            iRemoteConfig.initGoodReputation(
                boundPrivacyName,
                ProcessLifecycleOwner.get().lifecycleScope
            ) { tabConfig ->
                handleGoodReputation(tabCallBack, tabConfig)
            }
        }
    }

    /**
     * Copies each non-empty product list into featureConfig as a mutable copy, so null or empty
     * lists leave the current values in place. If an exception is caught, it is printed, and the
     * modules and callback are still notified.
     */
    private fun handleRemoteConfig(iRemoteConfig: IRemoteConfig, callback: ((Boolean) -> Unit)?, b: Boolean) {
        LogDelegate.logInfo("request remote config success $b")
        try {
            val featureConfig = host.featureConfig
            if (!iRemoteConfig.hwSubPds.isNullOrEmpty()) {
                LogDelegate.logInfo("has sub pd config")
                featureConfig.hwSubPds = iRemoteConfig.hwSubPds?.toMutableList()
            }
            if (!iRemoteConfig.hwPrePds.isNullOrEmpty()) {
                LogDelegate.logInfo("has per pd config")
                featureConfig.hwPrePds = iRemoteConfig.hwPrePds?.toMutableList()
            }
            if (!iRemoteConfig.hwAllPds.isNullOrEmpty()) {
                featureConfig.hwAllPds = iRemoteConfig.hwAllPds?.toMutableList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        for (s in ServiceLoaderProvider.loadServices(IInit::class.java)) {
            s.requestRemoteConfig(b)
        }

        callback?.invoke(b)
    }

    /**
     * A needed rating config is applied now if privacy is already agreed; otherwise it is
     * deferred. Each deferral overwrites the previous one, so only the latest is kept. tabCallBack
     * receives "" when tabConfig is null.
     */
    private fun handleGoodReputation(tabCallBack: ((String) -> Unit)?, tabConfig: String?) {
        val gradeConfig = GradeHelper.parseRemoteConfig(tabConfig)
        if (GradeHelper.isGradeNeeded(gradeConfig)) {
            if (reputationReady.get()) {
                applyReputation(gradeConfig)
            } else {
                pendingReputationCallback = { applyReputation(gradeConfig) }
            }
        }
        LogDelegate.logInfo("request good reputation success ")
        tabCallBack?.invoke(tabConfig ?: "")
    }

    private fun applyReputation(gradeConfig: GoodReputationBean) {
        // Uses host.requiredContext, which startInit fills with the application context.
        GradeHelper.startGradeTask(host.requiredContext, gradeConfig)
    }
}
