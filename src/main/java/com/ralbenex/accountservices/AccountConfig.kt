/*
 * Keeps one process-wide configuration for the account and purchase services, created on demand by
 * the companion with double-checked locking. Fluent setters push values into three helpers:
 * ThirdPartyKeys takes login keys, PrivacyManager takes company and privacy data, and
 * AccountInitializer, built with this instance and the PrivacyManager, runs the start-up steps.
 * Most read-only properties forward back to these helpers. init2 applies a fixed setup before
 * calling startInit, so everything it sets is in place when initialization begins.
 */
package com.ralbenex.accountservices

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import app.account.AccountFeatures
import app.account.AccountInitializer
import app.account.AccountOptions
import app.account.ActivityRoutes
import app.account.AppCredentials
import app.account.PermissionRouteConfig
import app.account.PrivacyManager
import app.account.ThirdPartyKeys
import app.account.UserSettingRouteConfig
import account.platform.AuthUiConfig
import app.purchase.tracking.PurchaseBuriedPointConfig
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import java.util.UUID

/**
 * Because the constructor is private, getOrCreate in the companion is the only way to make an
 * instance.
 */
class AccountConfig private constructor() {
    private val loginManager: ThirdPartyKeys = ThirdPartyKeys()
    private val infoManager: PrivacyManager = PrivacyManager()
    /**
     * Initializers run in declaration order, so infoManager must stay above this line or null
     * would be passed. Properties declared below are still unset while AccountInitializer's
     * constructor runs.
     */
    private val initManager: AccountInitializer = AccountInitializer( this,infoManager)
    /**
     * Both values are fixed when the single shared instance is created.
     */
    val startTime: Long = System.currentTimeMillis()
    val instanceId: String = UUID.randomUUID().toString()
    var appId: String = "******************************"

    var context: Context? = null
    var isDebug = false
    var isEnabled = false
    var isOverseas = false

    /**
     * The initial true is stored without running the setter, so skipPurchaseCheck keeps
     * AccountOptions' default until the first assignment. After that it is always the inverse; for
     * example, false makes it true.
     */
    var isPrivacyAllowed = true
        set(value) {
            featureConfig.skipPurchaseCheck = !value
            field = value
        }
    var themeColor = -0xff0001
    val configStore: AccountFeatures = AccountFeatures()
    val featureConfig: AccountOptions = AccountOptions()
    val sdkConfig: ActivityRoutes= ActivityRoutes()
    private val payConfig: UserSettingRouteConfig = UserSettingRouteConfig()
    val cacheConfig: PermissionRouteConfig= PermissionRouteConfig()

    /**
     * Some getters forward to manager members whose names differ from the property: secretKey
     * returns the value given to setAppSecret.
     */
    val userInfoUrl: String
        get() = infoManager.getUserInfoUrl()
    val privacyUrl: String
        get() = infoManager.getPrivacyUrl()
    val appInfo: AccountSettings
        get() = infoManager.accountInfo
    /**
     * Throws while context is null and returns a non-null Context otherwise.
     */
    val requiredContext: Context
        get() {
            val f = context
            if (f == null) {
                throw RuntimeException("AccountConfig not init, please call init() in your Application Context")
            } else {
                return f
            }
        }
    val payConfigValue: UserSettingRouteConfig
        get() = payConfig
    val isChineseRegion: Boolean
        get() = infoManager.isChineseRegion()
    val userAgreementUrl: String
        get() = infoManager.getUserAgreementUrl()
    val thirdSdkUrl: String
        get() = infoManager.getThirdSdkUrl()
    val authUiConfig: AuthUiConfig?
        get() = loginManager.authUiConfig
    val appKeys: AppCredentials?
        get() = loginManager.appKeys
    val wxKeys: AppCredentials?
        get() = loginManager.wxKeys
    val xiaomiKeys: AppCredentials?
        get() = loginManager.xiaomiKeys
    val oppoKeys: AppCredentials?
        get() = loginManager.oppoKeys
    val qqKeys: AppCredentials?
        get() = loginManager.qqKeys
    val secretKey: String
        get() = loginManager.channel
    val isAccountEnabled: Boolean
        get() = loginManager.logEnabled
    /**
     * Holds the codes added through withLoginType; as a Set, it contains each code at most once.
     */
    val loginTypes: Set<Int>
        get() = loginManager.requestCodes

