/*
 * Routes ad requests from the app to whichever registered ad SDK wrapper is current, and gates
 * each show or request call on a parsed remote configuration plus launch counters kept in MMKV.
 * Providers extend BaseAds and are registered through init into adsByType under their getAdsType
 * value. currentAds is then picked by registration order, by the remote config's adsType through
 * refreshCurrentAds, or by setAdsType. Each show method first asks isShowEnabled, then calls the
 * provider, and most of them turn a missing provider or a thrown exception into a listener
 * callback plus a false or null result. The launch counter is bumped once per process by the first
 * init call, and no ad passes the gate until a remote config has been set, loaded or read back
 * from the optional cache.
 */
package com.belroro.ads

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.CheckResult
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.belroro.ads.utils.AdLogUtils
import com.tencent.mmkv.MMKV
import app.ads.config.AdsAppConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import privacy.PrivacyController
import remote.RemoteConfigBean
import remote.RemoteConfigParser

/**
 * 广告展示
 */
object AdsUtils {

    /**
     * When true and debugMode is on, logAds sends all messages through AdLogUtils in one call
     * instead of one Log.e line per message.
     */
    private var aggregateLog: Boolean = false
    /**
     * These format keys are passed to isShowEnabled to pick the switch and counters, and they are
     * also part of the persisted last-display key: "last_" + "showBanner" + "openNum" gives
     * "last_showBanneropenNum".
     */
    const val KEY_SHOW_OS: String = "showOs"
    const val KEY_SHOW_BANNER: String = "showBanner"
    const val KEY_SHOW_INTERSTITIAL: String = "showInterstitial"
    const val KEY_SHOW_REWARD: String = "showReward"
    const val KEY_SHOW_INFO_FLOW: String = "showInfoFlow"
    const val KEY_SHOW_ALL_SCREEN: String = "showAllScreen"
    const val KEY_SHOW_CONTENT: String = "showContent"
    const val KEY_SHOW_FLOAT: String = "showFloat"

    /**
     * Handed to RewardListener.interceptProcess, and declared next to ProcessHook, whose execute
     * receives one as well.
     */
    interface ProcessCallback {
        fun onComplete()

        fun cancel()
    }

    /**
     * Receives step messages through onStep and a ProcessCallback through execute; nothing in this
     * object calls it.
     */
    interface ProcessHook {
        fun onStep(vararg msgs: Any)

        fun execute(callback: ProcessCallback)
    }

    /**
     * Contract each ad SDK wrapper implements; the AdsUtils show methods forward to these members
     * after their own gating, so an implementation only sees calls that already passed
     * isShowEnabled.
     */
    interface AdProvider {
        fun init(context: Context)
        /**
         * The default builds an AdLoader bound to this provider, which is what
         * requestInteractionAd returns unless a provider overrides it.
         */
        fun requestInteraction(context: Context, codeId: String? = null) : LoadRequest? {
            return AdLoader(this, codeId)
        }
        /**
         * The Boolean result is passed straight back by showOsAdWithCode and
         * showOsAdByTypeAndCode; containerId names the view that receives the ad.
         */
        fun showOsAdWithCode(
            activity: FragmentActivity,
            @IdRes containerId: Int,
            codeId: String,
            listener: OsAdListener,
            vararg params: Any
        ): Boolean
        fun showOsAd(
            activity: FragmentActivity,
            @IdRes containerId: Int,
            listener: OsAdListener,
            vararg params: Any
        ): Boolean
        /**
         * Defaults to false, so providers without native express support report failure to
         * showNativeExpressAd instead of throwing.
         */
        fun showNativeExpressAd(
            activity: ComponentActivity,
            mExpressContainer: FrameLayout,
            listener: InteractionListener? = null,
            vararg params: Any?
        ): Boolean = false

        /**
         * The returned object is handed back unchanged by showNativeNotificationAd and
         * showContentAd.
         */
        fun showNativeNotificationAd(
            activity: ComponentActivity,
            listener: NotificationListener
        ): Any

        /**
         * Two overloads: this one takes an explicit ADSBannerConfigBean and backs showBanner and
         * showBannerByType, the next backs the Simple variants.
         */
        fun showBanner(
            activity: ComponentActivity,
            mExpressContainer: FrameLayout,
            config: ADSBannerConfigBean,
            listener: BannerListener? = null
        )
        fun showBanner(
            activity: ComponentActivity,
            mExpressContainer: FrameLayout,
            listener: BannerListener? = null
        )

        /**
         * The codeId overload serves the WithCode and ByTypeAndCode interstitial calls; the one
         * without it also serves showInterstitialWithLimits, which never forwards its cid.
         */
        fun showInteraction(
            activity: ComponentActivity,
            codeId: String,
            listener: ShowListener? = null,
            vararg params: Any
        ): Boolean
        fun showInteraction(
            activity: ComponentActivity,
            listener: ShowListener? = null,
            vararg params: Any
        ): Boolean
        /**
         * Has an empty default body, so a provider that does not override it shows nothing and
         * invokes no callback, while showAllScreenAd still returns Unit.
         */
        fun showAllScreenAd(
            activity: ComponentActivity,
            listener: FullScreenListener,
            vararg params: Any
        ) {}
        /**
         * The codeId overload backs showRewardedAdWithCode and showRewardedAdByTypeAndCode; the
         * next one backs showRewardedAd and showRewardedAdByType.
         */
        fun showRewardedAdWithCode(
            activity: ComponentActivity,
            codeId: String,
            listener: RewardListener,
            vararg params: Any
        ): Boolean
        fun showRewardedAd(
            activity: ComponentActivity,
            listener: RewardListener,
            vararg params: Any
        ): Boolean
        /**
         * Both float overloads default to false, so float ads report failure unless a provider
         * implements them.
         */
        fun showFloatAd(
            activity: ComponentActivity,
            viewGroup: ViewGroup,
            codeId: String,
            listener: ShowListener? = null,
            vararg params: Any
        ): Boolean = false

        fun showFloatAd(
            activity: ComponentActivity,
            viewGroup: ViewGroup,
            listener: ShowListener? = null,
            vararg params: Any
        ): Boolean = false

        /**
         * Empty by default; nothing in AdsUtils calls it.
         */
        fun release() {}
    }

    /**
     * All callbacks have empty defaults, so callers override only the events they need; AdsUtils
     * uses onError to report a closed switch, a missing provider or a caught exception.
     */
    interface BannerListener {
        fun onShow() {}
        fun onClose() {}
        fun onClick() {}
        fun onError(vararg error: Any) {}
        fun onSkip() {}
    }

    interface InteractionListener {
        fun onLoaded() {}
        fun onShow() {}
        fun onClick() {}
        fun onClose() {}
        fun onError(vararg error: Any) {}
    }

    /**
     * Used by interstitial and float ads; showInterstitialWithLimits wraps one of these to count
     * closes before forwarding each event.
     */
    interface ShowListener {
        /**
         * 展示成功
         */
        fun onShow() {}

        /**
         * 跳过
         */
        fun onSkip() {}

        /**
         * 关闭
         */
        fun onClose() {}

        /**
         * 点击
         */
        fun onClick() {}

        /**
         * 错误
         */
        fun onError(vararg error: Any) {}
    }

    /**
     * Unlike the other listeners every member is abstract; showAllScreenAd reports gating, missing
     * provider and exceptions through onSkip, never through onError.
     */
    interface FullScreenListener {
        /**
         * 展示成功。
         */
        fun onShow()

        /**
         *跳过。
         */
        fun onSkip()

        /**
         * 广告点击。
         */
        fun onClick()

        /**
         * 广告关闭。
         */
        fun onClose()

        /**
         * 错误回调。
         * @param code 错误码
         * @param message 错误信息
         */
        fun onError(code: Int, message: String?)
    }

