/*
 * Wraps the account server's registration, login and phone-binding requests, each offered in two
 * forms: a callback form that builds an observable from ServerAPI.accountService and hands it with
 * a RequestCallback to subscribeOnMain, and a suspend form that awaits the same observable. When
 * the await fails with an Exception, the suspend form does not rethrow it. It maps the failure to
 * a numeric code and a localized message, reports it through ServerAPI.buriedPoint, may show a
 * toast, and clears stored account data for codes 1001 and 1002. It then returns a reflectively
 * created model carrying that code and message. Cancellation is the one awaited failure that is
 * rethrown, and the object holds no fields of its own.
 */
package account.login

import app.error2.ApiException
import app.server.RequestCallback
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.GetMobileModel
import com.ralbenex.accountservices.moudle.RegisterModel
import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.net.ServerAPI
import com.google.gson.JsonParseException
import app.account2.AccountDataFacade
import util.NetworkUtil
import org.json.JSONException
import retrofit2.HttpException
import rxawait.await
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

@Deprecated(
    message = "Use LoginServicesV2 instead",
    level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("LoginServicesV2", "com.ralbenex.accountservices.servicesV2.LoginServicesV2")
)
object LoginServices  : BaseRequest() {


    /**
     * 手机号码注册
     */
    @JvmStatic
    fun registerMobile(
        mobileCode: String = "86",
        mobile: String,
        password: String,
        code: String,
        observer:  RequestCallback<RegisterModel>,
    ) {
        // The mobileCode default of "86" is passed to the service unchanged whenever the caller
        // omits it. None of the error mapping used by doRegister happens on this path, because
        // subscribeOnMain alone decides what observer receives.
        val observable = ServerAPI.accountService.register(mobileCode, mobile, password, code)
        observable.subscribeOnMain(observer)
    }

    /**
     * doRegister
     *
     * 手机号码注册
     */
    suspend fun doRegister(
        mbcode: String = "86",
        mbnumber: String,
        password: String,
        code: String,
    ): RegisterModel {
        // The observable is built before the try, so an exception thrown while creating the
        // request, rather than while awaiting it, escapes unmapped.
        val observable = ServerAPI.accountService.register(mbcode, mbnumber, password, code)
        // Inside its own initializer this local is not yet in scope, so the inner callerName
        // resolves to a callerName from an enclosing scope. If reading that throws an Exception,
        // the let parameter "Unknown" is used instead. The value only feeds the tracking text
        // below.
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            // Suspends on the observable's result, and any Exception it raises lands in the catch
            // clauses below; on success the server model is returned untouched.
            observable.await()
        } catch (e: CancellationException) {
            // The import resolves to java.util.concurrent.CancellationException, the type
            // coroutine cancellation uses. Rethrowing it lets a cancelled caller stop instead of
            // receiving an error model, a toast and a tracking event. It must stay ahead of the
            // general Exception clause.
            throw e
        } catch (throwable: Exception) {

            // If the configured context is null, this throws a NullPointerException out of the
            // catch block, so the caller gets that exception and no error model.
            val context = AccountConfig.peekInstance().context!!

            // Only ApiException carries a server code; every other failure becomes -1. That is why
            // the 1001/1002 check further down can only fire for server errors.
            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            // Checked in order, and the first matching branch wins. For example, a
            // SocketTimeoutException is an InterruptedIOException and so picks the timeout string,
            // while a ConnectException picks the connect-error string. For an ApiException the
            // template turns a null errMsg into the text "null".
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }

