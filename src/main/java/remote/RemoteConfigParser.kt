/*
 * Turns the ad-channel configuration text into a RemoteConfigBean. Each field is read with an
 * org.json opt getter, and the bean's own default is the fallback. Only the outer shape decides
 * between null and a bean, never the individual fields.
 */
package remote

import org.json.JSONObject

/**
 * Reads the server's answer: either the configuration object itself or an envelope whose "data"
 * holds it (as an object or as a JSON string). A missing key keeps its default; text that is not a
 * JSON object gives null.
 */
object RemoteConfigParser {

    fun parse(json: String): RemoteConfigBean? {
        // Text that does not parse as a JSON object returns null instead of throwing.
        val root = try {
            JSONObject(json)
        } catch (e: Exception) {
            return null
        }
        // The value of "data" picks the object to read. An object is used as it is, and a string
        // is parsed, giving null when it is not an object. Anything else (absent, JSON null or a
        // number) means the root itself holds the fields. For example,
        // {"code":0,"data":"{\"showAds\":true}"} reads the inner text, while {"showAds":true}
        // reads the root.
        val data = when (val d = root.opt("data")) {
            is JSONObject -> d
            is String -> try { JSONObject(d) } catch (e: Exception) { return null }
            else -> root
        }
        // A fresh bean supplies the fallbacks below, so a missing key leaves the constructor
        // default in place.
        val bean = RemoteConfigBean()
        bean.adsType = data.optString("adsType", bean.adsType)
        bean.showAds = data.optBoolean("showAds", bean.showAds)
        bean.showOs = data.optBoolean("showOs", bean.showOs)
        // optInt coerces numeric strings and doubles, such as "3" or 3.0 to 3, and falls back when
        // a value cannot be coerced.
        bean.osStartNum = data.optInt("osStartNum", bean.osStartNum)
        bean.osIntervalNum = data.optInt("osIntervalNum", bean.osIntervalNum)
        bean.showBanner = data.optBoolean("showBanner", bean.showBanner)
        bean.bannerStartNum = data.optInt("bannerStartNum", bean.bannerStartNum)
        bean.bannerIntervalNum = data.optInt("bannerIntervalNum", bean.bannerIntervalNum)
        bean.showInterstitial = data.optBoolean("showInterstitial", bean.showInterstitial)
        bean.interstitialStartNum = data.optInt("interstitialStartNum", bean.interstitialStartNum)
        bean.interstitialIntervalNum = data.optInt("interstitialIntervalNum", bean.interstitialIntervalNum)
        bean.showReward = data.optBoolean("showReward", bean.showReward)
        bean.rewardStartNum = data.optInt("rewardStartNum", bean.rewardStartNum)
        bean.rewardIntervalNum = data.optInt("rewardIntervalNum", bean.rewardIntervalNum)
        bean.showInfoFlow = data.optBoolean("showInfoFlow", bean.showInfoFlow)
        bean.infoFlowStartNum = data.optInt("infoFlowStartNum", bean.infoFlowStartNum)
        bean.infoFlowIntervalNum = data.optInt("infoFlowIntervalNum", bean.infoFlowIntervalNum)
        bean.showAllScreen = data.optBoolean("showAllScreen", bean.showAllScreen)
        bean.allScreenStartNum = data.optInt("allScreenStartNum", bean.allScreenStartNum)
        bean.allScreenIntervalNum = data.optInt("allScreenIntervalNum", bean.allScreenIntervalNum)
        bean.showContent = data.optBoolean("showContent", bean.showContent)
        bean.contentStartNum = data.optInt("contentStartNum", bean.contentStartNum)
        bean.contentIntervalNum = data.optInt("contentIntervalNum", bean.contentIntervalNum)
        bean.showFloat = data.optBoolean("showFloat", bean.showFloat)
        // The value is kept as text for later parsing: an object is re-serialized, a string passes
        // through, and anything else becomes null.
        bean.interstitialConfig = when (val c = data.opt("interstitialConfig")) {
            is JSONObject -> c.toString()
            is String -> c
            else -> null
        }
        return bean
    }
}
