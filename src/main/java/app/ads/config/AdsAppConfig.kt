/*
 * Gathers an app's ad settings: name and icon resources, ad unit ids, and splash, banner,
 * interaction and reward configurations. The nested Builder keeps its own copy of every field
 * behind private setters. Most of its set methods return the Builder for chaining, while every
 * assign method returns Unit and most of them accept null. build passes fifteen values to the
 * constructor and then copies personalAdsType and options, which the constructor doesn't take.
 */
package app.ads.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belroro.ads.ADSBannerConfigBean
import com.belroro.ads.AdsInteractionConfig

/** Ad settings of the app: name, icon, ad unit ids and per-format configurations. */
class AdsAppConfig constructor(
		var appName: String? = null,
		@StringRes var appNameRes: Int,
		@DrawableRes var appIconRes: Int,
		var appId: String? = null,
		var osId: String? = null,
		var rewardedId: String? = null,
		var interactionId: String? = null,
		var nativeNotificationId: String? = null,
		var splashOsConfig: SplashOsConfig = SplashOsConfig(),
		/** Banner ad configuration */
		var bannerConfig: ADSBannerConfigBean? = null,
		var interactionAdsConfig: AdsInteractionConfig = AdsInteractionConfig(),
		var rewardConfig: AdsRewardConfig = AdsRewardConfig(),
		var fullScreenId: String? = null,
		var expressId: String? = null,
		var appKey: String? = null) {
	/**
	 * Defaults to "1" only when the class is constructed directly; build overwrites it with the
	 * Builder's value, whose default is the empty string.
	 */
	var personalAdsType: String = "1"
	var options: Int = 0

	class Builder {

		var appName: String? = null
			private set
		@StringRes
		var appNameRes: Int = 0
			private set
		@DrawableRes
		var appIconRes: Int = 0
			private set
		var appId: String? = null
			private set
		var appKey: String? = null
			private set
		var osId: String? = null
			private set
		var rewardedId: String? = null
			private set
		var interactionId: String? = null
			private set
		var nativeNotificationId: String? = null
			private set
		var splashOsConfig: SplashOsConfig = SplashOsConfig()
			private set
		/** Banner ad configuration */
		var bannerConfig: ADSBannerConfigBean? = null
			private set
		var interactionAdsConfig: AdsInteractionConfig = AdsInteractionConfig()
			private set
		var rewardConfig: AdsRewardConfig = AdsRewardConfig()
			private set
		var fullScreenId: String? = null
			private set
		var expressId: String? = null
			private set
		/**
		 * Starts empty, unlike the "1" default on AdsAppConfig, so a built config has an empty
		 * personalAdsType unless a setter or assign method is called.
		 */
		var personalAdsType: String = ""
			private set
		var options: Int = 0
			private set

		fun assignAppNameRes(@StringRes appNameRes: Int) {
			this.appNameRes = appNameRes
		}

		fun assignAppName(appName: String?) {
			this.appName = appName
		}

		/**
		 * Unlike the other set methods it returns Unit, so it can't be chained.
		 */
		fun setAppIconRes(@DrawableRes appIconRes: Int) {
			this.appIconRes = appIconRes
		}

		fun assignExpressId(expressId: String?) {
			this.expressId = expressId
		}

		fun setAppId(appId: String) = apply { this.appId = appId }
		fun setAppKey(appKey: String) = apply { this.appKey = appKey }
		fun assignAppId(appId: String?) {
			this.appId = appId
		}

		fun assignAppKey(appKey: String?) {
			this.appKey = appKey
		}

		fun setExpressId(expressId: String) = apply { this.expressId = expressId }

		/**
		 * Sets the name, the name resource and the icon resource together; when this is never
		 * called, both resource ids stay 0.
		 */
		fun setAppInfo(appName: String, @StringRes appNameRes: Int, @DrawableRes appIconRes: Int) = apply {
			this.appName = appName
			this.appNameRes = appNameRes
			this.appIconRes = appIconRes
		}

		fun setPersonalAdsType(personalAdsType: String) = apply { this.personalAdsType = personalAdsType }
		fun assignPersonalAdsType(personalAdsType: String) {
			this.personalAdsType = personalAdsType
		}

		fun assignBannerConfig(bannerConfig: ADSBannerConfigBean?) {
			this.bannerConfig = bannerConfig
		}

		fun setBannerConfig(adsBannerConfigBean: ADSBannerConfigBean) = apply {
			this.bannerConfig = adsBannerConfigBean
		}

		/**
		 * Replaces any earlier bannerConfig with a new bean whose second argument is 0; the
		 * two-argument overload lets the caller choose that value.
		 */
		fun setBannerCodeId(codeId: String) = apply {
			this.bannerConfig = ADSBannerConfigBean(codeId, 0)
		}

		fun setBannerCodeId(codeId: String, direction: Int) = apply {
			this.bannerConfig = ADSBannerConfigBean(codeId, direction)
		}

		fun setInteractionId(interactionId: String) = apply {
			this.interactionId = interactionId
		}

		fun assignInteractionId(interactionId: String?) {
			this.interactionId = interactionId
		}

		fun assignInteractionAdsConfig(interactionAdsConfig: AdsInteractionConfig) {
			this.interactionAdsConfig = interactionAdsConfig
		}

		fun setNativeNotificationId(senderContactId: String) = apply {
			this.nativeNotificationId = senderContactId
		}

		fun assignNativeNotificationId(senderContactId: String?) {
			this.nativeNotificationId = senderContactId
		}

		fun assignRewardedId(codeId: String?) {
			this.rewardedId = codeId
		}

		fun assignRewardConfig(rewardConfig: AdsRewardConfig) {
			this.rewardConfig = rewardConfig
		}

		fun setOsId(codeId: String) = apply {
			this.osId = codeId
		}

		fun assignOsId(codeId: String?) {
			this.osId = codeId
		}

		fun setFullScreenId(codeId: String) = apply {
			this.fullScreenId = codeId
		}

		fun assignFullScreenId(codeId: String?) {
			this.fullScreenId = codeId
		}

		fun assignSplashOsConfig(splashOsConfig: SplashOsConfig) {
			this.splashOsConfig = splashOsConfig
		}

		/**
		 * Changes the Builder's current splashOsConfig in place. Calling assignSplashOsConfig
		 * afterwards replaces that object and drops this flag. Calling it before makes this change
		 * land on the assigned object, which the caller may still hold.
		 */
		fun setSplashIsFullScreen(isFull: Boolean) = apply {
			this.splashOsConfig.splashIsFullScreen = isFull
		}

		fun setSplashShowCustomSkipBtn(show: Boolean) = apply {
			this.splashOsConfig.splashIsShowCustomSkipBtn = show
		}

		fun setOptions(options: Int) = apply { this.options = options }
		fun assignOptions(options: Int) {
			this.options = options
		}

		fun setRewardedId(codeId: String) = apply { this.rewardedId = codeId }

		fun build(): AdsAppConfig {
			// The Builder's splashOsConfig, interactionAdsConfig and rewardConfig objects are
			// stored by reference, so two configs built from one Builder share them.
			val target = AdsAppConfig(
					appName, appNameRes, appIconRes, appId, osId, rewardedId, interactionId,
					nativeNotificationId, splashOsConfig, bannerConfig, interactionAdsConfig,
					rewardConfig, fullScreenId, expressId, appKey
			)
			// These two aren't constructor parameters, so they are set after construction; without
			// this the result would keep "1" and 0.
			target.personalAdsType = this.personalAdsType
			target.options = options
			return target
		}
	}
}