    /**
     * Only onError is called by AdsUtils itself, with a message string; the rest are for providers
     * to invoke.
     */
    interface OsAdListener {
        /**
         * 展示
         *
         * 展示成功回调。
         */
        fun onShow() {}

        /**
         * 错误
         *
         * 错误回调。
         * @param error 错误信息
         */
        fun onError(vararg error: Any) {}

        /**
         * 点击
         *
         *
         * 广告点击。
         */
        fun onClick() {}

        /**
         * 关闭
         *
         *
         * 广告关闭。
         */
        fun onClose() {}

        /**
         * 广告超时。
         */
        fun onTimeout() {}
    }

    /**
     * AdsUtils never calls these itself; it only passes the listener through to the provider.
     */
    interface NotificationListener {
        fun onShow()
        fun onClick()
        fun onClose()
        fun onStateChanged(status: Int)
    }

    /**
     * AdsUtils calls only onError on this listener; the other events are left to the provider.
     */
    interface RewardListener {
        /**
         * 弹出广告回调
         */
        fun onShow() {}

        /**
         * 点击跳过
         */
        fun onSkip() {}

        /**
         * 广告被点击。
         */
        fun onClick() {}

        /**
         * 广告关闭时。
         */
        fun onClose() {}

        /**
         * 错误回调
         */
        fun onError(vararg error: Any) {}

        /**
         * 视频播放完成回调
         */
        fun onComplete(vararg error: Any) {}

        /**
         * 视频播放有效回调
         */
        fun onVerify() {}

        /**
         * 奖励发放回调。
         */
        fun onReward(vararg parameters: Any) {}

        /**
         * Defaults to false; nothing in AdsUtils calls it.
         */
        fun interceptProcess(process: ProcessCallback): Boolean = false
    }

    /**
     * Base for concrete SDK wrappers: it holds the AdsAppConfig, the capability flags, and a
     * one-shot SDK init state that callers can wait for by coroutine or by LiveData.
     */
    abstract class BaseAds: AdProvider {
        /**
         * True for null, empty or whitespace-only strings.
         */
        fun isBlank(s: String?):Boolean{
            return s == null || s.isBlank()
        }
        /**
         * lateinit, so reading it before init or setupAds assigns it throws; init(context) below
         * only logs in that case.
         */
        open lateinit var adsConfig: AdsAppConfig
        /**
         * A fixed string that getAdsType does not use; registration and lookup are keyed by
         * getAdsType only.
         */
        val typeName: String = "BaseAds"
        /**
         * Must return one of the ADSType strings; it is the key in adsByType and is compared with
         * the remote config's adsType in refreshCurrentAds.
         */
        abstract fun getAdsType(): String
        abstract fun isAdsEnabled(): Boolean
        abstract fun isBannerEnabled(): Boolean
        abstract fun isRewardSupported():Boolean
        abstract fun isFullScreenSupported():Boolean
        abstract fun isInterstitialSupported():Boolean


        /**
         * Stores the config and then runs the provider's init; AdsUtils.init calls this only when
         * a remote config exists and its showAds flag is true.
         */
        fun setupAds(context: Context, adsConfig: AdsAppConfig) {
            this.adsConfig = adsConfig
            logAds("-------------adsConfig:${adsConfig}")
            init(context)
        }

        open fun supportsOnlineConfig(): Boolean {
            return false
        }

        open fun isNativeSupported(): Boolean {
            return false
        }

        open fun isFloatSupported(): Boolean {
            return false
        }

        /**
         * Defaults to -1, the same number as AdsInitState.FAILURE; nothing in this class reads it.
         */
        open fun getDefaultInitState(): Int {
            return -1
        }

        /**
         * When false, awaitInitStateWithTimeout and observeAdsInitStateOneTimes answer NOT_SUPPORT
         * at once; a provider that reports its SDK init state must override this to return true.
         */
        open fun isInitRequired(): Boolean {
            return false
        }

        /**
         * Subclasses are expected to call super so a missing adsConfig gets logged before the SDK
         * starts.
         */
        override fun init(context: Context) {
            if(!::adsConfig.isInitialized){
                logAds("-------------请先设置AdsConfig")
            }
        }

        /**
         * String identifiers for the supported SDKs; getAdsType returns one, and NONE makes
         * refreshCurrentAds and setAdsType clear currentAds.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ADSType {
            companion object {
                const val NONE = ""
                const val TT_ADS = "TT_ADS"
                const val HW_ADS = "HW_ADS"
                const val GOOGLE_ADS = "GOOGLE_ADS"
                const val XIAOMI_ADS = "XIAOMI_ADS"
                const val OPPO_ADS  = "OPPO_ADS"
                const val VIVO_ADS  = "VIVO_ADS"
                const val ADHUB_ADS = "ADHUB_ADS"
                const val VUNGLE_ADS = "VUNGLE_ADS"
                const val XY_ADS = "XY_ADS"
                const val AB_ADS = "AB_ADS"
                const val FS_ADS = "FS_ADS"
                const val TUIA_ADS = "TUIA_ADS"
                const val GOOGLE_AD_MANAGER = "GOOGLE_AD_MANAGER"
                const val GroMore_ADS = "GroMore_ADS"
                const val ROULAX_ADS = "ROULAX_ADS"
                const val GOOGLE_MAX_ADS = "GOOGLE_MAX_ADS"
                const val BEIZI_ADS = "BEIZI_ADS"
                const val TOPON_ADS = "TOPON_ADS"
                const val TOPON_OVERSEAS_ADS = "TOPON_OVERSEAS_ADS"
                const val GOOGLE_NEXT_MOBILE = "Next_Gen_GMA"
            }
        }

        /**
         * Integer id kinds; nothing in this object reads them.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ADSIdType {
            companion object {
                const val APP_ID: Int = 1
                const val OS_ID: Int = 2
                const val REWARDER_ID: Int = 3
            }
        }

        /**
         * Convenience wrappers; both go through setInitState, so they can be called from any
         * thread.
         */
        fun markInitFailure() {
            setInitState(AdsInitState.FAILURE)
        }

        fun markInitSuccess() {
            setInitState(AdsInitState.SUCCESS)
        }

        /**
         * Publishes the SDK init result once: it stores the state, completes any pending coroutine
         * waiter and pushes the value to any pending LiveData observers.
         */
        fun setInitState(state: Int) {
            // MutableLiveData.setValue must run on the main thread, so calls from other threads
            // re-post themselves through Dispatchers.Main and pass this check on the second run.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                GlobalScope.launch(Dispatchers.Main) { setInitState(state) }
                return
            }
            // Set before notifying, so a waiter that wakes up and reads initState sees the new
            // value.
            initState = state
            initStateDeferred?.complete(state)
            initStateLiveData?.setValue(state)

            // Both are dropped after one use; later callers see a state other than NONE and get it
            // directly, so a second setInitState only updates initState.
            initStateDeferred = null
            initStateLiveData = null
        }

        /**
         * Suspends until the SDK reports its init state or the timeout ends; for example, 1
         * arrives after markInitSuccess, and -3 comes back when nothing is reported within
         * timeoutMillis.
         */
        @CheckResult(suggest = "返回状态不为成功不代表skd初始化失败，有可以是-2,代表没有实现sdk初始化状态监听")
        open suspend fun awaitInitStateWithTimeout(timeoutMillis: Long): Int {
            // Providers that do not track init state answer -2 without waiting.
            if (!isInitRequired()) {
                return AdsInitState.NOT_SUPPORT
            }
            // Fast path: a state already recorded is returned without touching the main thread.
            initState.takeIf { it != AdsInitState.NONE }?.let { return it }
            // withTimeoutOrNull yields null on expiry, which is mapped to TIME_OUT below; the
            // deferred is not cleared then, so a later setInitState still completes it.
            val state = withTimeoutOrNull(timeoutMillis) {
                // Runs on Main so that reading or creating initStateDeferred cannot interleave
                // with setInitState, which also runs on Main; the second initState check catches a
                // state set while switching threads, and concurrent waiters share one deferred.
                withContext(Dispatchers.Main) {
                    initState.takeIf { it != AdsInitState.NONE }?.let { CompletableDeferred(it) }
                        ?: initStateDeferred ?: CompletableDeferred<Int>().also { initStateDeferred = it }
                }.await()
            }
            // TIME_OUT is -3, which is why the CheckResult note warns that a non-success result
            // does not prove the SDK failed.
            return state ?: AdsInitState.TIME_OUT
        }

