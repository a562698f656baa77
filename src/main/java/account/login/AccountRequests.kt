/*
 * Provides callback and suspend versions of the account server's app-update check and email or
 * mobile verification-code requests. The callback methods take the Observable that ServerAPI's
 * service returns and pass it to subscribe2 together with the caller's RequestCallback. The
 * suspend methods await the first emitted item. On failure they map the exception to a code and a
 * localized message, record it through buriedPoint, possibly show a toast, and clear account data
 * for codes 1001 and 1002. They then return a model that carries that code and message instead of
 * throwing, but cancellation is still rethrown.
 */
package account.login

import app.account2.AccountDataFacade
import app.error2.ApiException
import app.server.RequestCallback
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.CheckAppInfoModel
import com.ralbenex.accountservices.net.ServerAPI
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.isActive
import org.json.JSONException
import retrofit2.HttpException
import kotlinx.coroutines.rx3.awaitFirst
import java.io.InterruptedIOException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

object AccountRequests : AccountServicesV1() {


    @JvmStatic
    fun checkAppUpdate2(
        channel: String,
        observer: RequestCallback<CheckAppInfoModel>,
    ) {
        subscribe2(ServerAPI.getApiService().checkAppUpdate(channel)
            , observer)
    }

    @JvmStatic
    fun sendEmailCode(
        email: String,
        observer: RequestCallback<BaseModel>,
    ) {
        subscribe2(ServerAPI.getApiService().getEmailVerificationCode(email), observer)
    }

    @JvmStatic
    fun sendMobileCode(
        mobileCode: String = "86",
        mobile: String,
        type: String,
        baseObserver: RequestCallback<BaseModel>,
    ) {
        subscribe2(ServerAPI.getApiService().getMobileVerificationCode(mobileCode, mobile, type)
            , baseObserver)
    }

    @JvmStatic
    fun sendDefaultMobileCode(
        mobile: String,
        type: String,
        observer: RequestCallback<BaseModel>,
    ) {
        sendMobileCode("86", mobile, type, observer)
    }

