/*
 * Exposes account and device fields as one global object that forwards every read and write to the
 * IAccountDataMeter passed to init. Until init runs, every getter yields null, except
 * enterAppCount (0) and ifThirdAccount (false), and every setter silently does nothing. Setters
 * named set... return the object itself so calls can be chained, while save... methods return
 * Unit. Login handling does not touch the store; it only reports register and login events to
 * Analytics.
 */
package app.account2

import app.util4.LogDelegate
import analytics.Analytics
import com.ralbenex.accountservices.datastore.IAccountDataMeter
import com.ralbenex.accountservices.moudle.v2.UserInfoData
import com.ralbenex.accountservices.moudle.v2.LoginData

@Suppress("unused")
object AccountDataFacade {
    /**
     * Holds the backing store; it is null until init, and each later init replaces it, so all
     * members use whichever store was set last.
     */
    private var accountDataMeter: IAccountDataMeter? = null

    fun init(accountDataMeter: IAccountDataMeter) {
        this.accountDataMeter = accountDataMeter
    }

    @JvmStatic
    fun clearAccountData() {
        // Logs at level 20 before delegating, so the log line is written even when no store is
        // set.
        LogDelegate.logAtLevel(20, "AccountDataMeter", "clearAllData")
        accountDataMeter?.clearAllData()
    }

    //用户ID
    val userNO: String?
        get() = accountDataMeter?.getUserNO()

    /**
     * Returns this object via apply, so for example setUserNO(a).setUserName(b) writes both fields
     * to the same store.
     */
    fun setUserNO(value: String?): AccountDataFacade = apply {
        accountDataMeter?.setUserNO(value)
    }

    //用户名
    val userName: String?
        get() = accountDataMeter?.getUserName()

    fun setUserName(value: String?): AccountDataFacade = apply {
        accountDataMeter?.setUserName(value)
    }

    val userAvatar: String?
        get() = accountDataMeter?.getUserAvatar()

    fun setUserAvatar(value: String?): AccountDataFacade = apply {
        accountDataMeter?.setUserAvatar(value)
    }

    /**
     * Falls back to 0 when no store is set, so callers cannot tell a missing store from a count of
     * zero.
     */
    val enterAppCount: Int
        get() = accountDataMeter?.getEnterAppCount() ?: 0

    /*
     * 获取token
     */
    val token: String?
        get() = accountDataMeter?.getToken()

    fun setToken(value: String?): AccountDataFacade = apply {
        accountDataMeter?.setToken(value)
    }

    /**
     *  展示会员的按钮内容
     */
    val showMemberBtnText: String?
        get() = accountDataMeter?.getShowMemberBtnText()

    val showMemberBtnTextResName: String?
        get() = accountDataMeter?.getShowMemberBtnTextResName()

    /**
     * 展示会员的标题
     */
    val showMemberTitle: String?
        get() = accountDataMeter?.getShowMemberTitle()

    val showMemberTitleResName: String?
        get() = accountDataMeter?.getShowMemberTitleResName()

    /**
     * 展示会员的内容
     */
    val showMemberContent: String?
        get() = accountDataMeter?.getShowMemberContent()

    val showMemberContentResName: String?
        get() = accountDataMeter?.getShowMemberContentResName()

    /**
     * 获取手机OAID
     */
    val oaid: String?
        get() = accountDataMeter?.getOaid()

    fun saveOaid(oaid: String) {
        accountDataMeter?.saveOaid(oaid)
    }

    val deviceModel: String?
        get() = accountDataMeter?.getDeviceModel()

    fun saveDeviceModel(deviceModel: String) {
        accountDataMeter?.saveDeviceModel(deviceModel)
    }

    /**
     * 获取手机上的硬件MAC地址
     */
    val macAddress: String?
        get() = accountDataMeter?.getMacAddress()

    /**
     * Unlike the other device fields, this setter is chainable, and it forwards to saveMacAddress.
     */
    fun setMacAddress(macAddress: String): AccountDataFacade = apply {
        accountDataMeter?.saveMacAddress(macAddress)
    }

    val androidID: String?
        get() = accountDataMeter?.getAndroidID()

    fun saveAndroidID(androidID: String) {
        accountDataMeter?.saveAndroidID(androidID)
    }
    /**
     * 是否已获得内存权限
     */
    val memPer: Boolean?
        get() = accountDataMeter?.getMemPer()

    /**
     * Reports onUserRegister only when register is true, then onUserLogin in every case, each
     * through a fresh tracker from Analytics.createTracker; with register true, both events fire
     * in that order.
     */
    fun handleLogin(loginData: LoginData) {
        val userNO = loginData.userNo
        if (loginData.register) {
            Analytics.createTracker().onUserRegister(userNO)
        }
        Analytics.createTracker().onUserLogin(userNO)
    }

    /**
     * Performs the same two tracking calls in the same order as handleLogin.
     */
    fun handleLoginSync(loginData: LoginData) {
        val userNO = loginData.userNo
        if (loginData.register) {
            Analytics.createTracker().onUserRegister(userNO)
        }
        Analytics.createTracker().onUserLogin(userNO)
    }

    /**
     * 用户信息更新时的处理，目前不做任何操作
     */
    fun updateUserInfo(userInfoData: UserInfoData) {

    }

    /**
     * 第三方账号授权标识ID
     */
    val unionID: String?
        get() = accountDataMeter?.getUnionID()

    fun setUnionID(unionID: String) {
        accountDataMeter?.setUnionID(unionID)
    }

    /**
     * 第三方账号的open id
     */
    val openID: String?
        get() = accountDataMeter?.getOpenID()

    fun setOpenID(openID: String) {
        accountDataMeter?.setOpenID(openID)
    }

    /**
     * 是否为第三方账号
     */
    var ifThirdAccount: Boolean
        get() = accountDataMeter?.getIfThirdAccount() ?: false
        set(value) {
            accountDataMeter?.setIfThirdAccount(value)
        }

    /**
     * 第三方账号授权名字
     */
    val thirdAccountAuthName: String?
        get() = accountDataMeter?.getThirdAccountAuthName()

    fun setThirdAccountAuthName(authName: String) {
        accountDataMeter?.setThirdAccountAuthName(authName)
    }

}
