/*
 * Wraps another BaseAds and hands each overridden call to it, so this wrapper can be used as both
 * a BaseAds and an AdsUtils.AdProvider while the wrapped instance does the work. Capability
 * checks, init-state queries, the show methods for each ad kind, loader creation and release all
 * pass through with their arguments and results unchanged. Because the class is open, a subclass
 * can override single methods while the rest keep delegating.
 */
package com.belroro.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.belroro.ads.AdsUtils.AdProvider
import com.belroro.ads.AdsUtils.BannerListener
import com.belroro.ads.AdsUtils.BaseAds
import com.belroro.ads.AdsUtils.FullScreenListener
import com.belroro.ads.AdsUtils.InteractionListener
import com.belroro.ads.AdsUtils.NotificationListener
import com.belroro.ads.AdsUtils.OsAdListener
import com.belroro.ads.AdsUtils.RewardListener
import com.belroro.ads.AdsUtils.ShowListener

/**
 *Description: 广告提供类，所有调用都委托给 baseAds
 */

internal open class DelegatingAds(
    val baseAds: BaseAds
) : BaseAds(), AdProvider {
    override fun getAdsType(): String = baseAds.getAdsType()
    /**
     * Unlike the other methods, init calls setupAds on the wrapped instance and passes the
     * adsConfig seen from this wrapper, not one read from baseAds.
     */
    override fun init(context: Context) = baseAds.setupAds(context, adsConfig)

    /**
     * Capability flags come straight from the wrapped instance, so they reflect its setup, not
     * anything set on this wrapper.
     */
    override fun isAdsEnabled(): Boolean = baseAds.isAdsEnabled()
    override fun isBannerEnabled(): Boolean = baseAds.isBannerEnabled()
    override fun isNativeSupported(): Boolean = baseAds.isNativeSupported()
    override fun isInterstitialSupported(): Boolean = baseAds.isInterstitialSupported()
    override fun isRewardSupported(): Boolean = baseAds.isRewardSupported()
    override fun isFullScreenSupported(): Boolean = baseAds.isFullScreenSupported()
    override fun isFloatSupported(): Boolean = baseAds.isFloatSupported()
    override fun isInitRequired(): Boolean = baseAds.isInitRequired()

    // 暴露初始化状态观察
    override fun observeAdsInitStateOneTimes(owner: LifecycleOwner, observer: Observer<Int>) {
        // Registration is handed to baseAds, so the observer receives the delegate's init state
        // under the delegate's one-time rules.
        baseAds.observeAdsInitStateOneTimes(owner, observer)
    }

    /**
     * Suspends for as long as baseAds does; the timeout handling and the returned state belong
     * entirely to the delegate.
     */
    override suspend fun awaitInitStateWithTimeout(timeoutMs: Long): Int {
        return baseAds.awaitInitStateWithTimeout(timeoutMs)
    }
    override fun getDefaultInitState(): Int {
        return baseAds.getDefaultInitState()
    }

    /**
     * The spread operator re-expands params so the delegate gets the same separate arguments
     * rather than one nested array.
     */
    override fun showInteraction(
        activity: ComponentActivity,
        listener: ShowListener?,
        vararg params: Any
    ): Boolean =
        baseAds.showInteraction(activity, listener, *params)

    /**
     * Same as above but with an explicit codeId; AdLoader picks between these two overloads by
     * whether its own codeId is null.
     */
    override fun showInteraction(
        activity: ComponentActivity,
        codeId: String,
        listener: ShowListener?,
        vararg params: Any
    ): Boolean =
        baseAds.showInteraction(activity, codeId, listener, *params)

    override fun showFloatAd(
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        listener: ShowListener?,
        vararg params: Any
    ): Boolean =
        baseAds.showFloatAd(activity, viewGroup, listener, *params)

    /**
     * Float ad with an explicit codeId; the container view is passed through unchanged.
     */
    override fun showFloatAd(
        activity: ComponentActivity,
        viewGroup: ViewGroup,
        codeId: String,
        listener: ShowListener?,
        vararg params: Any
    ): Boolean = baseAds.showFloatAd(activity, viewGroup, codeId, listener, *params)

    override fun showRewardedAd(
        activity: ComponentActivity,
        listener: RewardListener,
        vararg params: Any
    ): Boolean =
        baseAds.showRewardedAd(activity, listener, *params)

    /**
     * Rewarded ad with an explicit codeId, exposed under its own name rather than as an overload.
     */
    override fun showRewardedAdWithCode(
        activity: ComponentActivity,
        codeId: String,
        listener: RewardListener,
        vararg params: Any
    ): Boolean = baseAds.showRewardedAdWithCode(activity, codeId, listener, *params)

    /**
     * The return type is inferred from the delegate's showAllScreenAd, whatever that declares.
     */
    override fun showAllScreenAd(
        activity: ComponentActivity,
        listener: FullScreenListener,
        vararg params: Any
    ) =
        baseAds.showAllScreenAd(activity, listener, *params)

    /**
     * Takes a FragmentActivity and a container view id instead of a ViewGroup; both reach the
     * delegate as given.
     */
    override fun showOsAd(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean = baseAds.showOsAd(activity, containerId, listener, *params)

    override fun showOsAdWithCode(
        activity: FragmentActivity,
        @IdRes containerId: Int,
        codeId: String,
        listener: OsAdListener,
        vararg params: Any
    ): Boolean = baseAds.showOsAdWithCode(activity, containerId, codeId, listener, *params)

    /**
     * Only the wrapped instance is released; this wrapper still keeps its reference to baseAds
     * afterwards.
     */
    override fun release() {
        baseAds.release()
    }

    /**
     * Returns whatever the delegate gives, which may be null when it produces no LoadRequest, so
     * callers must handle null.
     */
    override fun requestInteraction(context: Context, codeId: String?): LoadRequest? = baseAds.requestInteraction(context, codeId)

    /**
     * Params here are typed Any?, so null entries can reach the delegate, unlike in the other show
     * methods.
     */
    override fun showNativeExpressAd(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        listener: InteractionListener?,
        vararg params: Any?
    ): Boolean {
        return baseAds.showNativeExpressAd(activity, mExpressContainer, listener, *params)
    }

    override fun showBanner(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        listener: BannerListener?
    ) = baseAds.showBanner(activity, mExpressContainer, listener)

    /**
     * Overload that also passes an ADSBannerConfigBean through to the delegate.
     */
    override fun showBanner(
        activity: ComponentActivity,
        mExpressContainer: FrameLayout,
        bannerConfig: ADSBannerConfigBean,
        listener: BannerListener?
    ) = baseAds.showBanner(activity, mExpressContainer, bannerConfig, listener)

    /**
     * Typed as Any; the concrete type is whatever baseAds returns.
     */
    override fun showNativeNotificationAd(
        activity: ComponentActivity,
        listener: NotificationListener
    ): Any {
        return baseAds.showNativeNotificationAd(activity, listener)
    }
}