                is JsonParseException, is JSONException, is ParseException -> {
                    // This branch prints the trace before choosing the parse-error string. The
                    // shared print further down prints it again.
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)

                }


                is HttpException -> {
                    // Retrofit's HttpException signals a non-2xx response; its status code is not
                    // copied into code, which stays -1.
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            // Sends the exception's toString and the caller name joined by "=>", with a leading
            // space. A timeout would give, for example, " java.net.SocketTimeoutException:
            // timeout=>Unknown".
            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            // The toast depends on what NetworkUtil.isNetworkAvailable reports for the current
            // coroutine context; the tracking event above is sent either way.
            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                // Runs after the toast and before the model is built. An ApiException with errCode
                // 1001 therefore shows its message and then wipes the stored account data.
                AccountDataFacade.clearAccountData()
            }
            // 输出错误堆栈
            throwable.printStackTrace()

            // Class.newInstance needs an accessible no-argument constructor on RegisterModel. If
            // construction fails, its exception propagates from inside the catch block instead of
            // a model being returned.
            val userInfo = RegisterModel::class.java.newInstance()
            // The fields are set only when the model is a BaseModel; otherwise a blank instance is
            // returned with no code or message.
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            // Callers tell failure from success only by the code and msg on the returned model,
            // since no exception is thrown for mapped failures.
            userInfo
        }

    }


    /**
     * 授权登录后绑定手机号码
     */
    @JvmStatic
    fun bindThirdMobile(
        openid: String,
        accessToken: String,
        authName: String,
        azone: String?,
        mbcode: String?,
        mbnumber: String?,
        code: String?,
        observer: RequestCallback<LoginModel>
    ) {
        // The nullable azone, mbcode, mbnumber and code are forwarded as given, so null values
        // reach thirdBindMobile unchanged.
        ServerAPI.accountService.thirdBindMobile(
            openid, accessToken, authName,
            azone,
            mbcode,
            mbnumber,
            code
        ).subscribeOnMain(observer)
    }


    /**
     * doBindThirdMobile
     *
     * 授权登录后绑定手机号码
     *
     * Parameters:
     * - openid (String): 授权用户标识
     * - accessToken (String): 授权得到的令牌
     * - auth (String): 授权方名称
     * - azone (String?, default: null): 授权方扩展参数
     * - mbcode (String?, default: null): 手机的国家编号
     * - mbnumber (String?, default: null): 手机号码
     * - code (String?, default: null): 验证码
     */
    suspend fun doBindThirdMobile(
        openid: String,
        accessToken: String,
        auth: String,
        azone: String? = null,
        mbcode: String? = null,
        mbnumber: String? = null,
        code: String? = null,
    ): LoginModel {
        // With the defaults, a caller can pass just openid, accessToken and auth, leaving the
        // phone fields null for the service to receive.
        val observable = ServerAPI.accountService.thirdBindMobile(
            openid, accessToken, auth,
            azone,
            mbcode,
            mbnumber,
            code
        )

        // Same fallback as in doRegister: an Exception while reading the outer callerName yields
        // "Unknown".
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            // A successful bind returns the server's LoginModel as produced by the awaited
            // observable.
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {

            // The context is needed here only to look up the localized strings and to show the
            // toast.
            val context = AccountConfig.peekInstance().context!!

            // Worked case: an ApiException with errCode 1002 gives code 1002. Its errMsg becomes
            // msg, stored account data is cleared, and the returned LoginModel carries 1002.
            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            // ApiException must stay first so that a server-side error keeps its own message even
            // if it were also one of the other types.
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }

                is JsonParseException, is JSONException, is ParseException -> {
                    // JsonParseException, JSONException and java.text.ParseException all share one
                    // parse-error string; the trace is printed in this branch and again below.
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            // The event name "resulterr" is shared by every suspend method here, so only the
            // caller-name part of the text tells the flows apart.
            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                // When the network check returns false, the failure is silent to the user and is
                // seen only through the returned model and the tracking event.
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                // Codes 1001 and 1002 are compared as plain ints; any other server code, including
                // -1, leaves the account data untouched.
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // A bind failure returns a LoginModel built reflectively, so it needs a no-argument
            // constructor just as RegisterModel does.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }


    /**
     * 使用阿里一键登录
     */
    @JvmStatic
    fun fetchMobile(
        token: String,
        observer: RequestCallback<GetMobileModel>
    ) {
        // The token is forwarded as-is to getMobile, and the result type is GetMobileModel rather
        // than LoginModel.
        val observable = ServerAPI.accountService.getMobile(token)
        observable.subscribeOnMain(observer)
    }


    /**
     * doFetchMobile
     * 使用阿里一键登录
     */

    suspend fun doFetchMobile(
        token: String,
    ): GetMobileModel {
        // Unlike the other suspend methods, this one takes a single argument, and its failure
        // model type is GetMobileModel.
        val observable = ServerAPI.accountService.getMobile(token)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            // A GetMobileModel from the server is returned directly when the await completes
            // without an exception.
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {

            // The context comes from the shared AccountConfig instance at the moment of failure,
            // not when the request is built.
            val context = AccountConfig.peekInstance().context!!

            // Worked case: an UnknownHostException is not an ApiException, so code is -1. The
            // connect-error string is chosen, and account data is not cleared.
            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }


                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            // The tracking call runs before the toast check, so it is sent even when no network is
            // reported.
            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                // On this path too, clearing happens only for server codes 1001 or 1002 carried by
                // an ApiException.
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // The returned GetMobileModel gets code and msg only if GetMobileModel is a BaseModel.
            val userInfo = GetMobileModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }

    /**
     * 使用阿里一键登录
     */
    @JvmStatic
    fun loginWithOneKeyToken(
        token: String,
        observer: RequestCallback<LoginModel>
    ) {
        // The callback form names its parameter token, while doLoginWithOneKeyToken calls it
        // alitoken; both go to the same service call.
        val observable = ServerAPI.accountService.loginWithAliOneKeyToken(token)
        observable.subscribeOnMain(observer)
    }

    /**
     * doLoginWithOneKeyToken
     *
     * 使用阿里一键登录
     */

    suspend fun doLoginWithOneKeyToken(
        alitoken: String,
    ): LoginModel {
        // The request is built before the try, so only failures during the await are mapped into a
        // model.
        val observable = ServerAPI.accountService.loginWithAliOneKeyToken(alitoken)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            // Errors that are not Exceptions, such as an OutOfMemoryError, are not caught by
            // either clause and propagate to the caller.
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {

            val context = AccountConfig.peekInstance().context!!

            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }


                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            // Worked case: an HttpException gives code -1 and the bad-network string. The toast
            // appears only if the network check returns true.
            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // The caller should read code and msg on this LoginModel to detect that the one-key
            // login failed.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }

    /**
     * 使用阿里手机号authToken登录
     */
    @JvmStatic
    fun loginWithMobileToken(
        token: String,
        mobile: String,
        observer: RequestCallback<LoginModel>
    ) {
        // This is the callback form of the token-plus-mobile login; token and mobile are passed in
        // that order.
        ServerAPI.accountService.loginWithMobileVerifyToken(token, mobile)
            .subscribeOnMain(observer)
    }

    /**
     * 使用阿里手机号authToken登录
     */
    suspend fun doLoginWithMobileToken(
        alitoken: String,
        mobile: String,
    ): LoginModel {
        // Here alitoken and mobile are passed in the same order as in the callback form above.
        val observable =
            ServerAPI.accountService.loginWithMobileVerifyToken(alitoken, mobile)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {

            // A null context here makes the method throw instead of returning the error model
            // built below.
            val context = AccountConfig.peekInstance().context!!

            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    // ConnectException and UnknownHostException share one string, so the user
                    // cannot tell a refused connection from a failed name lookup.
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }


                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            // The text includes the full exception toString, so any detail in the exception
            // message is sent with the event.
            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // A LoginModel is returned in place of a thrown exception, using the code and msg
            // worked out above for this failure.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }

    /**
     * 手机号登录
     */
    @JvmStatic
    fun loginWithPassword(
        mobileCode: String = "86",
        mobile: String,
        password: String,
        observer: RequestCallback<LoginModel>
    ) {
        // The mobileCode default "86" applies only to Kotlin callers, because Java callers of this
        // @JvmStatic method must supply it.
        ServerAPI.accountService.loginWithPsd(mobileCode, mobile, password)
            .subscribeOnMain(observer)
    }


    /**
     * doLoginWithPassword
     *
     * 手机号登录
     */
    suspend fun doLoginWithPassword(
        mbcode: String = "86",
        mbnumber: String,
        password: String,
    ): LoginModel {
        // Password login uses the same three-part order as the callback form: country code,
        // number, then password.
        val observable =
            ServerAPI.accountService.loginWithPsd(mbcode, mbnumber, password)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {

            val context = AccountConfig.peekInstance().context!!

            // Worked case: an IllegalStateException from the await is not an ApiException, so code
            // is -1. It falls to the else branch of the message choice and gets the unknown-error
            // string.
            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }


                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            // The toast receives the already-mapped msg and code plus the context; the true first
            // argument is passed unchanged on every failure path.
            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // For a mapped failure, this reflectively built model replaces the server response
            // that the await did not deliver.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }

    /**
     * 授权登录
     */
    @JvmStatic
    fun loginWithThirdParty(
        openid: String,
        accessToken: String,
        authName: String,
        azone: String? = null,

        observer: RequestCallback<LoginModel>
    ) {
        // azone defaults to null and, in this callback form, comes before observer. Kotlin callers
        // who omit azone must pass observer by name.
        ServerAPI.accountService.loginWithThirdAuthorization(openid, accessToken, authName, azone)
            .subscribeOnMain(observer)
    }

    /**
     * 授权登录
     */
    suspend fun doLoginWithThirdParty(
        openid: String, accessToken: String, auth: String,
        azone: String? = null,
    ): LoginModel {
        // auth in this suspend form corresponds to authName in the callback form; both go third to
        // loginWithThirdAuthorization.
        val observable =
            ServerAPI.accountService.loginWithThirdAuthorization(openid, accessToken, auth, azone)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            observable.await()
        } catch (e: CancellationException) {
            // Rethrowing lets structured cancellation finish cleanly, without a toast or tracking
            // event for the cancelled third-party login.
            throw e
        } catch (throwable: Exception) {

            val context = AccountConfig.peekInstance().context!!

            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }


                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            // Where the network check returns false, no toast appears, but the code 1001/1002
            // handling below still runs.
            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // The third-party login failure is reported back as a LoginModel whose code is either
            // the server's errCode or -1.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            userInfo
        }
    }

    /**
     * 手机注册登录接口
     */
    @JvmStatic
    fun loginWithSmsCode(
        mobileCode: String = "86",
        mobile: String,
        code: String,
        observer: RequestCallback<LoginModel>
    ) {
        // The SMS-code login's callback form passes mobileCode, mobile and the verification code,
        // in that order.
        val observable =
            ServerAPI.accountService.loginWithVerificationCode(mobileCode, mobile, code)
        observable.subscribeOnMain(observer)
    }


    /**
     * doLoginWithSmsCode
     *
     * 手机注册登录接口
     */
    suspend fun doLoginWithSmsCode(
        mbcode: String = "86",
        mbnumber: String,
        code: String,
    ): LoginModel {
        // Here the parameter code is the SMS verification code; inside the catch a local named
        // code shadows it with the error code.
        val observable =
            ServerAPI.accountService.loginWithVerificationCode(mbcode, mbnumber, code)
        val callerName = "Unknown".let {
            try {
                callerName
            } catch (el: Exception) {
                it
            }
        }
        return try {
            observable.await()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {
            // Once the await has failed, the steps run in a fixed order: context, code and
            // message, tracking, toast, account clearing, stack trace, then the model. Each step
            // uses values from the earlier ones.
            val context = AccountConfig.peekInstance().context!!

            // This local shadows the verification-code parameter, so from here on code means the
            // mapped error code.
            val code = when (throwable) {
                is ApiException -> {
                    throwable.errCode
                }

                else -> {
                    -1
                }

            }
            val msg = when (throwable) {
                is ApiException -> {
                    "${throwable.errMsg}"
                }

                is java.net.ConnectException, is java.net.UnknownHostException -> {
                    context.resources.getString(R.string.account_services_connect_error)
                }

                is InterruptedIOException -> {
                    context.resources.getString(R.string.account_services_connect_timeout)
                }

                is JsonParseException, is JSONException, is ParseException -> {
                    throwable.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }

                is HttpException -> {
                    context.resources.getString(R.string.account_services_bad_network)
                }

                else -> {
                    context.resources.getString(R.string.account_services_unknown_error)
                }
            }

            // Uses the same "resulterr" event as the other suspend methods, with this call's
            // exception and caller name.
            ServerAPI.buriedPoint.trackParams(
                "resulterr",
                " ${throwable}=>$callerName"
            ).send()

            if (NetworkUtil.isNetworkAvailable(coroutineContext)) {
                // The toast receives the mapped error code, not the shadowed SMS verification
                // code.
                showErrorToast(true, msg, code, context)
            }

            // 特定错误码时清除账号数据
            if (code == 1001 || code == 1002) {
                AccountDataFacade.clearAccountData()
            }

            throwable.printStackTrace()

            // The error model's code field gets the mapped error code, for example 1001 for that
            // ApiException, never the submitted SMS code.
            val userInfo = LoginModel::class.java.newInstance()
            if (userInfo is BaseModel) {
                userInfo.code = code
                userInfo.msg = msg
            }
            // The model is the value of the try expression's catch branch, so it becomes the
            // return value of doLoginWithSmsCode.
            userInfo
        }
    }
}
