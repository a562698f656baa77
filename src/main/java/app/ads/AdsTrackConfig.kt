/*
 * Holds four on/off flags and an optional app ID, null by default.
 */
package app.ads

data class AdsTrackConfig(
    val openDouYing: Boolean,
    val openVivo: Boolean,
    val openOppo: Boolean,
    val openHuawei: Boolean,
    val huaweiAppID: String? = null,
)
