/*
 * Routes account work between an optional login provider and an AccountModuleManager repository,
 * and is used as a lazily built singleton. The provider is the first AccountManagerApi the service
 * loader finds, chosen once when the instance is built. A tag picks which module handles
 * authentication, binding and activity results, and the provider wins when its tag matches. When
 * privacy consent is missing and a provider exists, token and account refreshes go to the
 * provider; otherwise they go to the repository. All SMS code requests pass through one private
 * method with a scene type string.
 */
package com.ralbenex.accountservices.manager

import android.annotation.SuppressLint
import android.content.Intent
import androidx.activity.ComponentActivity
import account.login.AccountApi
import account.platform.AccountManagerApi
import account.platform.AccountManagerLegacyApi
import platform.AccountModuleManager
import app.account2.AccountDataFacade
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.BindPhoneModel
import com.ralbenex.accountservices.moudle.BindStatusModel
import com.ralbenex.accountservices.moudle.ResultModel

@Deprecated("已废弃,请调用 AccountManagerDispatcherV2")
class AccountManagerDispatcher private constructor() {


    /**
     * These string codes are passed as the type argument of sendSmsCode, and SOURCE retention
     * keeps the annotation out of the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SMSType {
        companion object {
            const val LOGIN = "1"
            const val BIND_PHONE = "2"
            const val RESET = "3"
            const val UPDATE_PSD = "4"
            const val REGISTER = "5"
            const val THREE_BIND = "6"

        }
    }


    /**
     * This is null when no implementation is found, so every use below is null-safe and falls back
     * to the repository or a default result.
     */
    var loginProvider: AccountManagerApi? = ServiceLoaderProvider.loadServices(AccountManagerApi::class.java).toList().firstOrNull()

    var repository = AccountModuleManager()


    suspend fun fetchUserInfo(): ResultModel {

        /*
            如果隐私权限未获取，则最新信息可以从第三方获取，
            否则就从服务端获取
         */

        val oldResult = loginProvider?.getLoginInfo()

        if (!AccountConfig.getInstance().isPrivacyAllowed) {
            return oldResult ?: ResultModel.defaultResult()
        }

        return repository.refreshUserInfo()

    }


    suspend  fun fetchAccountInfo(): ResultModel? {
        return loginProvider?.getUserInfo()

    }


    /**
     * With no token, this returns null without calling AccountApi.
     */
    suspend fun fetchBindStatus(): BindStatusModel? {

        return AccountDataFacade.token?.run {
            AccountApi.getBindAccountStatusSuspend(this)
        }
    }


    /**
     * 短信 Tag 1 , 场景
     *
     * @see SMSType
     */
    private suspend fun sendSmsCode(
        phoneNumber: String,
        type: String,
        phoneCodeNumber: String = "86"
    ): ResultModel {
        return repository.sendSmsCode(phoneNumber, type, phoneCodeNumber)

    }

    /**
     * 三方绑定手机验证码
     */


    suspend fun sendThreeBindVerifyCode(phoneNumber: String, phoneCodeNumber: String = "86"): ResultModel {

        return sendSmsCode(phoneNumber, SMSType.THREE_BIND, phoneCodeNumber)
    }


    /**
     * The repository unbind runs only when there is no provider or the provider returns null, and
     * its result is dropped in favour of the default result.
     */
    suspend fun unbind(): ResultModel {

        return loginProvider?.unbind() ?: run {

            repository.unbind()

            ResultModel.defaultResult()
        }
    }


    /**
     * 第三方取消绑定
     */
    suspend fun unbindByTag(tag: Int): ResultModel {

        // The tag is not read, so any tag goes to the provider, or gets the default result when
        // there is no provider.
        return loginProvider?.unbind() ?: ResultModel.defaultResult()
    }


    fun getOpenId(): String? {

        return loginProvider?.getOpenID()
    }

