// Stand-in for an ad network SDK (the networks the ads SDK plugs in through AdsUtils.BaseAds: TT,
// Huawei, OPPO, vivo ... ads), a host service that is not rebuilt here. It loads and shows a
// placeholder ad in the place the app gives it and reports the callbacks a network reports (loaded,
// shown, clicked, closed/skipped, failed), on the main thread and after a short load, as an SDK does.
// An ad unit id that is blank fails to load ("no fill").
package adnetwork

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import ads.banner.BannerClose
import com.belroro.ads.ADSBannerConfigBean
import com.belroro.ads.AdsUtils
import com.belroro.ads.BaseSplashAdsFragment

open class PlaceholderAdNetwork(
    private val adsType: String = AdsUtils.BaseAds.ADSType.TT_ADS,
    /** How long a load takes before the ad shows or fails. */
    private val loadDelayMs: Long = 200,
) : AdsUtils.BaseAds() {

    companion object {
        const val ERROR_NO_FILL = 20001
        const val ERROR_NOT_INITIALIZED = 20002
        const val AD_VIEW_TAG = "placeholder_ad"
    }

    private val main = Handler(Looper.getMainLooper())
    private var initialized = false

    /** Every callback this network reported, in order, e.g. "banner:onShow"; a run or test reads it. */
    val events = mutableListOf<String>()

    override fun getAdsType(): String = adsType
    override fun isAdsEnabled(): Boolean = true
    override fun isBannerEnabled(): Boolean = true
    override fun isRewardSupported(): Boolean = true
    override fun isFullScreenSupported(): Boolean = true
    override fun isInterstitialSupported(): Boolean = true
    override fun isInitRequired(): Boolean = true

    override fun init(context: Context) {
        super.init(context)
        main.postDelayed({
            initialized = true
            markInitSuccess()
        }, loadDelayMs / 2)
    }

    private fun record(event: String) {
        events += event
        AdsUtils.logAds("PlaceholderAdNetwork $event")
    }

    /** Runs the load: fails with "no fill" for a blank unit id, else hands over the ad view. */
    private fun load(kind: String, codeId: String?, onFail: (Int, String) -> Unit, onLoaded: () -> Unit) {
        main.postDelayed({
            when {
                !initialized -> { record("$kind:onError"); onFail(ERROR_NOT_INITIALIZED, "sdk not initialized") }
                codeId.isNullOrBlank() -> { record("$kind:onError"); onFail(ERROR_NO_FILL, "no fill for ad unit '$codeId'") }
                else -> { record("$kind:onLoaded"); onLoaded() }
            }
        }, loadDelayMs)
    }

    private fun adView(context: Context, label: String, heightPx: Int): TextView = TextView(context).apply {
        tag = AD_VIEW_TAG
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.DKGRAY)
        setBackgroundColor(Color.rgb(235, 235, 235))
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.CENTER)
    }

    private fun dp(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    // ---- banner ----

    override fun showBanner(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        config: ADSBannerConfigBean,
        listener: AdsUtils.BannerListener?,
    ) {
        load("banner", config.codeId, { code, msg -> listener?.onError(code, msg) }) {
            val banner = adView(activity, "Ad · banner", dp(activity, 50))
            banner.setOnClickListener { record("banner:onClick"); listener?.onClick() }
            mExpressContainer.removeAllViews()
            mExpressContainer.addView(banner)
            BannerClose(activity, config) {
                mExpressContainer.removeAllViews()
                record("banner:onSkip")
                listener?.onSkip()
            }.attachToContainer(activity, mExpressContainer, banner)
            record("banner:onShow")
            listener?.onShow()
        }
    }

    override fun showBanner(activity: ComponentActivity, mExpressContainer: FrameLayout, listener: AdsUtils.BannerListener?) {
        showBanner(activity, mExpressContainer, adsConfig.bannerConfig ?: ADSBannerConfigBean(null, 0), listener)
    }

    // ---- splash ----

    /** The network's splash page: a placeholder ad in the SDK's splash layout, skipped by its close text. */
    class SplashFragment : BaseSplashAdsFragment() {
        internal var network: PlaceholderAdNetwork? = null

        override fun onContentViewCreated(parent: View) {
            val net = network ?: return
            val reported = listener
            net.load("splash", adId, { code, msg -> reported?.onError(code, msg) }) {
                if (!isAdded) return@load
                val ad = net.adView(requireContext(), "Ad · splash", ViewGroup.LayoutParams.MATCH_PARENT)
                ad.setOnClickListener { net.record("splash:onClick"); listener?.onClick() }
                mSplashContainer.addView(ad)
                net.record("splash:onShow")
                listener?.onShow()
            }
        }
    }

    override fun showOsAdWithCode(
        activity: FragmentActivity,
        containerId: Int,
        codeId: String,
        listener: AdsUtils.OsAdListener,
        vararg params: Any,
    ): Boolean {
        val fragment = SplashFragment()
        fragment.network = this
        fragment.adsConfig = adsConfig
        fragment.adId = codeId
        fragment.listener = object : AdsUtils.OsAdListener {
            override fun onShow() = listener.onShow()
            override fun onError(vararg error: Any) = listener.onError(*error)
            override fun onClick() = listener.onClick()
            override fun onClose() { record("splash:onClose"); listener.onClose() }
            override fun onTimeout() = listener.onTimeout()
        }
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
        return true
    }

    override fun showOsAd(
        activity: FragmentActivity,
        containerId: Int,
        listener: AdsUtils.OsAdListener,
        vararg params: Any,
    ): Boolean = showOsAdWithCode(activity, containerId, adsConfig.osId ?: "", listener, *params)

    // ---- interstitial and rewarded: a full-window dialog with a close button ----

    private fun showDialogAd(
        activity: Activity,
        kind: String,
        codeId: String?,
        onError: (Int, String) -> Unit,
        onShow: () -> Unit,
        onClick: () -> Unit,
        onClose: () -> Unit,
    ) {
        load(kind, codeId, onError) {
            if (activity.isFinishing) return@load
            val dialog = Dialog(activity)
            val box = FrameLayout(activity)
            val ad = adView(activity, "Ad · $kind", ViewGroup.LayoutParams.MATCH_PARENT)
            ad.setOnClickListener { record("$kind:onClick"); onClick() }
            box.addView(ad)
            val close = TextView(activity).apply {
                text = "✕"
                setPadding(24, 24, 24, 24)
                setOnClickListener { dialog.dismiss() }
            }
            box.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
            dialog.setContentView(box)
            dialog.setOnDismissListener { record("$kind:onClose"); onClose() }
            dialog.show()
            record("$kind:onShow")
            onShow()
        }
    }

    override fun showInteraction(activity: ComponentActivity, codeId: String, listener: AdsUtils.ShowListener?, vararg params: Any): Boolean {
        showDialogAd(activity, "interstitial", codeId, { c, m -> listener?.onError(c, m) },
            { listener?.onShow() }, { listener?.onClick() }, { listener?.onClose() })
        return true
    }

    override fun showInteraction(activity: ComponentActivity, listener: AdsUtils.ShowListener?, vararg params: Any): Boolean =
        showInteraction(activity, adsConfig.interactionId ?: "", listener, *params)

    override fun showRewardedAdWithCode(activity: ComponentActivity, codeId: String, listener: AdsUtils.RewardListener, vararg params: Any): Boolean {
        var shownAt = 0L
        showDialogAd(activity, "reward", codeId, { c, m -> listener.onError(c, m) },
            { shownAt = System.currentTimeMillis(); listener.onShow() }, { listener.onClick() }) {
            // The reward is earned once the ad has been on screen; closing it before then is a skip.
            if (shownAt > 0 && System.currentTimeMillis() - shownAt >= loadDelayMs) {
                record("reward:onReward")
                listener.onVerify()
                listener.onReward(adsConfig.rewardConfig.rewardName ?: "reward", adsConfig.rewardConfig.rewardAmount)
                listener.onComplete()
            } else {
                record("reward:onSkip")
                listener.onSkip()
            }
            listener.onClose()
        }
        return true
    }

    override fun showRewardedAd(activity: ComponentActivity, listener: AdsUtils.RewardListener, vararg params: Any): Boolean =
        showRewardedAdWithCode(activity, adsConfig.rewardedId ?: "", listener, *params)

    override fun showNativeNotificationAd(activity: ComponentActivity, listener: AdsUtils.NotificationListener): Any {
        record("notification:onError")
        return false
    }
}
