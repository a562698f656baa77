/*
 * Holds per-app account settings: the language chosen at construction, the install channel read
 * from the manifest meta-data, and flags the account screens consult. The channel feeds both the
 * privacy and agreement URL getters, which share one query shape, and the channel predicates,
 * which compare it against the companion's sets. isOtherChannel also reads the AccountConfig
 * singleton's feature config, so that singleton must exist before it is called.
 */
package com.ralbenex.accountservices

import android.app.Application
import android.content.pm.PackageManager

class AccountSettings(isChinese: Boolean, application: Application, val appName: String) {
    @Suppress("PrivatePropertyName")
    private val userInfoUrl = "https://privacy.vendor.example/app/userInfo?name="

    @Suppress("PrivatePropertyName")
    private val privacyUrl = "https://privacy.vendor.example/app/privacy?name="

    @Suppress("PrivatePropertyName")
    private val thirdSdkUrl = "https://privacy.vendor.example/app/thirdSDK?name="

    @Suppress("PrivatePropertyName")
    private val userAgreementUrl = "https://privacy.vendor.example/app/userAgreement?name="

    private val subAgreementUrl = "https://privacy.vendor.example/app/subAgreement?name="

    /**
     * Only two values are possible, zh when isChinese is true and en otherwise, and every URL
     * getter puts it into its query.
     */
    val language = if (isChinese) "zh" else "en"

    var channel: String
    var signContractName = ""
    var descList = mutableListOf<String>()
    var otherInfo = ""
    var email: String = ""
    var companyName: String = ""
    var agreementCallback: (() -> Unit)? = null

    /**
     * When set, the membership page always shows its back button; otherwise the remote config decides.
     */
    var isBackBtnVisible = false

    /**
     * When set, the account requests carry no device ids (mac, Android id, oaid).
     */
    var isDeviceIdDisabled = false

    /**
     * Restricted mode (set by the app) keeps the uninstall-menu discount off; guest mode lets a
     * user who is not logged in have member records checked.
     */
    var restrictedMode = false
    var guestModeEnabled = false
    fun isRestrictedMode(): Boolean = restrictedMode
    fun isGuestModeEnabled(): Boolean = guestModeEnabled

    init {
        val ai = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        val meta = ai.metaData
        // Tries UMENG_CHANNEL, then install_channel, and falls back to qq when both are missing or
        // the app has no meta-data bundle at all.
        channel = meta?.getString("UMENG_CHANNEL") ?: (meta?.getString("install_channel") ?: "qq")
    }

    fun addDescription(desc: String) {
        descList.add(desc)
    }

    /**
     * Each getter appends appName as given, without encoding, then the same query; for appName
     * Foo, language en and channel google the tail is
     * ?name=Foo&os=android&language=en&channelNo=google.
     */
    fun getUserAgreementUrl() = "$userAgreementUrl$appName&os=android&language=$language&channelNo=${channel}"
    fun getPrivacyUrl() = "$privacyUrl$appName&os=android&language=$language&channelNo=${channel}"
    fun getThirdSdkUrl() = "$thirdSdkUrl$appName&os=android&language=$language&channelNo=$channel"
    fun getUserInfoUrl() = "$userInfoUrl$appName&os=android&language=$language&channelNo=$channel"
    fun getSubAgreementUrl() = "$subAgreementUrl$appName&os=android&language=$language&channelNo=$channel"

    /**
     * Each set holds both a channel name and a code string, so either form matches; channel 8
     * makes isHuaweiChannel true.
     */
    fun isXiaomiChannel(): Boolean = xiaomiChannels.contains(channel)
    fun isGoogleChannel(): Boolean = "google" == channel
    fun isOppoChannel(): Boolean = oppoChannels.contains(channel)
    fun isVivoChannel(): Boolean = vivoChannels.contains(channel)
    fun isDouyinChannel(): Boolean = "douyin" == channel
    fun isQqChannel(): Boolean = "qq" == channel
    fun isHuaweiChannel(): Boolean = huaweiChannels.contains(channel)
    /**
     * umeng always counts, while names in otherChannels, including qq and douyin, count only while
     * the feature flag is on.
     */
    fun isOtherChannel(): Boolean {
        return ("umeng" == channel)
                || (AccountConfig.peekInstance().featureConfig.isOtherChannelEnabled() && otherChannels.contains(channel))
    }

    companion object {
        @JvmField
        val huaweiChannels = setOf("huawei", "8")
        @JvmField
        val xiaomiChannels = setOf("xiaomi", "4")
        @JvmField
        val vivoChannels = setOf("vivo", "13")
        @JvmField
        val oppoChannels = setOf("oppo", "6")
        @JvmField
        val otherChannels = setOf(
            "360", "1",
            "qq", "2",
            "pp", "3",
            "flyme", "5",
            "coolapk", "15",
            "lenovo", "7",
            "douyin",
            "baidu", "9"
        )
    }
}