        // 初始化状态获取
        @MainThread
        open fun observeAdsInitStateOneTimes(owner: LifecycleOwner, observer: Observer<Int>) {
            // Callers get the result synchronously when init tracking is off or a state already
            // exists; otherwise delivery waits for setInitState.
            if (!isInitRequired()) {
                observer.onChanged(AdsInitState.NOT_SUPPORT)
                return
            }
            // A recorded state is delivered at once and no LiveData is created.
            initState.takeIf { it != AdsInitState.NONE }?.let {
                observer.onChanged(it)
                return
            }
            // Reuses the pending LiveData so several observers wait on one instance; a fresh
            // MutableLiveData() has no value, so nothing is delivered until setInitState posts
            // one.
            val liveData = initStateLiveData ?: MutableLiveData<Int>()
            // Delivers a single state change, then stops observing
            liveData.observe(owner, object : Observer<Int> {
                override fun onChanged(value: Int) {
                    observer.onChanged(value)
                    liveData.removeObserver(this)
                }
            })
            // Stored only after observing, and cleared again by setInitState once the value is
            // posted.
            initStateLiveData = liveData
        }

        /**
         * Init state codes: 0 means nothing reported yet, 1 and -1 come from the SDK, and -2 and
         * -3 are produced only by the await and observe helpers.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class AdsInitState {
            companion object {
                const val NONE = 0
                const val SUCCESS = 1
                const val FAILURE = -1
                const val NOT_SUPPORT = -2
                const val TIME_OUT = -3
            }
        }
        // 初始化状态
        var initState: Int = AdsInitState.NONE
            private set
        /**
         * Pending one-shot channels created lazily by the observe and await helpers and set back
         * to null by setInitState.
         */
        var initStateLiveData: MutableLiveData<Int>? = null
        var initStateDeferred: CompletableDeferred<Int>? = null
        internal var initStateObserver: InitStateObserver? = null

    }

    /**
     * Log tag used by every logAds call.
     */
    const val TAG:String = "AdsUtils"
    /**
     * Set and read only through the setter and getter below; nothing else in this object uses it.
     */
    private var privacyController: PrivacyController? = null
    /**
     * Provider that the untyped show methods dispatch to; null makes them report the
     * not-configured error.
     */
    private var currentAds: BaseAds? = null
    /**
     * Mirrors the remote config's adsType or the value given to setAdsType, and can differ from
     * currentAds when that type has no registered provider.
     */
    private var currentAdsType = BaseAds.ADSType.NONE
    /**
     * ConcurrentHashMap so lookups by the ByType methods can run alongside registration; each
     * provider is keyed by its getAdsType, and a second provider of the same type replaces the
     * first.
     */
    internal var adsByType = ConcurrentHashMap<String, BaseAds>()
    internal var channel: String? = null
    /**
     * Only set by init when a non-null delegate is passed, so a later init without one keeps the
     * earlier delegate; setAdListener can clear it.
     */
    private var adListener: AdBannerView.BannerDelegate? = null

    /**
     * MMKV instance named "ads", created on first use; it holds the launch count, the last-display
     * launch per format and the per-placement interstitial close counts.
     */
    @get:JvmName("adsCacheValue")
    private val adsCache by lazy {
        return@lazy createAdsCache()
    }

    /**
     * The setter also switches AdLogUtils output, so both logAds paths and AdLogUtils follow one
     * flag.
     */
    @kotlin.jvm.JvmStatic
    var debugMode: Boolean = false
        set(value) {
            AdLogUtils.config.enabled = value
            field = value
        }

    /**
     * Parsed remote configuration; null means no ad passes isShowEnabled. getRemoteConfig fills it
     * from the optional cache on first access.
     */
    private var remoteConfig: RemoteConfigBean? = null

    /**
     * Returns the context itself when it is an Application, else its applicationContext when that
     * is one, else null.
     */
    fun Context.asApplication(): Application? {
        if (this is Application) return this
        val applicationContext = applicationContext
        if (applicationContext is Application) return applicationContext
        return null
    }


    /**
     * Launch number of this process, copied from the persisted count in initOpenCounts; it stays 0
     * until the first init.
     */
    private var initializedCount = 0
    /**
     * Off by default; enableCache must be called before the first getRemoteConfig for the cached
     * config to be read back.
     */
    private var cacheEnabled: Boolean = false
    /**
     * MMKV key of the persisted launch counter, incremented once per process.
     */
    private const val KEY_INITIALIZED_NUM: String = "InitializedNum"
    const val REMOTE_CONFIG_CACHE_KEY: String = "RemoteConfigCache"
    /**
     * Suffix of the per-format last-display keys written by isShowEnabled and read by
     * initOpenCounts.
     */
    private const val KEY_LAST_DISPLAY_NUM_SUFFIX: String = "openNum"

    /**
     * Guards initOpenCounts so the launch counter goes up only once per process, however many
     * providers are registered.
     */
    private var initialized = false

    /**
     * Registers one provider and, on the first call, starts a new launch count; call it once per
     * SDK wrapper, typically from Application startup.
     */
    @kotlin.jvm.JvmStatic
    fun init(
        context: Context,
        adsConfig: AdsAppConfig,
        adsShowUtil: BaseAds,
        adListener: AdBannerView.BannerDelegate? = null
    ) {
        // Only the first call in a process increments the persisted launch number, so registering
        // three providers still counts one launch.
        if (!initialized) {
            initOpenCounts()
            initialized = true
        }
        // The first provider registered becomes current, and a later provider of that same type
        // replaces it; refreshCurrentAds below can then override both choices from the remote
        // config.
        if (currentAds == null) {
            currentAds = adsShowUtil
            currentAdsType = adsShowUtil.getAdsType()
        }
        // Also covers the first call, where the type was just set from this same provider.
        if (currentAdsType == adsShowUtil.getAdsType()) {
            currentAds = adsShowUtil
        }
        initChannel(context)
        // Set directly so providers registered without a remote config still hold their config;
        // setupAds sets it again when it runs.
        adsShowUtil.adsConfig = adsConfig
        adsByType[adsShowUtil.getAdsType()] = adsShowUtil
        // A null delegate leaves an earlier one in place.
        adListener?.let {
            this.adListener = adListener
        }

        logAds("init adsRemoteConfig: ${getRemoteConfig()}")
        val asset = getRemoteConfig()
        // Without a remote config the provider is only registered; its SDK init through setupAds
        // is skipped here.
        if (asset != null) {
            refreshCurrentAds()
            logAds("init showAds: ${asset.showAds}")
            if (asset.showAds) {
                adsShowUtil.setupAds(context, adsConfig)
            }
        }
    }

    /**
     * Writes nothing unless debugMode is on; each line is prefixed with the current provider's
     * type.
     */
    @kotlin.jvm.JvmStatic
    fun logAds(vararg msgs: String) {
        if (debugMode) {
            // AdLogUtils.config.offset is set back to 0 afterwards, not to whatever value it held
            // before.
            if (aggregateLog) {
                AdLogUtils.config.offset = 1
                AdLogUtils.eTagged(TAG, "===========广告商类型" + currentAds?.getAdsType() + "========>> ", *msgs)
                AdLogUtils.config.offset = 0
            } else {
                // Non-aggregate mode logs each message as its own error-level line.
                for (msg in msgs) Log.e(
                    TAG,
                    "===========广告商类型" + currentAds?.getAdsType() + "========>> " + msg
                )
            }
        }
    }

    /**
     * Shows a splash-style ad through the current provider; false means the switch was closed, no
     * provider is current, or the provider threw, and each case also reaches listener.onError.
     */
    @kotlin.jvm.JvmStatic
    fun showOsAd(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean {
        // isShowEnabled for this key also applies the start-launch and interval rule, so a closed
        // result can simply mean this launch is skipped.
        if (!isShowEnabled(KEY_SHOW_OS)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        // Exceptions thrown synchronously by the provider are caught here and reported through
        // onError; errors raised later in SDK callbacks are not.
        try {
            // The return inside let leaves showOsAd itself with the provider's result, so the
            // lines after it run only when currentAds is null.
            currentAds?.let { ads ->
                return ads.showOsAd(activity, containerId, listener, *params)
            }
            listener.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Same gate as showOsAd but targets the provider registered under type, whatever currentAds
     * is; an unregistered type reports the not-configured error.
     */
    @kotlin.jvm.JvmStatic
    fun showOsAdByType(
        type: String,
        activity: FragmentActivity,
        @IdRes containerId: Int,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_OS)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            // Looks up the registry directly, so it works even when refreshCurrentAds left
            // currentAds null for a different adsType.
            val ads = adsByType[type]
            if (ads == null) {
                listener.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showOsAd(activity, containerId, listener, *params)
            }
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Variant of showOsAd that passes an explicit codeId to the current provider.
     */
    @kotlin.jvm.JvmStatic
    fun showOsAdWithCode(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        codeId: String,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_OS)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            currentAds?.let { ads ->
                return ads.showOsAdWithCode(activity, containerId, codeId, listener, *params)
            }
            listener.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Combines the type lookup of showOsAdByType with the explicit codeId of showOsAdWithCode.
     */
    @kotlin.jvm.JvmStatic
    fun showOsAdByTypeAndCode(
        type: String,
        activity: FragmentActivity,
        @IdRes containerId: Int,
        codeId: String,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_OS)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                listener.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showOsAdWithCode(activity, containerId, codeId, listener, *params)
            }
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns Any?: false when gated or when no provider is current, the provider's Boolean when
     * dispatched, and null after an exception; onError is called with no arguments here.
     */
    @kotlin.jvm.JvmStatic
    fun showNativeExpressAd(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        listener: InteractionListener?,
        vararg params: Any
    ): Any? {
        // Gated by the info-flow switch and counters.
        if (!isShowEnabled(KEY_SHOW_INFO_FLOW)) {
            logAds("KEY_SHOW_INFOFLOW: 信息广告等于空")
            listener?.onError()
            return false
        }
        try {
            currentAds?.let { ads ->
                return ads.showNativeExpressAd(activity, mExpressContainer, listener, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener?.onError()
            return false
        } catch (e: Exception) {
            logAds("showNativeExpressAd  error: ${e.message ?: ""}")
            listener?.onError()
            e.printStackTrace()
        }
        // Reached only after a caught exception, which is why this path returns null instead of
        // false.
        return null
    }

    /**
     * Gated by KEY_SHOW_CONTENT; it has no error callback, so callers tell outcomes apart by the
     * return: the provider's object, false when gated or when no provider is current, null after
     * an exception.
     */
    @kotlin.jvm.JvmStatic
    fun showNativeNotificationAd(
        activity: ComponentActivity,
        listener: NotificationListener
    ): Any? {
        if (!isShowEnabled(KEY_SHOW_CONTENT)) {
            logAds("showNativeNotificationAd: ")
            return false
        }
        try {
            // AdProvider declares a non-null result, so the fallback below is reached only when
            // currentAds is null.
            currentAds?.showNativeNotificationAd(activity, listener)?.let { return it }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            logAds("showNativeNotificationAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same as showNativeNotificationAd but looks the provider up by type in adsByType.
     */
    @kotlin.jvm.JvmStatic
    fun showContentAd(
        type: String,
        activity: ComponentActivity,
        listener: NotificationListener
    ): Any? {
        if (!isShowEnabled(KEY_SHOW_CONTENT)) {
            logAds("KEY_SHOW_CONTENT: 内容广告等于空")
            return false
        }
        try {
            // An unregistered type falls through to the false result below.
            adsByType[type]?.showNativeNotificationAd(activity, listener)?.let { return it }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            logAds("showNativeNotificationAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Shows a banner with an explicit config through the current provider; nothing is returned, so
     * outcomes come only through the listener.
     */
    @kotlin.jvm.JvmStatic
    fun showBanner(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        config: ADSBannerConfigBean,
        listener: BannerListener? = null
    ) {
        if (!isShowEnabled(KEY_SHOW_BANNER)) {
            logAds("showBanner: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return
        }
        try {
            // The return exits showBanner once the provider has been called, so the not-configured
            // error below is reached only when currentAds is null.
            currentAds?.let { ads ->
                ads.showBanner(activity, mExpressContainer, config, listener)
                return
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener?.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showBanner  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
    }

    /**
     * Banner through the current provider using its own default config.
     */
    @kotlin.jvm.JvmStatic
    fun showBannerSimple(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        listener: BannerListener? = null
    ) {
        if (!isShowEnabled(KEY_SHOW_BANNER)) {
            logAds("showBanner: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return
        }
        try {
            currentAds?.let { ads ->
                ads.showBanner(activity, mExpressContainer, listener)
                return
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener?.onError("----------广告未配置,请检查adsShowUtil是否设置------------")
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showBanner  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
    }

    /**
     * Banner with an explicit config from the provider registered under type.
     */
    @kotlin.jvm.JvmStatic
    fun showBannerByType(
        type: String,
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        config: ADSBannerConfigBean,
        listener: BannerListener? = null
    ) {
        if (!isShowEnabled(KEY_SHOW_BANNER)) {
            logAds("showBanner: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return
        }
        try {
            adsByType[type]?.let { ads ->
                ads.showBanner(activity, mExpressContainer, config, listener)
                return
            }
            listener?.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showBanner  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
    }

    /**
     * Banner from the provider registered under type using that provider's default config.
     */
    @kotlin.jvm.JvmStatic
    fun showBannerByTypeSimple(
        type: String,
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        listener: BannerListener? = null
    ) {
        if (!isShowEnabled(KEY_SHOW_BANNER)) {
            logAds("showBanner: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return
        }
        try {
            adsByType[type]?.let { ads ->
                ads.showBanner(activity, mExpressContainer, listener)
                return
            }
            listener?.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showBanner  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
    }

    /**
     * Interstitial for a given codeId through the current provider, returning its Boolean.
     */
    @kotlin.jvm.JvmStatic
    fun showInterstitialWithCode(
        activity: ComponentActivity,
        codeId: String,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            listener?.onError("showInterstitial: 在线开关配置关闭")
            return false
        }
        try {
            currentAds?.let { ads ->
                return ads.showInteraction(activity, codeId, listener, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener?.onError("广告未配置,请检查adsShowUtil是否设置")
            return false
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Interstitial for a given codeId from the provider registered under type.
     */
    @kotlin.jvm.JvmStatic
    fun showInterstitialByTypeAndCode(
        type: String,
        activity: ComponentActivity,
        codeId: String,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            listener?.onError("showInterstitial: 在线开关配置关闭")
            return false
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                listener?.onError("广告未配置,请检查adsShowUtil是否设置")
                return false
            } else {
                return ads.showInteraction(activity, codeId, listener, *params)
            }
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }


    /**
     * Interstitial through the current provider with no codeId.
     */
    @kotlin.jvm.JvmStatic
    fun showInterstitialAd(
        activity: ComponentActivity,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            listener?.onError("showInterstitial: 在线开关配置关闭")
            return false
        }
        try {
            currentAds?.let { ads ->
                return ads.showInteraction(activity, listener, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener?.onError("广告未配置,请检查adsShowUtil是否设置-")
            return false
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Interstitial from the provider registered under type, without a codeId.
     */
    @kotlin.jvm.JvmStatic
    fun showInterstitialByType(
        type: String,
        activity: ComponentActivity,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            listener?.onError("showInterstitial: 在线开关配置关闭")
            return false
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                listener?.onError("广告未配置,请检查adsShowUtil是否设置")
                return false
            } else {
                return ads.showInteraction(activity, listener, *params)
            }
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns a LoadRequest from the current provider, or null when the interstitial gate is
     * closed, no provider is current or the call throws; it calls isShowEnabled like the show
     * methods do.
     */
    @kotlin.jvm.JvmStatic
    fun requestInteractionAd(context: Context, codeId: String?) : LoadRequest? {
        if (!isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            return null
        }
        try {
            // Unless the provider overrides it, this is AdProvider's default, an AdLoader built
            // with this provider and codeId.
            return currentAds?.requestInteraction(context, codeId)
        } catch (e: Exception) {
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Rewarded ad with an explicit codeId through the current provider; the listener is required,
     * so every failure reaches its onError.
     */
    @kotlin.jvm.JvmStatic
    fun showRewardedAdWithCode(
        activity: ComponentActivity,
        codeId: String,
        listener: RewardListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_REWARD)) {
            logAds("showRewardedAds: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        }
        try {
            currentAds?.let { ads ->
                return ads.showRewardedAdWithCode(activity, codeId, listener, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showRewardedAds  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Rewarded ad with a codeId from the provider registered under type.
     */
    @kotlin.jvm.JvmStatic
    fun showRewardedAdByTypeAndCode(
        type: String,
        activity: ComponentActivity,
        codeId: String,
        listener: RewardListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_REWARD)) {
            logAds("showRewardedAds: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                listener.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showRewardedAdWithCode(activity, codeId, listener, *params)
            }
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showRewardedAds  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Rewarded ad from the provider registered under type, without a codeId.
     */
    @kotlin.jvm.JvmStatic
    fun showRewardedAdByType(
        type: String,
        activity: ComponentActivity,
        listener: RewardListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_REWARD)) {
            logAds("showRewardedAds: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                listener.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showRewardedAd(activity, listener, *params)
            }
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showRewardedAds  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Decides whether format type may show in this launch from remote config switches and launch
     * counts. Example with start 3 and interval 2: launch 3 shows and stores 3; launches 4 and 5
     * give 4-3-1=0 and 5-3-1=1, both below 2, so they are hidden; launch 6 gives 2 and shows.
     * Counts are loaded once per launch, so repeated calls in one launch give the same answer.
     */
    fun isShowEnabled(type: String): Boolean {
        getRemoteConfig()?.let {
            // Persisted key of the launch at which this format last passed, written each time the
            // check passes.
            val openKey = "last_${type}${KEY_LAST_DISPLAY_NUM_SUFFIX}"
            var lastDisplayNum = 0
            var intervalShowNum = 0
            var canShow = false
            var startDisplayNum = 0
            // Each branch copies the format's start launch, interval, switch and last-display
            // launch; float sets only its switch, so it passes whenever showAds and showFloat are
            // both true, and an unknown type leaves canShow false.
            if(type == KEY_SHOW_OS){
                lastDisplayNum = osOpenCount
                startDisplayNum = it.osStartNum
                intervalShowNum = it.osIntervalNum
                canShow = it.showOs
            }else if(type == KEY_SHOW_BANNER){
                startDisplayNum = it.bannerStartNum
                intervalShowNum = it.bannerIntervalNum
                lastDisplayNum = bannerOpenCount
                canShow = it.showBanner
            }else if(type == KEY_SHOW_INTERSTITIAL){
                startDisplayNum = it.interstitialStartNum
                intervalShowNum = it.interstitialIntervalNum
                lastDisplayNum = interstitialOpenCount
                canShow = it.showInterstitial
            }else if(type == KEY_SHOW_REWARD){
                startDisplayNum = it.rewardStartNum
                intervalShowNum = it.rewardIntervalNum
                lastDisplayNum = rewardOpenCount
                canShow = it.showReward
            }else if(type == KEY_SHOW_INFO_FLOW){
                startDisplayNum = it.infoFlowStartNum
                intervalShowNum = it.infoFlowIntervalNum
                lastDisplayNum = infoFlowOpenCount
                canShow = it.showInfoFlow
            }else if(type == KEY_SHOW_ALL_SCREEN){
                startDisplayNum = it.allScreenStartNum
                intervalShowNum = it.allScreenIntervalNum
                lastDisplayNum = allScreenOpenCount
                canShow = it.showAllScreen
            }else if(type == KEY_SHOW_CONTENT){
                startDisplayNum = it.contentStartNum
                intervalShowNum = it.contentIntervalNum
                lastDisplayNum = contentOpenCount
                canShow = it.showContent
            }else if(type == KEY_SHOW_FLOAT){
                canShow = it.showFloat
            }


            logAds("is show ads: ${it.showAds}  + $type  $canShow")
            // The global showAds flag and the per-format switch must both be on before the
            // counters are consulted.
            if (!it.showAds || !canShow) {
                logAds("showAds为false或者adstype为false")
                return false
            }
            // A start launch of 0 or below turns the counter rule off, and the format shows on
            // every launch.
            if(startDisplayNum > 0){
                logAds("isAdOpen: $type  当前初始化次数为 $initializedCount  配置的启动次数$startDisplayNum")
                // The configured start launch always shows, and it is stored as the last-display
                // launch so intervals count from it.
                if (initializedCount == startDisplayNum) {
                    logAds("isAdOpen: $type  当前初始化次数为 $initializedCount  与配置的启动次数${startDisplayNum} 相同  显示")
                    adsCache.encode(openKey, initializedCount)
                    return true
                }
                // Launches before the start launch fall through to false.
                if(initializedCount > startDisplayNum){
                    // Subtracting 1 counts only the launches skipped in between; with interval 1
                    // the ad shows on every second launch after the last display.
                    if (intervalShowNum > 0 && initializedCount - lastDisplayNum - 1 >= intervalShowNum) {
                        adsCache.encode(openKey, initializedCount)
                        logAds("isAdOpen: $type  当前初始化次数为 $initializedCount 上次显示时的次数为$lastDisplayNum  >= 配置的间隔显示次数$intervalShowNum  显示")
                        return true
                    }else{
                        // After the start launch, an interval of 0 or below means every launch
                        // shows.
                        if(intervalShowNum <=0){
                            logAds("isAdOpen: $type  当前间隔为 $intervalShowNum  直接展示")
                            adsCache.encode(openKey, initializedCount)
                            return true
                        }
                    }
                    logAds("isAdOpen: $type  当前初始化次数为 $initializedCount 上次显示时的次数为$lastDisplayNum <配置的间隔显示次数$intervalShowNum  不显示")
                }
                return false
            }else {
                return true
            }
        }
        // Without any remote config every format is blocked.
        return false
    }

    /**
     * Resolves the distribution channel once from the UMENG_CHANNEL manifest meta-data and
     * re-applies the remote adsType afterwards.
     */
    @kotlin.jvm.JvmStatic
    fun initChannel(context: Context) {
        // After the first resolution later calls only refresh the current provider, so setChannel
        // or setChannelByKey is the only way to change channel.
        if (channel != null) {
            if (getRemoteConfig() != null) {
                refreshCurrentAds()
            }
            return
        }
        // getMetaData returns numeric meta-data as its string form, which is why the numeric codes
        // below match.
        val channelValue = getMetaData(context.applicationContext, "UMENG_CHANNEL")
        var channelKey = channelValue
        // A missing entry becomes "umeng", which the table below maps to "qq".
        if(channelKey == null){
            logAds("从META_DATA中获取UMENG_CHANNEL失败")
            channelKey = "umeng"
        }
        logAds("当前渠道为 $channel")
        // Numeric codes map to channel names, for example "6" becomes "oppo". Any other value hits
        // else, which yields the still-null channel, so the raw key is kept below: "huawei" stays
        // "huawei".
        channel = when (channelKey) {
            "1" -> "360"
            "2" -> "qq"
            "3" -> "pp"
            "4" -> "xiaomi"
            "5" -> "flyme"
            "6" -> "oppo"
            "8" -> "huawei"
            "9" -> "baidu"
            "10" -> "91"
            "11" -> "android"
            "12" -> "Google"
            "13" -> "vivo"
            "14" -> "samsung"
            "15" -> "coolapk"
            "16" -> "honor"
            "umeng" -> "qq"
            else -> channel
        }
        if(channel == null){
            channel = channelKey
        }
        if (getRemoteConfig() != null) {
            refreshCurrentAds()
        }
    }

    // A known numeric current channel overrides the given key
    @kotlin.jvm.JvmStatic
    fun setChannelByKey(key : String) {
        // A key given here is used as is unless the current channel is one of the numeric codes
        // below; this table is separate from the one in initChannel, so "1" becomes "umeng" here
        // but "360" there.
        var key1 = key

        channel?.let {
            when (it) {
                "1", "3", "9", "10", "11" -> key1 = "umeng"
                "2" -> key1 = "qq"
                "4" -> key1 = "xiaomi"
                "5" -> key1 = "flyme"
                "6" -> key1 = "oppo"
                "8" -> key1 = "huawei"
                "12" -> key1 = "google"
                "13" -> key1 = "vivo"
                "14" -> key1 = "samsung"
                "15" -> key1 = "coolapk"
                "16" -> key1 = "honor"
            }
        }
        // The current provider is refreshed only when a remote config exists.
        channel = key1

        getRemoteConfig()?.let {
            refreshCurrentAds()
        }

        logAds("setChannel(key :String)  当前渠道为 $channel")
    }

    /**
     * Starts a new launch: increments the persisted launch number, then loads each format's
     * last-display launch into memory for isShowEnabled. Example: stored 4 becomes 5, and a banner
     * last shown at launch 3 loads bannerOpenCount as 3.
     */
    fun initOpenCounts() {
        // The count is written first and then read back, so initializedCount matches what is
        // persisted, and starts at 1 on a fresh install.
        adsCache.encode(KEY_INITIALIZED_NUM, getInitializedNum() + 1)
        initializedCount = getInitializedNum()
        // Float has no counter here, matching isShowEnabled, which applies no launch rule to it.
        osOpenCount = adsCache.decodeInt("last_${KEY_SHOW_OS}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
        bannerOpenCount = adsCache.decodeInt("last_${KEY_SHOW_BANNER}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
        interstitialOpenCount =
            adsCache.decodeInt("last_${KEY_SHOW_INTERSTITIAL}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
        rewardOpenCount =
            adsCache.decodeInt("last_${KEY_SHOW_REWARD}${KEY_LAST_DISPLAY_NUM_SUFFIX}", 0)
        infoFlowOpenCount =
            adsCache.decodeInt("last_${KEY_SHOW_INFO_FLOW}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
        allScreenOpenCount =
            adsCache.decodeInt("last_${KEY_SHOW_ALL_SCREEN}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
        contentOpenCount =
            adsCache.decodeInt("last_${KEY_SHOW_CONTENT}$KEY_LAST_DISPLAY_NUM_SUFFIX", 0)
    }

    /**
     * Last-display launch per format as loaded at startup; isShowEnabled updates only the
     * persisted value, so these stay fixed for the rest of the process.
     */
    var osOpenCount = 0
    var bannerOpenCount = 0
    var interstitialOpenCount = 0
    var rewardOpenCount = 0
    var infoFlowOpenCount = 0
    var allScreenOpenCount = 0
    var contentOpenCount = 0

    /**
     * Makes sure a channel is resolved, then calls pullRemoteConfig on the IO dispatcher inside
     * GlobalScope; the call returns before the pull starts or finishes.
     */
    @kotlin.jvm.JvmStatic
    fun fetchRemoteConfig(context:Context, privacyName: String, channel: String?, onSuccess: Function0<Unit>? = null, onFailure: Function0<Unit>?){
        // Only resolves the channel when none is set; the channel argument is passed on to
        // pullRemoteConfig as given.
        if (this.channel == null) {
            initChannel(context)
        }
        logAds("当前渠道: ${this.channel}  开始拉取远程配置")
        // GlobalScope ties the request to no lifecycle, so it keeps running after the caller goes
        // away.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                pullRemoteConfig(
                    privacyName,
                    channel,
                    onSuccess,
                    onFailure,
                    context
                )
            }
        }
    }

    /**
     * Same as fetchRemoteConfig with a null channel argument.
     */
    @kotlin.jvm.JvmStatic
    fun requestRemoteConfig(context:Context, privacyName: String, onSuccess: Function0<Unit>? = null, onFailure: Function0<Unit>?){
        fetchRemoteConfig(context,privacyName,null, onSuccess, onFailure)
    }


    /**
     * Applies a raw config string: it is saved to the cache first (when enabled), then parsed into
     * remoteConfig, then used to pick the current provider.
     */
    internal fun loadRemoteConfig(config:String){
        cacheRemoteConfig(config)
        remoteConfig = RemoteConfigParser.parse(config)
        logAds("loadRemoteConfig:bean返回值+1==> ${getRemoteConfig()}")
        refreshCurrentAds()
    }

    /**
     * Makes currentAds follow the remote config's adsType; NONE or a type with no registered
     * provider leaves currentAds null, so the untyped show methods report the not-configured
     * error. Does nothing without a remote config.
     */
    fun refreshCurrentAds() {
        getRemoteConfig()?.let { asset ->
            currentAdsType = asset.adsType
            // NONE turns off the untyped show methods, while the ByType methods still reach
            // registered providers.
            if (currentAdsType == BaseAds.ADSType.NONE) {
                currentAds = null
                return
            }
            // Unlike setAdsType, an unregistered type clears currentAds here.
            if (adsByType.containsKey(currentAdsType)) {
                currentAds = adsByType[currentAdsType]
            }else{
                currentAds = null
            }
        }
    }

    /**
     * Lets getRemoteConfig fall back to the cache at most once per process.
     */
    private var firstLoadPending = true
    private fun loadRemoteConfigFromCache(): RemoteConfigBean? {
        // Checked before the flag is cleared, so turning the cache on later still allows one cache
        // read.
        if (!cacheEnabled) return null
        // After one attempt, even one that found nothing, getRemoteConfig stays null until a
        // config is loaded or set.
        if (!firstLoadPending) return null
        firstLoadPending = false
        // The raw config lives in the default MMKV instance, not in the "ads" instance that holds
        // the counters.
        val cached = MMKV.defaultMMKV().getString(REMOTE_CONFIG_CACHE_KEY, null)
        logAds("运程配置cache启用，正在使用缓存：$cached")
        if (cached == null) return null
        return RemoteConfigParser.parse(cached)
    }

    /**
     * MMKV must be initialized before adsCache is first touched, which happens in the first init
     * call through initOpenCounts.
     */
    private fun createAdsCache():MMKV {
        return MMKV.mmkvWithID("ads")
    }

    /**
     * Stores the raw string only when caching is on, so later launches can start from it through
     * loadRemoteConfigFromCache.
     */
    private fun cacheRemoteConfig(config: String?) {
        if (!cacheEnabled) {
            return
        }
        config?.let { cache->
            logAds("运程配置cache启用，正在保存缓存：${cache}")
            MMKV.defaultMMKV().putString(REMOTE_CONFIG_CACHE_KEY, cache)
        }
    }

    /**
     * Stops both cache writes and the one-time cache read; an already loaded config stays in
     * memory.
     */
    fun disableCache() {
        cacheEnabled = false
    }


    /**
     * Only setRemoteConfigReady writes this flag.
     */
    private var remoteConfigReady = false
    fun setRemoteConfigReady(value:Boolean){
        remoteConfigReady = value
    }


    /**
     * Reads one manifest meta-data value as a string, or null when it is absent or lookup fails;
     * failures are printed rather than thrown.
     */
    fun getMetaData(context: Context, key: String): String? {
        val pm = context.packageManager
        //带上信息的标记
        val flags = PackageManager.GET_META_DATA
        var ai: ApplicationInfo? = null
        try {
            ai = pm.getApplicationInfo(context.packageName, flags)
            // Integer meta-data such as 6 comes back as "6" through toString.
            return ai.metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Interstitial guarded per placement cid by a cap on how often it was closed and by a show
     * percentage, both read from the remote interstitialConfig JSON. With the defaults, 5 closes
     * of cid block it, and loadProgram 100 always passes the random draw.
     */
    @kotlin.jvm.JvmStatic
    fun showInterstitialWithLimits(
        cid: String,
        defaultNotLoadAfterSeveralTimesClose: Int = 5,
        defaultLoadProgram: Int = 100,
        activity: ComponentActivity,
        showListener: ShowListener? = null,
        vararg params: Any
    ):Boolean {
        var notLoadAfterSeveralTimesClose:Int = defaultNotLoadAfterSeveralTimesClose
        var loadProgram:Int = defaultLoadProgram

        // The usual interstitial gate applies first, including its launch rule.
        if (!AdsUtils.isShowEnabled(KEY_SHOW_INTERSTITIAL)) {
            logAds("showInterstitial: 在线开关配置关闭")
            showListener?.onError("showInterstitial: 在线开关配置关闭")
            return false
        }
        // interstitialConfig is a JSON object keyed by cid; missing keys, a blank string or a
        // parse error leave the default values in place.
        val remoteConfig = AdsUtils.getRemoteConfig()
        remoteConfig?.interstitialConfig?.let { interstitialConfig ->
           if (interstitialConfig.isBlank()) {
               logAds("插屏广告配置json为空 将直接使用默认配置 次数：$notLoadAfterSeveralTimesClose" + "  " + "概率：" + loadProgram)
           } else {
               logAds("插屏广告配置点 $cid 存在 配置 次数：${interstitialConfig}")
               try {
                   // Each field is read in its own try, so a bad notLoadAfterSeveralTimesClose
                   // does not stop loadProgram from being read.
                   JSONObject(interstitialConfig).run {
                       if (!this.has(cid)) {
                           logAds("插屏广告配置点 $cid 不存在 将直接使用默认配置 次数：$notLoadAfterSeveralTimesClose" + "  " + "概率：" + loadProgram)
                           return@run
                       }
                       // Throws when the cid entry is not itself an object; the outer catch keeps
                       // both defaults in that case.
                       val jsonObject = this.getJSONObject(cid);
                       try {
                           // 普通节点
                           notLoadAfterSeveralTimesClose =
                               jsonObject.getInt("notLoadAfterSeveralTimesClose");
                       } catch (e: Exception) {

                           e.printStackTrace();
                       }

                       try {
                           // 普通节点
                           loadProgram = jsonObject.getInt("loadProgram");
                       } catch (e: Exception) {
                           e.printStackTrace();
                       }
                       logAds("插屏广告配置点 $cid " + "存在 配置 次数：$defaultNotLoadAfterSeveralTimesClose" + "  " + "概率：" + defaultLoadProgram)
                   }
               } catch (e: Exception) {
                   e.printStackTrace();
               }
           }
       }
        // Close counts are kept per cid in adsCache and persist across launches; nothing in this
        // object resets them.
        val notLoadTimesCacheKey = "${cid}_interstitial_ads_close_num"
        val notLoadTimesCacheValue: Int = adsCache.decodeInt(notLoadTimesCacheKey);
        // -1 disables the cap. Example: cap 5 and 5 stored closes mean no more ads for this cid.
        if (notLoadAfterSeveralTimesClose != -1 && notLoadTimesCacheValue >= notLoadAfterSeveralTimesClose) {
            logAds("插屏广告关闭次数已达标将不显示广告  当前" + notLoadTimesCacheValue + "  " +"配置："+ notLoadAfterSeveralTimesClose )
            showListener?.onError("插屏广告关闭次数已达标将不显示广告  当前" + notLoadTimesCacheValue + "  " +"配置："+ notLoadAfterSeveralTimesClose )
            return false
        }
        logAds("插屏广告关闭次数未达标将显示广告  当前" + notLoadTimesCacheValue + "  " +"配置："+ notLoadAfterSeveralTimesClose)
        //是否符合加载概率标准
        val nextInt = Random.nextInt(101);
        // Random.nextInt(101) yields 0 to 100, so the ad passes when the draw is at most
        // loadProgram: 30 lets 31 of the 101 values through and 0 lets only a draw of 0 through.
        if (nextInt > loadProgram) {
            logAds("本次插屏广告出现概率不满足配置将不显示广告  当前" + nextInt + "  " +"配置："+ loadProgram)
            showListener?.onError("本次插屏广告出现概率不满足配置将不显示广告  当前" + nextInt + "  " +"配置："+ loadProgram)
            return false;
        }
        logAds("本次插屏广告出现概率满足配置将显示广告 当前" + nextInt + "  " +"配置："+ loadProgram)
        // cid is used only for the limits; the provider gets the codeless showInteraction with a
        // wrapping listener.
        try {
            currentAds?.let { ads ->
                return ads.showInteraction(activity, object :ShowListener{
                    override fun onShow() {
                        showListener?.onShow()
                    }

                    override fun onSkip() {
                        showListener?.onSkip()
                    }

                    // Writes the count captured before showing plus one, so each close of this ad
                    // adds one close toward the cap.
                    override fun onClose() {
                        adsCache.encode(notLoadTimesCacheKey,notLoadTimesCacheValue + 1)
                        showListener?.onClose()
                    }

                    override fun onClick() {
                        showListener?.onClick()
                    }

                    override fun onError(vararg error: Any) {
                        showListener?.onError(*error)
                    }

                }, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            showListener?.onError("广告未配置,请检查adsShowUtil是否设置")
            return false
        } catch (e: Exception) {
            showListener?.onError("error : ${e.message ?: ""}")
            logAds("showInteraction  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Float ad through the current provider, gated only by the showAds and showFloat switches.
     */
    @kotlin.jvm.JvmStatic
    fun showFloatAd(
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_FLOAT)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            currentAds?.let { ads ->
                return ads.showFloatAd(activity,viewGroup, listener,*params)
            }
            listener?.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false

    }

    /**
     * Float ad from the provider registered under type.
     */
    @kotlin.jvm.JvmStatic
    fun showFloatAdByType(
        type: String,
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_FLOAT)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                listener?.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showFloatAd(activity,viewGroup, listener,*params)
            }
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false

    }

    /**
     * Float ad with a codeId through the current provider.
     */
    @kotlin.jvm.JvmStatic
    fun showFloatAdWithCode(
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        codeId: String,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_FLOAT)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            currentAds?.let { ads ->
                return ads.showFloatAd(activity,viewGroup,codeId,listener,*params)
            }
            listener?.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Float ad with a codeId from the provider registered under type.
     */
    @kotlin.jvm.JvmStatic
    fun showFloatAdByTypeAndCode(
        type: String,
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        codeId: String,
        listener: ShowListener? = null,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_FLOAT)) {
            logAds("showOSAd: 在线开关配置关闭")
            listener?.onError("----------在线开关配置关闭-----------")
            return false
        } else {
            logAds("showOSAd: 在线开关配置打开")
        }
        try {
            val ads = adsByType[type]
            if (ads == null) {
                listener?.onError("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
                return false
            } else {
                return ads.showFloatAd(activity,viewGroup, codeId,listener,*params)
            }
        } catch (e: Exception) {
            listener?.onError("error : ${e.message ?: ""}")
            logAds("showOSAd  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false

    }

    /**
     * Picks the current provider by type by hand; the next remote config load or refreshCurrentAds
     * can replace the choice.
     */
    @kotlin.jvm.JvmStatic
    fun setAdsType(adsType: String) {
        currentAdsType = adsType
        if (adsType == BaseAds.ADSType.NONE) {
            currentAds = null
        } else {
            // An unregistered type changes currentAdsType but leaves the previous provider in
            // place.
            if (adsByType.containsKey(adsType)) {
                currentAds = adsByType[adsType]
            }
        }
    }

    /**
     * Full-screen ad through the current provider; returns Unit when dispatched, false when gated
     * or no provider is current, and null after an exception, calling listener.onSkip on every
     * failure path.
     */
    @kotlin.jvm.JvmStatic
    fun showAllScreenAd(
        activity: ComponentActivity,
        listener: FullScreenListener,
        vararg params: Any
    ) : Any?{
        if (!isShowEnabled(KEY_SHOW_ALL_SCREEN)) {
            logAds("showAllScreen: 在线开关配置关闭")
            listener.onSkip()
            return false
        }
        try {
            currentAds?.let { ads ->
                ads.showAllScreenAd(activity, listener, *params)
                return Unit
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener.onSkip()
            return false
        } catch (e: Exception) {
            logAds("showNativeNotificationAd  error: ${e.message ?: ""}")
            listener.onSkip()
            e.printStackTrace()
        }
        return null
    }

    /**
     * Full-screen ad from the provider registered under type, with the same returns and onSkip
     * handling as showAllScreenAd.
     */
    @kotlin.jvm.JvmStatic
    fun showAllScreenAdByType(
        type: String,
        activity: ComponentActivity,
        listener: FullScreenListener,
        vararg params: Any
    ) : Any?{
        if (!isShowEnabled(KEY_SHOW_ALL_SCREEN)) {
            logAds("showAllScreen: 在线开关配置关闭")
            listener.onSkip()
            return false
        }
        try {
            adsByType[type]?.let { ads ->
                ads.showAllScreenAd(activity, listener, *params)
                return Unit
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener.onSkip()
            return false
        } catch (e: Exception) {
            logAds("showNativeNotificationAd  error: ${e.message ?: ""}")
            listener.onSkip()
            e.printStackTrace()
        }
        return null
    }

    /**
     * The provider the untyped show methods will use right now, or null.
     */
    @kotlin.jvm.JvmStatic
    fun getCurrentAdsOrNull(): BaseAds? {
        return currentAds
    }

    /**
     * Reading the config can trigger the one-time cache read, so this may turn true without any
     * network load.
     */
    @kotlin.jvm.JvmStatic
    fun isRemoteConfigAvailable(): Boolean {
        return AdsUtils.getRemoteConfig() != null;
    }

    /**
     * Sets currentAds without changing currentAdsType, so the two can disagree until the next
     * refresh.
     */
    @kotlin.jvm.JvmStatic
    fun setCurrentAds(l1: BaseAds?) {
        currentAds = l1
    }

    @kotlin.jvm.JvmStatic
    fun getPrivacyController(): PrivacyController? {
        return privacyController
    }

    @kotlin.jvm.JvmStatic
    fun setPrivacyController(privacyController: PrivacyController) {
        this.privacyController = privacyController
    }

    fun getAdListener(): AdBannerView.BannerDelegate? {
        return adListener
    }

    /**
     * Unlike init, this also accepts null and clears the delegate.
     */
    fun setAdListener(listener: AdBannerView.BannerDelegate?) {
        adListener = listener
    }

    /**
     * Falls back to the cache only while no config is held; once the one-time read is spent, a
     * null config stays null.
     */
    fun getRemoteConfig(): RemoteConfigBean? {
        if (remoteConfig == null) {
            remoteConfig = loadRemoteConfigFromCache()
        }
        return remoteConfig
    }

    /**
     * Replaces the config without writing the cache or refreshing currentAds; call
     * refreshCurrentAds afterwards if the adsType matters.
     */
    fun setRemoteConfig(config: RemoteConfigBean?) {
        remoteConfig = config
    }

    /**
     * Persisted launch number; 0 before the first init ever ran on this install.
     */
    fun getInitializedNum(): Int {
        return adsCache.decodeInt(KEY_INITIALIZED_NUM, 0)
    }

    fun getAdsByType(adsType:String):BaseAds?{
        return adsByType[adsType]
    }
    fun getAdsByTypeMap():ConcurrentHashMap<String, BaseAds>{
        return adsByType
    }

    /**
     * Replaces the whole registry but leaves currentAds pointing at its old provider until the
     * next refresh or setAdsType.
     */
    fun setAdsByTypeMap(map: ConcurrentHashMap<String, BaseAds>) {
        adsByType = map
    }

    fun getAdsCache(): MMKV {
        return adsCache
    }

    fun getCurrentAdsType(): String {
        return currentAdsType
    }

    /**
     * Changes only the recorded type; currentAds stays as it is.
     */
    fun setCurrentAdsType(type: String) {
        currentAdsType = type
    }

    fun getChannel(): String? {
        return channel
    }

    /**
     * Sets the channel directly, bypassing the code tables; the current provider is not refreshed.
     */
    fun setChannel(value: String?) {
        channel = value
    }

    /**
     * Getters exposing the format keys, for Java callers that pass them back into isShowEnabled.
     */
    fun getKeyShowOs(): String {
        return KEY_SHOW_OS
    }

    fun getKeyShowBanner(): String {
        return KEY_SHOW_BANNER
    }

    fun getKeyShowInterstitial(): String {
        return KEY_SHOW_INTERSTITIAL
    }

    fun getKeyShowReward(): String {
        return KEY_SHOW_REWARD
    }

    fun getKeyShowInfoFlow(): String {
        return KEY_SHOW_INFO_FLOW
    }

    fun getKeyShowAllScreen(): String {
        return KEY_SHOW_ALL_SCREEN
    }

    fun getKeyShowContent(): String {
        return KEY_SHOW_CONTENT
    }

    fun getKeyShowFloat(): String {
        return KEY_SHOW_FLOAT
    }

    /**
     * Rewarded ad through the current provider, without a codeId; every failure reaches
     * listener.onError.
     */
    @kotlin.jvm.JvmStatic
    fun showRewardedAd(
        activity: ComponentActivity,
        listener: RewardListener,
        vararg params: Any
    ): Boolean {
        if (!isShowEnabled(KEY_SHOW_REWARD)) {
            logAds("showRewardedAds: 在线开关配置关闭")
            listener.onError("----------在线开关配置关闭-----------")
            return false
        }
        try {
            currentAds?.let { ads ->
                return ads.showRewardedAd(activity, listener, *params)
            }
            logAds("-----------广告未配置,请检查adsShowUtil是否设置-----------")
            listener.onError("----------广告未配置,请检查adsShowUtil是否设置-----------")
            return false
        } catch (e: Exception) {
            listener.onError("error : ${e.message ?: ""}")
            logAds("showRewardedAds  error: ${e.message ?: ""}")
            e.printStackTrace()
        }
        return false
    }

    fun isAggregateLog(): Boolean {
        return aggregateLog
    }

    /**
     * Switches logAds between one AdLogUtils call for all messages and one Log.e line per message.
     */
    fun setAggregateLog(value: Boolean) {
        aggregateLog = value
    }

    /**
     * Has to run before the first getRemoteConfig for a cached config to be read back, and before
     * loadRemoteConfig for new configs to be saved.
     */
    fun enableCache() {
        cacheEnabled = true
    }
}
