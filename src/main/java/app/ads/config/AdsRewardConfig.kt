package app.ads.config

/**
 * Rewarded ad settings: the reward handed out when the ad has been watched to the end.
 */
data class AdsRewardConfig(
		var rewardName: String? = null,
		var rewardAmount: Int = 1
)