    /**
     * Never throws for request failures: any non-cancellation exception becomes a
     * CheckAppInfoModel whose code and msg describe the error.
     */
    suspend fun fetchAppUpdate(channel: String): CheckAppInfoModel {
        val disposable: Observable<CheckAppInfoModel> =
            ServerAPI.getApiService().checkAppUpdate(channel)
        // Computed before awaiting, and any exception from callerName falls back to "Unknown", so
        // it can never stop the request.
        val callerName = try {
            callerName()
        } catch (e: Exception) {
            "Unknown"
        }
        try {
            return disposable.awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the config holds no context, the !! throws a NullPointerException out of this
            // catch block and the caller gets an exception rather than a model.
            val context = AccountConfig.peekInstance().context!!
            // Stays -1 for every failure except ApiException, which supplies its own errCode.
            var code = -1
            // Branches are tested in order. For example, a SocketTimeoutException is an
            // InterruptedIOException, so it yields the connect-timeout string with code -1. An
            // ApiException carrying errCode 1001 yields its errMsg and code 1001.
            val msg = if (e is ApiException) {
                code = e.errCode
                e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is UnknownHostException) {
                context.getResources().getString(R.string.account_services_connect_error)
            } else if (e is InterruptedIOException) {
                context.getResources().getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException
                || e is JSONException
                || e is ParseException
            ) {
                e.printStackTrace()
                context.getResources().getString(R.string.account_services_parse_error)
            } else if (e is HttpException) {
                context.getResources().getString(R.string.account_services_bad_network)
            } else {
                context.getResources().getString(R.string.account_services_unknown_error)
            }
            // The tracked value is a leading space, the exception's toString, "=>", and then the
            // caller name, for example " java.net.UnknownHostException: ...=>Unknown".
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$callerName").flush()
            // Skips the toast if the coroutine is no longer active, so a finished or cancelled
            // caller does not surface a message.
            if (coroutineContext.isActive) {
                // This method passes false as the first argument, whereas the two code-request
                // methods pass true.
                this.showToastIf(
                    false, msg, code, context
                )
            }
            //账户类错误登出
            if (code == 1001 || code == 1002) {
                // Only an ApiException can set these codes, because every other branch leaves code
                // at -1.
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // Reflective creation needs a public no-argument constructor. If the class were not a
            // BaseModel, the instance would be returned with no code or message set.
            val newInstance = CheckAppInfoModel::class.java.newInstance()
            if (newInstance is BaseModel) {
                val errorModel: BaseModel = newInstance
                errorModel.code = code
                errorModel.msg = msg
            }
            return newInstance
        }
    }


    /**
     * Same request, error mapping and return contract as fetchAppUpdate, but it returns a plain
     * BaseModel and passes true to showToastIf.
     */
    suspend fun requestEmailCode(email: String): BaseModel {
        val disposable: Observable<BaseModel> =
            ServerAPI.getApiService().getEmailVerificationCode(email)
        val callerName = try {
            callerName()
        } catch (e: Exception) {
            "Unknown"
        }
        try {
            return disposable.awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val context = AccountConfig.peekInstance().context!!
            var code = -1
            val msg = if (e is ApiException) {
                code = e.errCode
                e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is UnknownHostException) {
                context.getResources().getString(R.string.account_services_connect_error)
            } else if (e is InterruptedIOException) {
                context.getResources().getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException
                || e is JSONException
                || e is ParseException
            ) {
                e.printStackTrace()
                context.getResources().getString(R.string.account_services_parse_error)
            } else if (e is HttpException) {
                context.getResources().getString(R.string.account_services_bad_network)
            } else {
                context.getResources().getString(R.string.account_services_unknown_error)
            }
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$callerName").flush()
            if (coroutineContext.isActive) {
                this.showToastIf(
                    true, msg, code, context
                )
            }
            //账户类错误登出
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // The class is BaseModel itself, so the following type check always succeeds and the
            // model always carries code and msg.
            val newInstance = BaseModel::class.java.newInstance()
            if (newInstance is BaseModel) {
                val errorModel: BaseModel = newInstance
                errorModel.code = code
                errorModel.msg = msg
            }
            return newInstance
        }
    }

    /**
     * Here the country code is the last parameter, the reverse of sendMobileCode, so positional
     * calls to the two methods do not line up.
     */
    suspend fun requestMobileCode(
        mobile: String,
        type: String,
        mobileCode: String = "86",
    ): BaseModel {
        val disposable: Observable<BaseModel> =
            ServerAPI.getApiService().getMobileVerificationCode(mobileCode, mobile, type)
        val callerName = try {
            callerName()
        } catch (e: Exception) {
            "Unknown"
        }
        try {
            // Only the first emission is used. An Observable that completes without emitting makes
            // awaitFirst throw NoSuchElementException, which falls into the unknown-error branch.
            return disposable.awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val context = AccountConfig.peekInstance().context!!
            var code = -1
            val msg = if (e is ApiException) {
                code = e.errCode
                e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is UnknownHostException) {
                context.getResources().getString(R.string.account_services_connect_error)
            } else if (e is InterruptedIOException) {
                context.getResources().getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException
                || e is JSONException
                || e is ParseException
            ) {
                e.printStackTrace()
                context.getResources().getString(R.string.account_services_parse_error)
            } else if (e is HttpException) {
                context.getResources().getString(R.string.account_services_bad_network)
            } else {
                context.getResources().getString(R.string.account_services_unknown_error)
            }
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$callerName").flush()
            if (coroutineContext.isActive) {
                this.showToastIf(
                    true, msg, code, context
                )
            }
            //账户类错误登出
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val newInstance = BaseModel::class.java.newInstance()
            if (newInstance is BaseModel) {
                val errorModel: BaseModel = newInstance
                errorModel.code = code
                errorModel.msg = msg
            }
            return newInstance
        }
    }

    /**
     * Suspend counterpart of sendDefaultMobileCode, fixing the country code at "86".
     */
    suspend fun requestDefaultMobileCode(
        mobile: String,
        type: String,
    ): BaseModel {
        return requestMobileCode(mobile, type, "86")
    }




}
