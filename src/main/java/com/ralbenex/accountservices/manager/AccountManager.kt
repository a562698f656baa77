/*
 * Fronts an account system by routing each request to one of two back ends. The first is an
 * optional strategy: the first AccountManagerV2Api that ServiceLoaderProvider finds. The second is
 * an AccountServiceHub created alongside it. Tag-based calls go to the strategy only when it
 * exists and its getTag() equals the tag; otherwise they go to the hub. Several calls also branch
 * on AccountConfig's isPrivacyAllowed flag or on whether AccountDataFacade holds a token. One
 * shared instance owns both back ends: attachActivity attaches both, release detaches both, and
 * most methods turn a missing result into ResultModel.fail().
 */
package com.ralbenex.accountservices.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.ResultModel
import com.ralbenex.accountservices.moudle.v2.BindModel
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData
import app.account2.AccountDataFacade
import account.login2.AccountRepository
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import account.platform.AccountManagerV1Api
import account.platform.AccountManagerV2Api
import account.platform.AccountServiceHub

/**
 * 账号体系管理
 */
class AccountManager private constructor() {

    companion object {
        const val CODE_888 = 888

        const val CODE_887 = 887

        const val CODE_890 = 890

        const val CODE_889 = 889

        /**
         * Volatile so that the unsynchronized first null check in getInstance sees a fully
         * constructed manager.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: AccountManager? = null
            set(value) {
                field = value
            }

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check under the class lock stops two threads that both saw null from each building
         * a manager.
         */
        fun getInstance(): AccountManager {
            if (instance == null) {
                synchronized(AccountManager::class.java) {
                    if (instance == null) {
                        instance = AccountManager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Null when no provider is registered; strategy-only calls then return null, fail or an empty
     * list, or do nothing.
     */
    private var serviceStrategy = ServiceLoaderProvider
        .loadServices(AccountManagerV2Api::class.java)
        .toList()
        .firstOrNull()
    private var networkRepository = AccountServiceHub()

    /**
     * The strategy's updateUserInfo runs in both branches, but its result is returned only when
     * privacy is not allowed; when it is allowed, the hub's fetchAccountInfo result is returned
     * instead.
     */
    suspend fun updateUserInfo(): ResultModel {
        val resultModel = serviceStrategy?.updateUserInfo()
        if (!AccountConfig.getInstance().isPrivacyAllowed)
            return resultModel ?: ResultModel.fail()
        else
            return networkRepository.fetchAccountInfo()
    }


    /**
     * The handler is chosen by code through findModule, not by requestCode; if no handler matches,
     * the result is dropped silently.
     */
    fun dispatchActivityResult(code: Int, requestCode: Int, resultCode: Int, data: Intent?) {
        val strategy = findModule(code)
        strategy?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns null without calling the repository when no token is stored, and also when
     * getAuthInfo's Result is a failure.
     */
    suspend fun getBindInfo(): BindModel? {
        val token = AccountDataFacade.token
        if (token == null) {
            return null
        } else {
            return AccountRepository.getAuthInfo().getOrNull()
        }
    }

    /**
     * Both back ends are attached so that either one can serve later tag-routed calls.
     */
    fun attachActivity(activity: ComponentActivity) {
        serviceStrategy?.attach(activity)
        networkRepository.attachToActivity(activity)
    }


    suspend fun login(
        account: String? = null,
        password: String? = null,
        token: String? = null
    ): ResultModel {
        // token takes precedence; when it is set, account and password are ignored.
        if (token != null) {
            val resultModel = networkRepository.sendVerifyCode(token)
            return resultModel
        }

        // A missing account or password fails before the hub is reached, and a null from
        // validateAccount also becomes fail.
        if (account == null) return ResultModel.fail()
        if (password == null) return ResultModel.fail()
        return networkRepository.validateAccount(account, password) ?: ResultModel.fail()
    }

    /**
     * Only runs when a token is stored.
     */
    suspend fun fetchBaseInfo(
        areaCode: String = "86",
        phone: String,
        code: String
    ): BaseModel? {
        val token = AccountDataFacade.token
        if (token == null) {
            return null
        }
        // A failed bindMobile Result also becomes null, the same as the no-token case, so callers
        // cannot tell the two apart.
        return AccountRepository.bindMobile(areaCode, phone, code).getOrNull()
    }

    /**
     * QQ、微信等第三方账号登录
     */
    suspend fun loginByTag(tag: Int): ResultModel {
        LogDelegate.logInfo("login: $tag")

        // The hub handles the tag whenever the strategy is absent or its tag differs; for example,
        // a strategy with tag 2 and a request with tag 3 goes to loadByTag(3).
        if (serviceStrategy == null || serviceStrategy?.getTag() != tag) {
            return networkRepository.loadByTag(tag)
        }

        return serviceStrategy?.getUserInfo() ?: ResultModel.fail()
    }

    suspend fun changePhone(
        phone: String,
        code: String,
        areaCode: String = "86"
    ): ResultModel {
        return networkRepository.loginWithPassword(
            phone,
            code,
            areaCode
        )
    }

    suspend fun loginWithAuthToken(
        phone: String
    ): ResultModel {
        return networkRepository.login(phone)
    }

    suspend fun requestVerifyCode(
        tag: Int,
        phone: String,
        areaCode: String = "86"
    ): ResultModel {
        return networkRepository.submitRequest(
            phone,
            tag,
            areaCode
        )
    }


    suspend fun bindAccount(
        phoneNumber: String,
        password: String,
        code: String,
        areaCode: String
    ): ResultModel {
        return networkRepository.bindEmail(phoneNumber, password, code, areaCode)
    }

    suspend fun verifyCode(
        phoneNumber: String,
        code: String,
    ): ResultModel {
        return networkRepository.queryAccount(
            phoneNumber,
            code
        )
    }


    suspend fun unbindAccount(): ResultModel {
        // If the strategy is absent or its unbindModel yields null, the hub's doNothing runs and
        // fail is returned whatever doNothing produced.
        return serviceStrategy?.unbindModel() ?: networkRepository.doNothing().let {
            ResultModel.fail()
        }
    }

    suspend fun loginByCode(
        phoneNumber: String,
        authToken: String,
        code: String,
        areaCode: String = "86"
    ): ResultModel {
        return networkRepository.bindPhone(
            phoneNumber,
            authToken,
            code,
            areaCode
        )
    }


    /**
     * There are three branches. With privacy not allowed and a strategy present, the strategy
     * syncs. Otherwise a non-blank token makes the hub sync, and failing that the strategy syncs
     * if present. A blank token counts as no token.
     */
    suspend fun syncLoginState() {
        val strategy = serviceStrategy
        if (!AccountConfig.getInstance().isPrivacyAllowed && strategy != null) {
            strategy.syncData()
        } else {
            val token = AccountDataFacade.token
            if (token.isNullOrBlank().not()) {
                networkRepository.syncAccount()
            } else {
                serviceStrategy?.syncData()
            }
        }
    }

    /**
     * Because && short-circuits, a failed strategy logout skips the hub logout entirely; without a
     * strategy, only the hub logout decides success. The returned model always carries "1" as its
     * first argument, with the message chosen by the outcome.
     */
    suspend fun logout(): ResultModel {
        var isSuccess = true
        if (serviceStrategy != null) {
            isSuccess = isSuccess && (serviceStrategy?.logout() ?: ResultModel.fail()).ifSuccess
        }
        isSuccess = isSuccess && networkRepository.logout().ifSuccess
        return ResultModel("1", if (isSuccess) "退出登录成功" else "退出登录失败", isSuccess)
    }

    suspend fun bindPhone(
        phone: String,
        code: String,
        areaCode: String = "86"
    ): ResultModel {
        var loginModel: ResultModel
        loginModel = networkRepository.loginWithCode(
            phone,
            code,
            areaCode
        )
        return loginModel
    }

    suspend fun fetchRecordData(): List<RecordData>? {
        return serviceStrategy?.queryRecords()
    }


    /**
     * Strategy records come first, followed by server records; when the strategy is absent or
     * returns null, only the server records are returned.
     */
    suspend fun fetchSubscriptionList(): List<RecordData> {
        val clientRecords = serviceStrategy?.queryRecords()
        val serverRecords = networkRepository.fetchRecords()
        if (clientRecords != null) {
            return clientRecords + serverRecords
        }

        return serverRecords
    }

    suspend fun fetchRecordInfo(): List<RecordData>? {
        return networkRepository.fetchRecords()
    }

    /**
     * Uses the same test as syncLoginState: with privacy not allowed and a strategy present, the
     * strategy clears its data; otherwise the hub's uploadRecords runs.
     */
    suspend fun clearAccountData() {
        if (!AccountConfig.getInstance().isPrivacyAllowed && serviceStrategy != null)
            serviceStrategy?.clearData()
        else
            networkRepository.uploadRecords()
    }

    suspend fun getUserInfo(): ResultModel {
        return serviceStrategy?.getUserInfo() ?: ResultModel.fail()
    }


    fun purchase(activity: Activity, productId: String) {
        serviceStrategy?.purchase(activity, productId)
    }

    fun obtainOpenId(): String? {
        return serviceStrategy?.getOpenID()
    }

    /**
     * 根据 tag 绑定
     */
    suspend fun bindByLoginType(
        tag: Int,
        account: String? = null,
        password: String? = null,
        token: String? = null
    ): ResultModel {
        // The handler comes from findModule, so a matching strategy wins over the hub's handler
        // for the same tag.
        findModule(tag)
            ?.let {
                // A non-null token selects code binding; otherwise account and password are
                // passed through, possibly null. An unknown tag yields fail.
                return if (token != null)
                    it.bindWithCode(token)
                else
                    it.bindWithAccount(account, password)
            }
        return ResultModel.fail()
    }

    suspend fun bindThirdParty(tag: Int): ResultModel {
        LogDelegate.logInfo("bindThirdPart!!! tag:$tag")
        // Uses the same routing as loginByTag, but a mismatch goes to the hub's requestByTag and a
        // match calls the strategy's bindWithProvider.
        if (serviceStrategy == null || serviceStrategy?.getTag() != tag) {
            return networkRepository.requestByTag(tag)
        }
        return serviceStrategy?.bindWithProvider() ?: ResultModel.fail()
    }

    /**
     * The strategy is returned only on an exact tag match. Otherwise the hub's findHandler
     * decides, and its null makes callers return fail or do nothing.
     */
    fun findModule(tag: Int): AccountManagerV1Api? {
        if (serviceStrategy != null && serviceStrategy?.getTag() == tag) {
            return serviceStrategy
        }

        return networkRepository.findHandler(tag)
    }

    /**
     * Calls fetchModel on whichever handler matches the tag; if none matches, or fetchModel yields
     * null, the result is fail.
     */
    suspend fun fetchByTag(tag: Int): ResultModel {
        return findModule(tag)?.fetchModel()
            ?: ResultModel.fail()
    }

    fun release() {
        serviceStrategy?.detach()
        networkRepository.detachAll()
    }


    /**
     * Returns an empty list rather than null when there is no strategy or it returns null.
     */
    suspend fun getSubStates(): List<SubStateData> {
        return serviceStrategy?.querySubStates() ?: emptyList()
    }

}
