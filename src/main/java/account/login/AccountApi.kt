/*
 * Wraps the account requests of ServerAPI.thirdService in two calling styles. The methods ending
 * in 2 build a request observable and pass it, with a RequestCallback, to subscribeOnMain from
 * BaseRequest, which decides how results and failures are delivered. The suspend methods await the
 * first emitted value. On any failure except cancellation they map the exception to a message and
 * code, report it, toast it while the coroutine is active, and clear local account data for codes
 * 1001 and 1002. They then return an empty model carrying the code and message instead of
 * throwing.
 */
package account.login

import android.content.Context

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.BindAuthModel
import com.ralbenex.accountservices.moudle.BindPhoneModel
import com.ralbenex.accountservices.moudle.BindStatusModel
import com.ralbenex.accountservices.moudle.MemStatusModel
import com.ralbenex.accountservices.moudle.RegisterModel
import com.ralbenex.accountservices.moudle.ResetNameAndAvatarModel
import com.ralbenex.accountservices.moudle.v2.UserInfoModel
import com.ralbenex.accountservices.net.ServerAPI

import app.account2.AccountDataFacade
import app.error2.ApiException
import app.server.RequestCallback

import com.google.gson.JsonParseException

import kotlinx.coroutines.isActive

import okhttp3.RequestBody

import org.json.JSONException

import retrofit2.HttpException

import kotlinx.coroutines.rx3.awaitFirst

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

/**
 * As a Kotlin object, AccountApi is one shared instance with no fields of its own. Concurrent
 * calls share only what BaseRequest, ServerAPI, AccountConfig and AccountDataFacade hold.
 */
object AccountApi : BaseRequest() {

        /**
         * JvmStatic exposes this and the other callback methods as static methods to Java callers,
         * so they are called as AccountApi.updatePsd2(...) without going through INSTANCE. The
         * four strings go to updatePsd in the order given.
         */
        @JvmStatic
        fun updatePsd2(
                token: String,
                account: String,
                oldPwd: String,
                newPwd: String,
                observer: RequestCallback<BindPhoneModel>
        ) {
                val observable = ServerAPI.thirdService.updatePsd(token, account, oldPwd, newPwd)
                // The request is only built here and handed over. How results and failures reach
                // observer is decided by subscribeOnMain, and this method returns without waiting
                // for a result.
                subscribeOnMain(observable, observer)
        }

        /**
         * Follows the same pattern as updatePsd2. The five strings are forwarded positionally to
         * bindThirdAccount, and all of them are String, so the compiler does not catch two swapped
         * arguments at a call site.
         */
        @JvmStatic
        fun bindThirdAccount2(
                token: String,
                openid: String,
                accessToken: String,
                authName: String,
                qqAppId: String,
                observer: RequestCallback<BindAuthModel>
        ) {
                subscribeOnMain(
                        ServerAPI.thirdService.bindThirdAccount(
                                token,
                                openid,
                                accessToken,
                                authName,
                                qqAppId
                        ), observer
                )
        }

        // 获取用户绑定第三方账号情况
        @JvmStatic
        fun getBindAccountStatus2(token: String, observer: RequestCallback<BindStatusModel>) {
                // Only the token is sent. The BindStatusModel reaches observer through
                // subscribeOnMain, and this file applies no error mapping for the callback style.
                val observable = ServerAPI.thirdService.getBindAccountStatus(token)
                subscribeOnMain(observable, observer)
        }

        // 查询用户信息
        @JvmStatic
        fun getUserInfo2(
                token: String,
                observer: RequestCallback<UserInfoModel>
        ) {
                // Callback counterpart of getUserInfoSuspend. Unlike that method, failures here
                // are not turned into a UserInfoModel by this file, so observer must handle them
                // as subscribeOnMain delivers them.
                val observable = ServerAPI.thirdService.getUserInfo(token)
                subscribeOnMain(observable, observer)
        }

        // 查询用户权益信息
        @JvmStatic
        fun getUserMemState2(
                token: String,
                observer: RequestCallback<MemStatusModel>
        ) {
                // Sends the same token-only request as getUserMemStateSuspend, but without its
                // reporting, toast or account clearing on error.
                val observable = ServerAPI.thirdService.getUserMemState(token)

                subscribeOnMain(observable, observer)
        }