    /**
     * 刷新Token
     */
    suspend fun refreshToken(){

        // The provider is used only when consent is missing and a provider exists. For example,
        // with consent given, the repository handles the refresh even if a provider is loaded.
        if (!AccountConfig.getInstance().isPrivacyAllowed && loginProvider != null){

            loginProvider?.refreshToken()

        } else {

            repository.refreshToken()
        }
    }


    /**
     * 重新加载用户信息
     */
    suspend fun refreshAccount(){

        if (!AccountConfig.getInstance().isPrivacyAllowed && loginProvider != null){

            loginProvider?.refreshAccount()

        } else {

            repository.refreshAccount()

        }
    }



    /**
     * An unknown tag gives the default result. When both a token and a phone code are supplied,
     * the token path is taken and the phone and code are ignored.
     */
    suspend fun authenticateByTag(
        tag: Int,
        phoneNumber: String?= null,
        smsCode: String? = null,
        openIdToken: String? = null,
    ): ResultModel? {

        val account = findAccountByTag(tag) ?: return ResultModel.defaultResult()

        return if (openIdToken != null) {
            account.authenticateByToken(openIdToken)

        } else {

            account.authenticateByCode(phoneNumber, smsCode)
        }
    }


    /**
     * 保存phone code
     */
    suspend fun requestBindPhone(phoneCountryCode: String = "86", phoneNum: String, smsCode: String): BindPhoneModel? {

        return AccountDataFacade.token?.run {

            AccountApi.updateBindPhoneSuspend(this, phoneCountryCode, phoneNum, smsCode)
        }

    }



    /**
     *  TODO 获取不到tag可以通过获取厂商的ID来调用
     */
    suspend fun bindByTag(tag: Int): ResultModel {

        // If the tag matches the provider, its user info is returned instead of a bind call; every
        // other tag goes to the repository.
        return if (loginProvider?.tag == tag) {

            loginProvider?.getUserInfo() ?: ResultModel.defaultResult()

        } else {

            repository.bindModuleByTag(tag)
        }

    }


    /**
     * 绑定手机黑匣子
     */
    suspend fun bindPhoneNumber(
        phoneNumber: String,
        smsCode: String,
        phoneCodeNumber: String = "86"
    ): ResultModel {

        return repository.bindPhoneNumber(phoneNumber, smsCode, phoneCodeNumber)
    }


    /**
     * 验证手机号
     */
    suspend fun verifyPhone(phoneNumber: String): ResultModel {


        return repository.verifyPhone(phoneNumber)

    }


