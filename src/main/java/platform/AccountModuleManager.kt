/*
 * Routes account operations either to pluggable AccountModule implementations or directly to the
 * login and account APIs. The modules are loaded once at construction and keyed by their tag.
 * Module calls look a module up by an integer tag and turn a missing module or a null result into
 * a failure ResultModel. The password, SMS and one-key logins pass any returned login data to
 * AccountDataFacade before wrapping the response. The token-based calls read the stored token from
 * that same facade, so they only reach the network after a login has stored one. attach and detach
 * forward an activity to every loaded module.
 */
package platform

import android.util.SparseArray
import androidx.activity.ComponentActivity
import androidx.core.util.forEach
import app.account2.AccountDataFacade
import app.util4.ServiceLoaderProvider
import account.login.AccountApi
import account.login.AccountRequests
import account.login.LoginServices
import com.ralbenex.accountservices.moudle.ResultModel

@Deprecated("已废弃", ReplaceWith("NormalIAccountManagerV2", "com.ralbenex.accountservices.manager.NormalIAccountManagerV2"))
class AccountModuleManager {
    /**
     * Holds one module per tag; it is filled once in init and read by every lookup and by attach
     * and detach.
     */
    val modules = SparseArray<AccountModule>()

    init {
        val services = ServiceLoaderProvider.loadServices(AccountModule::class.java)
        services.forEach {
            // SparseArray.put replaces an existing entry with the same key, so when two loaded
            // services share a tag the later one wins.
            modules.put(it.tag, it)
        }
    }

    /**
     * Returns null rather than throwing when no module is registered under tag; callers map that
     * to a failure result.
     */
    fun findModule(modules: SparseArray<AccountModule>, tag: Int): AccountModule? {
        return if (modules.indexOfKey(tag) >= 0) {
            modules.get(tag)
        } else {
            null
        }
    }

    fun getModule(tag: Int) = findModule(modules, tag)

    suspend fun getLoginResult(type: Int): ResultModel {
        val module = findModule(modules, type) ?: return ResultModel.failure()
        // A module that exists but returns null from login is reported the same way as a missing
        // module.
        return module.login() ?: return ResultModel.failure()
    }

    suspend fun getResult(type: Int): ResultModel {
        val module =
            findModule(modules, type) ?: return ResultModel.failure()
        return module.execute() ?: return ResultModel.failure()
    }

    suspend fun doNothing() {
    }

    /**
     * 结果处理
     */
    suspend fun loginWithPassword(phone: String, password: String, country: String): ResultModel? {
        val map = LoginServices.doLoginWithPassword(country, phone, password)
        return if (map != null) {
            // Login data is stored only when the response carries it; a non-null response with
            // null data still yields success.
            map.data?.let { AccountDataFacade.handleLogin(it) }
            ResultModel.success(map)
        } else {
            ResultModel.failure()
        }
    }

    suspend fun loginWithSmsCode(phone: String, smsCode: String, country: String): ResultModel? {
        val map = LoginServices.doLoginWithSmsCode(country, phone, smsCode)
        return if (map != null) {
            map.data?.let { AccountDataFacade.handleLogin(it) }
            ResultModel.success(map)
        } else {
            ResultModel.failure()
        }
    }

    suspend fun loginWithOneKeyToken(token: String): ResultModel? {
        val map = LoginServices.doLoginWithOneKeyToken(token)
        return if (map != null) {
            map.data?.let { AccountDataFacade.handleLogin(it) }
            ResultModel.success(map)
        } else {
            ResultModel.failure()
        }
    }

    /**
     * Local only: no request is sent.
     */
    suspend fun logoutLocal(): ResultModel {
        AccountDataFacade.clearAccountData()
        return ResultModel.ok()
    }

    suspend fun logoutRemote(): ResultModel? {
        val token = AccountDataFacade.token
        // Without a stored token no request is made and failure is returned; this call leaves
        // local account data in place.
        if (token != null) {
            val result = AccountApi.logoutSuspend(token)
            return ResultModel.success(result)
        }
        return ResultModel.failure()
    }


    suspend fun refreshUserInfo() {
        val token = AccountDataFacade.token
        if (token != null) {
            val data = AccountApi.getUserInfoSuspend(token)
        }
    }

    suspend fun refreshMemState() {
        val token = AccountDataFacade.token
        if (token != null) {
            val data = AccountApi.getUserMemStateSuspend(token)
        }
    }


    /**
     * countryCode falls back to "86" when the caller omits it.
     */
    suspend fun requestCode(phone: String, token: String, countryCode: String = "86"): ResultModel? {
        return ResultModel.success(AccountRequests.requestMobileCode(phone, token, countryCode))
    }

    suspend fun register(
        phone: String,
        psd: String,
        smsCode: String,
        countryCode: String
    ): ResultModel? {
        return ResultModel.success(LoginServices.doRegister(countryCode, phone, psd, smsCode))
    }


    suspend fun resetPassword(
        phone: String, psd: String, smsCode: String, countryCode: String
    ): ResultModel? {
        val result = AccountApi.resetPsdSuspend(countryCode, phone, smsCode, psd)
        return ResultModel.success(result)
    }

    suspend fun updatePassword(
        originPsd: String, updatePsd: String, smsCode: String
    ): ResultModel {
        // Fails before any request when no token is stored, and a null result from success is also
        // turned into failure.
        val token = AccountDataFacade.token ?: return ResultModel.failure()
        val result = AccountApi.updatePsdSuspend(token, originPsd, updatePsd, smsCode)
        return ResultModel.success(result) ?: ResultModel.failure()
    }

    fun attach(activity: ComponentActivity) {
        // SparseArray iterates in ascending key order, so modules are attached in tag order.
        modules.forEach { key, value ->
            value.attach(activity)
        }
    }

    fun detach() {
        modules.forEach { key, value ->
            value.detach()
        }
    }

}