        // 账户注销
        @JvmStatic
        fun logout2(
                token: String, observer: RequestCallback<BaseModel>

        ) {
                // The observable is built inline and handed straight to subscribeOnMain. The
                // response is typed only as BaseModel.
                subscribeOnMain(ServerAPI.thirdService.logout(token), observer)
        }

        // 重置头像
        @JvmStatic
        fun resetHeadImage2(
                token: String,
                body: RequestBody,
                observer: RequestCallback<ResetNameAndAvatarModel>
        ) {

                // The body is passed through untouched, so the caller must build the RequestBody,
                // content type included, before calling.
                subscribeOnMain(
                        ServerAPI.thirdService.resetHeadImage(
                                token,
                                body
                        ), observer
                )
        }

        // 重置用户名
        @JvmStatic
        fun resetName2(
                token: String,
                account: String,
                observer: RequestCallback<ResetNameAndAvatarModel>
        ) {

                // token and account go to resetName in that order, using the same positional
                // forwarding as the other callback methods.
                subscribeOnMain(
                        ServerAPI.thirdService.resetName(token, account), observer
                )
        }

        // 重置账户密码
        @JvmStatic
        fun resetPsd2(
                mobileCode: String,
                account: String,
                code: String,
                password: String,
                observer: RequestCallback<RegisterModel>
        ) {
                // No token is taken here. The four strings go to resetPsd positionally, and
                // resetPsdSuspend passes its own four arguments in the same slots.
                subscribeOnMain(
                        ServerAPI.thirdService.resetPsd(mobileCode, account, code, password),
                        observer
                )
        }

        // 修改密码
        suspend fun updatePsdSuspend(
                token: String,
                userName: String,
                oldPsd: String,
                newPsd: String
        ): BindPhoneModel {
                // The request is built outside the try, so only failures from the awaitFirst() call below
                // become an error model. Anything thrown while building it reaches the caller as
                // an exception.
                val observable = ServerAPI.thirdService.updatePsd(token, userName, oldPsd, newPsd)
                // This placeholder is kept when getCallerName fails, so the error report always
                // has some origin text.
                var fromWhere = "Unknown"
                try {
                        // Called before the request is awaited, while still on the caller's path.
                        // An Exception thrown by it is swallowed, so a failed caller lookup does
                        // not stop the request.
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        // awaitFirst subscribes and suspends until the first item, then disposes
                        // the subscription. A source that completes with no item raises
                        // NoSuchElementException, which falls into the generic branch below and
                        // gets the unknown-error message.
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        // On the JVM, kotlinx.coroutines' CancellationException is this same
                        // java.util.concurrent type. Rethrowing it keeps coroutine cancellation
                        // propagating instead of turning it into an error model. This catch must
                        // stay above the Exception catch, which would otherwise take it.
                        throw e
                } catch (e: Exception) {
                        // The error path requires AccountConfig to hold a context. If it is null,
                        // the !! throws inside this catch, and that exception reaches the caller
                        // instead of a model.
                        val context: Context = AccountConfig.peekInstance().context!!
                        // Stays -1 for every failure that is not an ApiException, so only
                        // server-reported errors can reach the 1001/1002 check below.
                        var errorCode = -1
                        var errorMsg = ""
                        // Branches are tested in order and the first match wins. For example, a
                        // SocketTimeoutException extends InterruptedIOException, so it skips the
                        // ApiException and connection checks and gets the timeout message with
                        // code -1.
                        if (e is ApiException) {
                                errorCode = e.errCode
                                // The server's own text is used as is. If errMsg holds null,
                                // Kotlin's toString on a nullable value gives the text "null",
                                // which then appears in the toast and the model.
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                // A refused connection and a failed host lookup both map to the
                                // same connection-error string.
                                errorMsg = context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                // Covers Gson, org.json and java.text parse failures alike, so all
                                // three show one parse-error message.
                                errorMsg = context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                // Retrofit raises HttpException for a response outside the 2xx
                                // range. A server status error therefore gets the bad-network text
                                // rather than any server message.
                                errorMsg = context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                // Anything unmatched ends here with code -1, including
                                // NoSuchElementException from an empty source.
                                errorMsg = context.resources.getString(R.string.account_services_unknown_error)
                        }
                        // The reported value joins the exception's toString and the origin. For
                        // example, it reads " java.net.UnknownHostException: host=>Unknown" when
                        // getCallerName failed.
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        // The toast is skipped once the coroutine is no longer active. The report
                        // above and the clearing and model below still run in that case.
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                // The cleared data is held by AccountDataFacade, so every other
                                // reader of it sees it gone. For example, an ApiException with
                                // errCode 1001 toasts its message, clears the data, and the
                                // returned model carries code 1001.
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // newInstance needs an accessible no-argument constructor on the model
                        // class. Without one, it throws from here to the caller.
                        val model = BindPhoneModel::class.java.newInstance()
                        // code and msg are filled only when the instance is a BaseModel, and every
                        // other field keeps its default. Callers must therefore check code rather
                        // than assume the data fields are set.
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        // Returned normally, so callers of every suspend method here tell success
                        // from failure by the model's contents, not by catching an exception.
                        return model
                }
        }

