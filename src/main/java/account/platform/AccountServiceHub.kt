/*
 * Loads every AccountHandler found by ServiceLoaderProvider into a SparseArray keyed by its tag,
 * then fans lifecycle calls out to all of them and sends tag-based calls to a single handler found
 * through HandlerLookup. The remaining methods wrap calls on the login, account, auth-code and
 * payment repositories and turn their Result values into ResultModel. Handlers are gathered once,
 * at construction, so attachToActivity, detachAll and the tag lookups only see services present
 * then. Several calls check AccountDataFacade.token first and skip the repository call when it is
 * null.
 */
package account.platform

import android.util.SparseArray
import androidx.activity.ComponentActivity
import app.account2.AccountDataFacade
import app.util4.ServiceLoaderProvider
import account.login2.AccountRepository
import account.login2.AuthCodeApi
import account.login2.LegacyAuthCodeApi
import account.login2.LoginRepository
import account.login2.LoginService
import account.login2.PaymentRepository
import com.ralbenex.accountservices.moudle.ResultModel
import com.ralbenex.accountservices.moudle.ResultModel.Companion.fromModel
import com.ralbenex.accountservices.moudle.ResultModel.Companion.success
import com.ralbenex.accountservices.moudle.ResultModel.Companion.unknownError
import com.ralbenex.accountservices.moudle.v2.RecordData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountServiceHub {

    @JvmField
    val handlers = SparseArray<AccountHandler>()

    /**
     * Handlers sharing a getTag value collide: SparseArray.put replaces the earlier entry, so only
     * the one loaded last stays reachable.
     */
    init {
        ServiceLoaderProvider.loadServices(
            AccountHandler::class.java
        ).forEach { handler ->
            handlers.put(handler.getTag(), handler)
        }
    }

    fun attachToActivity(activity: ComponentActivity) {
        // SparseArray is not Iterable, so this walks it by index; valueAt visits the handlers in
        // ascending tag order.
        for (index in 0 until handlers.size()) {
            val key = handlers.keyAt(index)
            val handler = handlers.valueAt(index)
            handler.attach(activity)
        }
    }

    suspend fun validateAccount(mobile: String, code: String): ResultModel {
        val model = AccountRepository.loginByMobile(mobile = mobile, code = code).getOrNull()
        return when {
            // Success needs a non-null model whose code is 0. A failed Result passes null to
            // fromModel, and a nonzero code passes the model itself.
            model != null && model.code == 0 -> success()
            else -> fromModel(model)
        }
    }

    suspend fun sendVerifyCode(mobile: String): ResultModel {
        val model = AccountRepository.loginByQuickMobile(mobile).getOrNull()
        return when {
            model != null && model.code == 0 -> success()
            else -> fromModel(model)
        }
    }

    suspend fun requestByTag(tag: Int): ResultModel {
        // If no handler is registered for the tag, the result is unknownError instead of null.
        return HandlerLookup.find(handlers, tag)?.request() ?: unknownError()
    }

    fun detachAll() {
        for (index in 0 until handlers.size()) {
            val key = handlers.keyAt(index)
            val handler = handlers.valueAt(index)
            handler.detach()
        }
    }

    fun findHandler(tag: Int): AccountHandler? {
        return HandlerLookup.find(handlers, tag)
    }

    suspend fun loadByTag(tag: Int): ResultModel {
        return HandlerLookup.find(handlers, tag)?.load() ?: unknownError()
    }

    suspend fun login(mobile: String): ResultModel {
        val result = LoginService.loginByMobileQuick(mobile)
        // When the model carries data, it is synced into AccountDataFacade before conversion,
        // whatever code the model holds. A failed Result, or a success holding null, goes to
        // HandlerLookup.errorResult.
        if (result.isSuccess) {
            val modle = result.getOrNull()
            if (modle != null) {
                modle.data?.let { AccountDataFacade.handleLoginSync(it) }
                return fromModel(modle)
            }
        }
        return HandlerLookup.errorResult(result)
    }

    suspend fun loginWithCode(mobile: String, code: String, token: String): ResultModel {
        val result = LoginRepository.loginMobile(token, mobile, code)
        if (result.isSuccess) {
            val modle = result.getOrNull()
            if (modle != null) {
                modle.data?.let { AccountDataFacade.handleLoginSync(it) }
                return fromModel(modle)
            }
        }
        return HandlerLookup.errorResult(result)
    }

    suspend fun loginWithPassword(mobile: String, code: String, password: String): ResultModel {
        val result = LoginService.loginByMobileCode(password, mobile, code)
        if (result.isSuccess) {
            val modle = result.getOrNull()
            if (modle != null) {
                modle.data?.let { AccountDataFacade.handleLoginSync(it) }
                return fromModel(modle)
            }
        }
        return HandlerLookup.errorResult(result)
    }

    suspend fun logout(): ResultModel {
        // Only local account data is cleared and no repository is called, so this always reports
        // success.
        AccountDataFacade.clearAccountData()
        return success()
    }

    suspend fun syncAccount() {
        if (AccountDataFacade.token == null) return
        val result = AccountRepository.getMemberInfo()
    }

    suspend fun fetchRecords(): List<RecordData> {
        if (AccountDataFacade.token == null) return emptyList()
        // The query runs on Dispatchers.IO with the flag false. A failed call or a response
        // without data gives an empty list, so callers never receive null.
        return withContext(Dispatchers.IO) {
            PaymentRepository.queryRecords(false).getOrNull()?.data ?: emptyList()
        }
    }

    suspend fun uploadRecords() {
        if (AccountDataFacade.token == null) return
        val result = AccountRepository.getUserInfo()
    }

    suspend fun bindPhone(account: String, password: String, token: String, countryCode: String): ResultModel {
        val result =  AuthCodeApi.sendMobileCode(countryCode, account, token, password)
        return fromModel(result.getOrNull())
    }

    suspend fun bindEmail(account: String, password: String, token: String, countryCode: String): ResultModel {
        val result =  AccountRepository.bindMobile(countryCode, account, token, password)
        return fromModel(result.getOrNull())
    }


    suspend fun doNothing() {}

    suspend fun submitRequest(account: String, type: Int, countryCode: String = "86"): ResultModel {
        val result =  LegacyAuthCodeApi.sendMobileCode(countryCode, account, type)
        return fromModel(result.getOrNull())
    }

    suspend fun fetchAccountInfo(): ResultModel {
        // With no stored token this returns unknownError at once; otherwise it calls
        // AccountRepository.deregister and wraps that model.
        if (AccountDataFacade.token == null) return unknownError()
        val result =  AccountRepository.deregister()
        return fromModel(result.getOrNull())
    }

    suspend fun queryAccount(password: String, token: String): ResultModel {
        if (AccountDataFacade.token == null) return unknownError()
        // Like the method above, this returns unknownError before any network call when
        // AccountDataFacade holds no token.
        val result = AccountRepository.changePassword(password, token)
        return fromModel(result.getOrNull()) ?: unknownError()
    }



}
