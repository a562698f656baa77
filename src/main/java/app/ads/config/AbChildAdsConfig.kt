/*
 * Holds eight nullable ad unit ids and creates them through a nested Builder whose setters each
 * return the Builder, so calls can be chained. build copies the Builder's current values into a
 * new instance, and any id that was never set stays null.
 */
package app.ads.config

/**
 * Ad unit ids of a child ads configuration.
 */
data class AbChildAdsConfig(
		var appId: String? = null,
		var splashId: String? = null,
		var bannerId: String? = null,
		var insertId: String? = null,
		var nativeId: String? = null,
		var fullId: String? = null,
		var rewardId: String? = null,
		var expressId: String? = null
) {

	/**
	 * Overrides the data class toString with its own labels only; equals, hashCode and copy still
	 * use all eight constructor properties.
	 */
	override fun toString(): String {
		return "ABChildAdsConfig(" +
				"APPID=$appId, " +
				"SplashID=$splashId, " +
				"BannerID=$bannerId, " +
				"InsertID=$insertId, " +
				"NativeID=$nativeId, " +
				"FullID=$fullId, " +
				"RewardID=$rewardId, " +
				"ExpressID=$expressId)"
	}

	class Builder {

		private var appId: String? = null
		private var splashId: String? = null
		private var bannerId: String? = null
		private var insertId: String? = null
		private var nativeId: String? = null
		private var fullId: String? = null
		private var rewardId: String? = null
		private var expressId: String? = null

		fun setAppId(appId: String) = apply { this.appId = appId }
		fun setSplashId(splashId: String) = apply { this.splashId = splashId }
		fun setBannerId(bannerId: String) = apply { this.bannerId = bannerId }
		fun setInsertId(insertId: String) = apply { this.insertId = insertId }
		fun setNativeId(nativeId: String) = apply { this.nativeId = nativeId }
		fun setFullId(fullId: String) = apply { this.fullId = fullId }
		fun setRewardId(rewardId: String) = apply { this.rewardId = rewardId }
		fun setExpressId(expressId: String) = apply { this.expressId = expressId }

		/**
		 * Each call makes a new instance, so later setter calls on the same Builder don't change
		 * configs that were already built.
		 */
		fun build(): AbChildAdsConfig {
			return AbChildAdsConfig(
					appId = appId,
					splashId = splashId,
					bannerId = bannerId,
					insertId = insertId,
					nativeId = nativeId,
					fullId = fullId,
					rewardId = rewardId,
					expressId = expressId)
		}
	}
}