        // 绑定第三方账号
        suspend fun bindThirdAccountSuspend(
                token: String,
                openId: String,
                userName: String,
                thirdName: String,
                appId: String
        ): BindAuthModel {
                // Same flow as updatePsdSuspend. The bind request is built before the try, so a
                // failure while building it is thrown to the caller rather than mapped into a
                // BindAuthModel.
                val observable = ServerAPI.thirdService.bindThirdAccount(
                        token,
                        openId,
                        userName,
                        thirdName,
                        appId
                )
                // The origin for the report is looked up on each call, so each report carries the
                // caller resolved when this method was entered.
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg = context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg = context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg = context.resources.getString(R.string.account_services_unknown_error)
                        }
                        // Sent before the toast check, so a failure is reported even when the
                        // coroutine is no longer active.
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()

                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // A failed bind that was not an ApiException returns a fresh BindAuthModel
                        // with code -1 and the mapped message, provided BindAuthModel is a
                        // BaseModel.
                        val model = BindAuthModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 获取用户绑定第三方账号情况
        suspend fun getBindAccountStatusSuspend(renewToken: String): BindStatusModel {
                // renewToken is sent in the same slot that getBindAccountStatus2 fills with token.
                val observable = ServerAPI.thirdService.getBindAccountStatus(renewToken)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        // Bound to a local before returning, which behaves the same as returning
                        // awaitFirst directly as the other methods do.
                        val bindStatusModel = observable.awaitFirst()
                        return bindStatusModel
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg = context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg = context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg = context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // For example, an UnknownHostException here yields a BindStatusModel with
                        // code -1 and the connection-error text, and account data is left
                        // untouched.
                        val model = BindStatusModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 查询用户信息
        suspend fun getUserInfoSuspend(renewToken: String): UserInfoModel {
                // On failure the caller receives an empty UserInfoModel, so any field read from it
                // keeps its default value.
                val observable = ServerAPI.thirdService.getUserInfo(renewToken)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg = context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg = context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg = context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // Uses the same reflective construction. UserInfoModel comes from the v2
                        // model package, unlike the other result types in this file.
                        val model = UserInfoModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 查询用户权益信息
        suspend fun getUserMemStateSuspend(renewToken: String): MemStatusModel {
                // Applies the same failure handling. A 1001 or 1002 from this request also clears
                // all data held by AccountDataFacade, not only this result.
                val observable = ServerAPI.thirdService.getUserMemState(renewToken)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        // The first emission is the result, and any later emissions from the
                        // source are ignored.
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg = context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // On failure the default is an empty MemStatusModel carrying only code and
                        // msg.
                        val model = MemStatusModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 账户注销
        suspend fun logoutSuspend(
                renewToken: String
        ): BaseModel {
                // Sends renewToken and awaits a plain BaseModel as the result.
                val observable = ServerAPI.thirdService.logout(renewToken)

                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // Here the model type is BaseModel itself, so the check below always holds
                        // and code and msg are always set.
                        val model = BaseModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 重置头像
        suspend fun resetHeadImageSuspend(
                renewToken: String,
                fileBody: RequestBody
        ): ResetNameAndAvatarModel {
                // The same RequestBody object received here is passed straight to resetHeadImage.
                val observable = ServerAPI.thirdService.resetHeadImage(renewToken, fileBody)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // Avatar and name failures both return ResetNameAndAvatarModel, so
                        // resetNameSuspend builds its error model the same way.
                        val model = ResetNameAndAvatarModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 重置用户名
        suspend fun resetNameSuspend(
                renewToken: String,
                name: String
        ): ResetNameAndAvatarModel {
                // name is forwarded in the second slot of resetName, the same slot that resetName2
                // fills with account.
                val observable = ServerAPI.thirdService.resetName(renewToken, name)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // On failure, code is -1 or the server's errCode, and msg is the text
                        // mapped above.
                        val model = ResetNameAndAvatarModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 重置账户密码
        suspend fun resetPsdSuspend(
                userName: String,
                phone: String,
                code: String,
                newPsd: String
        ): RegisterModel {
                // This is the only suspend method here that sends no token. A 1001 or 1002 from it
                // still clears local account data.
                val observable = ServerAPI.thirdService.resetPsd(userName, phone, code, newPsd)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // RegisterModel is the result type of this reset, so its error instance
                        // follows the same no-argument constructor rule.
                        val model = RegisterModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 绑定手机号码
        suspend fun updateBindPhoneSuspend(
                token: String,
                userName: String,
                phone: String,
                code: String
        ): BindPhoneModel {
                // Arguments go to updateBindPhone as token, userName, phone, code.
                // updateBindPhone2 fills the same slots with token, mobileCode, account, code.
                val observable = ServerAPI.thirdService.updateBindPhone(token, userName, phone, code)
                var fromWhere = "Unknown"
                try {
                        fromWhere = getCallerName()
                } catch (e: Exception) {
                }
                try {
                        return observable.awaitFirst()
                } catch (e: CancellationException) {
                        throw e
                } catch (e: Exception) {
                        val context: Context = AccountConfig.peekInstance().context!!
                        var errorCode = -1
                        var errorMsg = ""
                        if (e is ApiException) {
                                errorCode = e.errCode
                                errorMsg = e.errMsg.toString()
                        } else if (e is ConnectException || e is UnknownHostException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_error)
                        } else if (e is InterruptedIOException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_connect_timeout)
                        } else if (e is JsonParseException
                                || e is JSONException
                                || e is ParseException) {
                                e.printStackTrace()
                                errorMsg =
                                        context.resources.getString(R.string.account_services_parse_error)
                        } else if (e is HttpException) {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_bad_network)
                        } else {
                                errorMsg =
                                        context.resources.getString(R.string.account_services_unknown_error)
                        }
                        ServerAPI.reporter().put("resulterr", " $e=>$fromWhere").send()
                        if (coroutineContext.isActive)
                                showErrorToast(true, errorMsg, errorCode, context)

                        // 错误码1001或1002时清除本地账号数据
                        if (errorCode == 1001 || errorCode == 1002) {
                                AccountDataFacade.clearAccountData()
                        }
                        e.printStackTrace()

                        // Shares BindPhoneModel with updatePsdSuspend, so callers of both read the
                        // same code and msg fields on failure.
                        val model = BindPhoneModel::class.java.newInstance()
                        if (model is BaseModel) {
                                model.code = errorCode
                                model.msg = errorMsg
                        }
                        return model
                }
        }

        // 绑定手机号码
        @JvmStatic
        fun updateBindPhone2(
                token: String,
                mobileCode: String,
                account: String,
                code: String,
                observer: RequestCallback<BindPhoneModel>
        ) {
                val observable =
                        ServerAPI.thirdService.updateBindPhone(token, mobileCode, account, code)

                // Callback version of the phone binding. No reporting, toast or account clearing
                // happens in this method itself.
                subscribeOnMain(observable, observer)
        }
}
