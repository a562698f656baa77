/*
 * Stores platform credentials. Each setter wraps its strings in a small AppCredentials class that
 * returns the values that platform supplies and an empty string for every other accessor.
 */
package app.account

import account.platform.AuthUiConfig

/**
 * Third-party platform keys and request-code registrations.
 */
class ThirdPartyKeys {
    var oppoKeys: AppCredentials? = null
    var qqKeys: AppCredentials? = null
    var wxKeys: AppCredentials? = null
    var xiaomiKeys: AppCredentials? = null
    var appKeys: AppCredentials? = null
    var authUiConfig: AuthUiConfig? = null
    var logEnabled: Boolean = false
    /**
     * A set, so registering the same request code twice keeps one entry.
     */
    val requestCodes = mutableSetOf<Int>()
    /**
     * Starts as an empty string until a caller sets it.
     */
    public var channel: String = ""

    /**
     * Replaces any earlier Oppo credentials; the other setters likewise replace their platform's
     * earlier value.
     */
    fun setOppoKeys(oppoAppSecret: String) {
        oppoKeys = OppoKeys(oppoAppSecret)
    }

    fun setQqKeys(qqID: String, qqSecret: String) {
        qqKeys = QqKeys(qqID, qqSecret)
    }

    fun setAppKeys(appID: String, appKey: String) {
        appKeys = AppKeys(appID, appKey)
    }

    fun setWxKeys(wxID: String, wxSecret: String) {
        wxKeys = WxKeys(wxID, wxSecret)
    }

    fun setXiaomiKeys(xmAppID: String, xmAppKey: String) {
        xiaomiKeys = XiaomiKeys(xmAppID, xmAppKey)
    }

    fun addRequestCode(requestCode: Int) {
        requestCodes.add(requestCode)
    }

    /**
     * Only secret() returns a value; the app id, cp id and key are empty strings.
     */
    private class OppoKeys(private val oppoAppSecret: String) : AppCredentials {
        override fun getAppID(): String = ""

        override fun secret(): String = oppoAppSecret

        override fun getCpID(): String = ""

        override fun key(): String = ""
    }

    private class QqKeys(private val qqID: String, private val qqSecret: String) : AppCredentials {
        override fun getAppID(): String = qqID

        override fun secret(): String = qqSecret

        override fun getCpID(): String = ""

        override fun key(): String = ""
    }

    private class WxKeys(private val wxID: String, private val wxSecret: String) : AppCredentials {
        override fun getAppID(): String = wxID

        override fun secret(): String = wxSecret

        override fun getCpID(): String = ""

        override fun key(): String = ""
    }

    /**
     * Unlike the other credential classes, this one is not private, so code outside ThirdPartyKeys
     * can construct it. It supplies an app id and a key but no secret.
     */
    class XiaomiKeys(private val xmAppID: String, private val xmAppKey: String) : AppCredentials {
        override fun getAppID(): String = xmAppID

        override fun secret(): String = ""

        override fun getCpID(): String = ""

        override fun key(): String = xmAppKey
    }

    /**
     * Supplies an app id and a key, and returns empty strings for the secret and cp id.
     */
    private class AppKeys(private val appID: String, private val appKey: String) : AppCredentials {
        override fun getAppID(): String = appID

        override fun secret(): String = ""

        override fun getCpID(): String = ""

        override fun key(): String = appKey
    }
}
