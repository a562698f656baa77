package remote

/**
 * The ad-channel configuration served by /advChannelConfig/findJson: which provider shows ads,
 * the global switch, and per ad kind its switch, the launch it first shows on and the launches
 * between shows. interstitialConfig is a JSON object keyed by placement id.
 */
data class RemoteConfigBean(
    var adsType: String = "",
    var showAds: Boolean = false,
    var showOs: Boolean = false,
    var osStartNum: Int = 0,
    var osIntervalNum: Int = 0,
    var showBanner: Boolean = false,
    var bannerStartNum: Int = 0,
    var bannerIntervalNum: Int = 0,
    var showInterstitial: Boolean = false,
    var interstitialStartNum: Int = 0,
    var interstitialIntervalNum: Int = 0,
    var showReward: Boolean = false,
    var rewardStartNum: Int = 0,
    var rewardIntervalNum: Int = 0,
    var showInfoFlow: Boolean = false,
    var infoFlowStartNum: Int = 0,
    var infoFlowIntervalNum: Int = 0,
    var showAllScreen: Boolean = false,
    var allScreenStartNum: Int = 0,
    var allScreenIntervalNum: Int = 0,
    var showContent: Boolean = false,
    var contentStartNum: Int = 0,
    var contentIntervalNum: Int = 0,
    var showFloat: Boolean = false,
    var interstitialConfig: String? = null,
)
