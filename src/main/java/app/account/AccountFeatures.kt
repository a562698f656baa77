/*
 * Holds flags that other code sets. Each pay method is one bit at 1 shl id, and several query
 * families read the same bits. For example, value 132 (4 + 128) sets ids 2 and 7, so
 * hasPaymentMethod and isPayMethod7Enabled are true while isPayMethod3Enabled is false. The Google
 * channel is read from AccountConfig.
 */
package app.account

import com.ralbenex.accountservices.AccountConfig

/**
 * The pay methods the loaded purchase modules registered (one bit per method id: ali 1, wx 2,
 * xiaomi 3, oppo 4, vivo 5, huawei 7 ...) and the account page switches.
 */
class AccountFeatures {
    /**
     * The pay-method bits; 0 while no purchase module has registered.
     */
    var value: Int = 0

    var quickLoginEnabled: Boolean = false
    var subscriptionHidden: Boolean = false
    var themeEnabled: Boolean = false
    var hideUserInfo: Boolean = false
    var subscriptionShownWhenLoggedOut: Boolean = false

    /**
     * This is read from AccountConfig.peekInstance on every access and is not cached here.
     */
    val isGoogle: Boolean
        get() = isGoogleChannel
    val isGoogleChannel: Boolean
        get() = AccountConfig.peekInstance().appInfo.isGoogleChannel()

    fun featureFlags(): Int = value

    /**
     * This replaces the whole mask instead of adding bits to it.
     */
    fun setFeatureFlags(flags: Int) {
        value = flags
    }

    /**
     * This is true for any set bit, including bits that have no query in this class.
     */
    fun hasPaymentMethod(): Boolean = value != 0

    /**
     * The methodId must be between 0 and 31, because Kotlin's shl uses only the low five bits and
     * an id of 32 would test bit 0.
     */
    private fun isMethodSet(methodId: Int): Boolean = (value and (1 shl methodId)) != 0

    fun isQuickLoginEnabled(): Boolean = quickLoginEnabled
    fun isSubscriptionHidden(): Boolean = subscriptionHidden
    fun isThemeEnabled(): Boolean = themeEnabled
    fun isHideUserInfo(): Boolean = hideUserInfo
    fun showSubscriptionWhenLoggedOut(): Boolean = subscriptionShownWhenLoggedOut

    fun isPayMethod1Enabled(): Boolean = isMethodSet(1)
    fun isPayMethod2Enabled(): Boolean = isMethodSet(2)
    fun isPayMethod3Enabled(): Boolean = isMethodSet(3)
    fun isPayMethod4Enabled(): Boolean = isMethodSet(4)
    fun isPayMethod5Enabled(): Boolean = isMethodSet(5)
    fun isPayMethod7Enabled(): Boolean = isMethodSet(7)
    fun isPayMethod9Enabled(): Boolean = isMethodSet(9)
    fun isPayMethod10Enabled(): Boolean = isMethodSet(10)

    /**
     * These test the same bits as isPayMethodNEnabled; prefersPayMethod8 is the only query for bit
     * 8.
     */
    fun supportsPayMethod3(): Boolean = isMethodSet(3)
    fun supportsPayMethod4(): Boolean = isMethodSet(4)
    fun supportsPayMethod5(): Boolean = isMethodSet(5)
    fun supportsPayMethod7(): Boolean = isMethodSet(7)
    fun supportsPayMethod9(): Boolean = isMethodSet(9)

    fun prefersPayMethod3(): Boolean = isMethodSet(3)
    fun prefersPayMethod7(): Boolean = isMethodSet(7)
    fun prefersPayMethod8(): Boolean = isMethodSet(8)
    fun prefersPayMethod9(): Boolean = isMethodSet(9)
}