    /**
     * 手机登录
     */
    suspend fun loginBySms(
        phoneNumber: String,
        smsCode: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {


        return repository.loginBySms(phoneNumber, smsCode, phoneCodeNumber)
    }

    /**
     * With no provider, the third-party step counts as success. If the provider returns null, the
     * default result's ifSuccess decides. Because of the short-circuit &&, repository logout is
     * not called at all when the third-party step fails.
     */
    suspend fun logout(): ResultModel {

        //TODO 应该区分退出错误
        val thirdLogoutResult =
            loginProvider?.run { loginProvider?.logout() ?: ResultModel.defaultResult() }?.ifSuccess
                ?: true


        // 第三方退出成功后才退出账号
        val isNumLogoutSuccess = thirdLogoutResult && repository.logout().ifSuccess

        // The code is "1" in both outcomes, so callers must read the boolean flag, which also
        // picks the message text.
        return ResultModel("1",if (thirdLogoutResult&&isNumLogoutSuccess) "退出登录成功" else "退出登录失败", thirdLogoutResult&&isNumLogoutSuccess)

    }

    suspend fun bindThirdPart(tag: Int): ResultModel? {

        LogDelegate.logInfo("bindThirdPart!!! tag:$tag")

        // Tag dispatch here follows the same rule as bindByTag.
        return if (loginProvider?.tag == tag) {

            loginProvider?.bindThirdParty() ?: ResultModel.defaultResult()
        } else {

            repository.bindThirdPartModule(tag)
        }


    }


    /**
     * The same activity is handed to both the provider and the repository, and release undoes
     * both.
     */
    fun attachActivity(activity: ComponentActivity) {
        loginProvider?.attach(activity)
        repository.attachActivity(activity)

    }


    /**
     * A tag that matches no module is silently ignored.
     */
    fun handleActivityResult(tag: Int, reqCode: Int, resultCode: Int, intent: Intent?) {

        findAccountByTag(tag)?.run {
            onActivityResult(reqCode, resultCode, intent)
        }

    }

    /**
     * The provider is checked first, so it shadows any repository module that has the same tag.
     */
    fun findAccountByTag(tag: Int): AccountManagerLegacyApi? {


        if (loginProvider?.tag == tag) return loginProvider

        return repository.findAccountByTag(tag)


    }


    fun release() {
        loginProvider?.detach()
        repository.release()
    }


    /**
     * This sends the same UPDATE_PSD type as sendUpdatePsdSmsCode.
     */
    suspend fun sendUpdatePasswordCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {
        return sendSmsCode(phoneNumber, SMSType.UPDATE_PSD, phoneCodeNumber)
    }


    /**
     * 修改密码的短信验证码
     */
    suspend fun sendUpdatePsdSmsCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {
        return sendSmsCode(phoneNumber, SMSType.UPDATE_PSD, phoneCodeNumber)
    }


    /**
     * 重置密码的短信验证码
     */

    suspend fun sendResetSmsCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {

        return sendSmsCode(phoneNumber, SMSType.RESET, phoneCodeNumber)
    }


    /**
     * 注册的短信验证码
     */

    suspend fun sendRegisterSmsCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {
        return sendSmsCode(phoneNumber, SMSType.REGISTER, phoneCodeNumber)
    }


    /**
     * 登录的短信验证码
     */
    suspend fun sendLoginSmsCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {

        return sendSmsCode(phoneNumber, SMSType.LOGIN, phoneCodeNumber)
    }

    /**
     * 三方绑定手机
     */
    suspend fun sendThreeBindCode(
        phoneNumber: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {

        return sendSmsCode(phoneNumber, SMSType.THREE_BIND, phoneCodeNumber)
    }


    /**
     * 重置密码
     * @param smsCode 验证码
     */
    suspend fun resetPasswordBySms(
        phoneNumber: String,
        smsCode: String,
        phoneCodeNumber: String,
    ): ResultModel? {
        return repository.resetPasswordBySms(phoneNumber, smsCode, phoneCodeNumber)
    }


    /**
     * 更换手机-绑定新手机
     */
    suspend fun bindPhoneWithCode(
        phoneNumber: String,
        smsCode: String,
        applyId: String,
        phoneCodeNumber: String = "86"
    ): ResultModel? {

        return repository.bindPhoneWithCode(
            phoneNumber,
            smsCode,
            applyId,
            phoneCodeNumber
        )
    }

    suspend fun verifySmsCode(
        phoneNumber: String,
        smsCode: String,
        applyId: String,
        phoneCodeNumber: String
    ): ResultModel? {

        return repository.verifySmsCode(
            phoneNumber,
            smsCode,
            applyId,
            phoneCodeNumber
        )
    }


    companion object {
        const val REQUEST_CODE_1 = 0x377
        const val REQUEST_CODE_2 = 0x378
        const val REQUEST_CODE_3 = 0x379

        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AccountManagerDispatcher? = null

        fun getInstance(): AccountManagerDispatcher {
            // The outer check skips locking once the instance exists. The inner check stops two
            // threads that both passed the outer check from each building an instance.
            if (null == instance) {
                synchronized(AccountManagerDispatcher::class.java) {
                    if (null == instance) {
                        instance = AccountManagerDispatcher()
                    }
                }
            }
            return instance!!
        }
    }

}