    val remoteConfig: IRemoteConfig? get() = initManager.remoteConfig
    /**
     * 来源类型
     * @property HW Int
     * @property XM Int
     * @property QQ Int
     * @property WX Int
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ThirdPartType {
        /**
         * Only plain Int constants remain at runtime, and nothing checks that an Int argument is
         * one of them.
         */
        companion object {
            const val NON: Int = -1
            const val HW: Int = 0
            const val XM: Int = 1
            const val QQ: Int = 2
            const val WX: Int = 3
            const val Google: Int = 4
        }
    }

    companion object {
        /**
         * Volatile lets the unlocked read in getOrCreate see a fully built instance. The lint
         * check is suppressed because this static field reaches a Context through the context
         * property.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: AccountConfig? = null
          /**
         * 获取AccountConfig实例
         */
        @JvmStatic
        fun getInstance(): AccountConfig = getOrCreate()

        /**
         * getInstance, peekInstance and instance all go through getOrCreate, so each of them
         * creates the instance if it is missing.
         */
        fun  peekInstance(): AccountConfig = getOrCreate()
        val instance: AccountConfig
            @JvmName("instance") get() = getOrCreate()
        private fun setInstance(s: AccountConfig?) {
            sInstance = s
        }

        /**
         * The fast path reads sInstance without a lock. Only when it is null does a thread lock
         * and check again, so two threads racing on first use still share one instance.
         */
        private fun getOrCreate(): AccountConfig = sInstance ?: synchronized(this) {
            sInstance?:let {AccountConfig().also{
                setInstance(it)
            }

            }
        }



    }

    /**
     * All settings are applied first, then initManager.startInit runs with the optional onResult
     * and onError callbacks, which default to null. Returns this for chaining.
     */
    fun init2(appContext: Context, onResult: ((Boolean) -> Unit)? = null, onError: ((String) -> Unit)? = null
    ): AccountConfig {
        withAppId("YOUR_APP_ID")
            .withPrivacyName("gouyu")
            .apply {
                isEnabled = false
                setCompanyInfo(
                "Example Technology Co.",
                "Example Technology Co.",
                "contact@company.example",
                listOf("无广告，页面整洁,无限制保存，所有功能畅通使用"))

                setAppSecret("50GK0TtP3foCcORW76e1+CGLacmfLf/8Z1f29eQTiYaXy0TkDAfaBIFEhGVGwCVJ5U4blenVMjP9r/WgQDxHdnRvaQDYcYXWAggDXbbRj5ang/6sU6Z3re7WsgU/wmpIBm225OlvFtiP2LNuBzhjkgNTU8sz6qiJdXJ4BDV7we30yCnTx6hECxc2Mciei6mgiXUAzt+EWSeSnDzwIgbUco0tKQrlRLODgXCnRP8SglfFL/W7/PalbgJvZUsuedcZTcXpKXS1C23vCVXKhhlzirekpqqb13Hj6/QpBfznWVbSP4Sadj/mX8+upf6aMsil")

            }
            .let {

                it.featureConfig.apply {
                    trackEnabled = true
                    adsEnabled = true
                    // The arguments are positional, so their order must match
                    // PurchaseBuriedPointConfig's constructor.
                    purchaseBuriedPointConfig = ( PurchaseBuriedPointConfig(
                        "Menber",
                        "source",
                        "membertype",
                        "Pay_commodityCount",
                        "OrderState",
                        "Payment Status",
                        "detail",
                        true,
                        true
                    ))
                }
            }
        initManager.startInit(appContext, onResult, onError)
        return this
    }

    fun withAppId(appId: String): AccountConfig {
        this.appId = appId
        return this
    }

    fun setCompanyInfo(companyName: String, signContractName: String, email: String, mServiceDesc: List<String>): AccountConfig {
        infoManager.setCompanyInfo(companyName, signContractName, email, mServiceDesc)
        return this
    }

    /**
     * Returns Unit rather than this, which is why init2 calls it last inside apply.
     */
    fun setAppSecret(value: String) {
        loginManager.channel = value
    }

    fun withPrivacyName(privacyName: String): AccountConfig {
        infoManager.privacyName = privacyName
        return this
    }

    fun withOppoAppSecret(oppoAppSecret: String): AccountConfig {
        loginManager.setOppoKeys(oppoAppSecret)
        return this
    }

    fun withWeChatCredentials(wxID: String, wxSecret: String): AccountConfig {
        loginManager
            .setWxKeys(wxID, wxSecret)
        return this
    }

    fun withQqCredentials(qqID: String, qqSecret: String): AccountConfig {
        loginManager
            .setQqKeys(qqID, qqSecret)
        return this
    }

    fun withAppKeys(appID: String, appKey: String): AccountConfig {
        loginManager
            .setAppKeys(appID, appKey)
        return this
    }
    fun withXiaomiCredentials(xmAppID: String, xmAppKey: String): AccountConfig {
        loginManager
            .setXiaomiKeys(xmAppID, xmAppKey)
        return this
    }
    /**
     * Stores the value read back by authUiConfig; passing null clears it.
     */
    fun setLoginListener(listener: AuthUiConfig?) {
        loginManager.authUiConfig = listener
    }

    /**
     * Each call adds another code instead of replacing the earlier ones.
     */
    fun withLoginType(type: Int): AccountConfig {
        loginManager.addRequestCode(type)
        return this
    }

    /**
     * The value is read back through isAccountEnabled.
     */
    fun setLoginDebug(onOff: Boolean) {
        loginManager.logEnabled = onOff
    }

    fun attachActivity(activity: Activity): AccountConfig {
        initManager.initActivities(activity)
        return this
    }

    /**
     * Forwards to initAfterPrivacyAgreed, in the same way that attachActivity forwards to
     * initActivities.
     */
    fun initApplication(application: Application): AccountConfig {
        initManager.initAfterPrivacyAgreed(application)
        return this
    }

    /**
     * The forwarded call is checkAppUpdate, and callback receives its Boolean result.
     */
    fun checkAgreement(activity: ComponentActivity, force: Boolean, callback: (Boolean) -> Unit) {
        initManager.checkAppUpdate( activity,force, callback)
    }
}
