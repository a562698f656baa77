/*
 * Runs account network calls given as RxJava Observables, either by subscribing with work on the
 * io scheduler and callbacks on the main thread, or by suspending for the first emitted value. The
 * two coroutine helpers share one error path: they map the caught exception to a localized message
 * and, except for ApiException, an error code of -1. They then report it with the caller's name
 * through ServerAPI.buriedPoint. After that, setSubscribe rethrows the exception, while
 * setSubscribeResult returns a Result, may show a toast through the open showToastIf/showToast
 * pair, and clears stored account data through clearSession for server codes 1001 or 1002.
 */
package account.login

import android.content.Context
import android.widget.Toast
import app.account2.AccountDataFacade
import app.error2.ApiException
import app.util4.ToastUtil
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.net.ServerAPI
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import org.json.JSONException
import kotlinx.coroutines.rx3.awaitFirst
import retrofit2.HttpException

@Deprecated(message = "Use AccountServicesV2 instead", replaceWith =  ReplaceWith("AccountServicesV2", "com.ralbenex.accountservices.servicesV2.AccountServicesV2"))
open class AccountServicesV1 {

    /**
     * Builds "Class.method" from the current thread's stack trace, taking the frame at index 5, or
     * the first frame when the stack has fewer than five entries; any exception is printed and
     * "Unknown" is returned.
     */
    fun callerName(): String {
        try {
            val traceElements = Thread.currentThread().stackTrace
            return when {
                traceElements.size < 5 -> traceElements.first().className.plus(".")+ traceElements.first().methodName
                else -> traceElements[5].className+"."+traceElements[5].methodName
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return "Unknown"
    }

    /**
     * Open so a subclass can change what is cleared; setSubscribeResult calls it on session error
     * codes.
     */
    open fun clearSession() {
        AccountDataFacade.clearAccountData()
    }

    open fun showToast(msg: String?, errCode: Int, context: Context) {
        // A null message shows nothing; a non-null one is shown as a short toast.
        msg?.let {
            ToastUtil.showTextToast(context,it, Toast.LENGTH_SHORT)
        }
    }

    open fun showToastIf(show: Boolean, msg: String?, errCode: Int, context: Context) {
        if (show) {
            // Goes through the open showToast, so an override of showToast also applies here.
            showToast(msg, errCode,context)
        }
    }

    /**
     *  协程设置订阅
     */
    @Suppress("MemberVisibilityCanBePrivate")
    suspend inline fun <T : Any> setSubscribe(
        observable: Observable<T>, showToast: Boolean = true
    ): T? {
        // The caller name is taken before awaiting, so it names the code that started the request
        // rather than the failure site.
        val funcName = try {
            callerName()
        } catch (ex: Exception) {
            "Unknown"
        }
        try {
            // awaitFirst suspends until the first item; an Observable that completes empty raises
            // NoSuchElementException, which falls to the unknown-error branch below.
            return observable.awaitFirst()
        } catch (cancel: CancellationException) {
            // Cancellation is rethrown untouched so that coroutine cancellation is not reported or
            // mapped as a request error.
            throw cancel
        } catch (e: Exception) {
            val context = AccountConfig.peekInstance().context!!
            var errCode = -1
            // Only ApiException keeps the server's code and message; every other type maps to a
            // fixed string resource, with InterruptedIOException covering timeouts such as
            // SocketTimeoutException.
            val errMsg = when (e) {
                is ApiException -> {
                    errCode = e.errCode
                    e.errMsg.toString()
                }
                is ConnectException, is UnknownHostException -> context.resources.getString(
                    R.string.account_services_connect_error
                )
                is InterruptedIOException -> context.resources.getString(
                    R.string.account_services_connect_timeout
                )
                is JsonParseException, is JSONException, is ParseException -> {
                    e.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }
                is HttpException -> context.resources.getString(
                    R.string.account_services_bad_network
                )
                else -> context.resources.getString(R.string.account_services_unknown_error)
            }
            // Reports the exception text and caller, e.g. " java.net.ConnectException:
            // ...=>com.example.Foo.bar", then flushes it at once.
            ServerAPI.buriedPoint.trackParams("resulterr", " $e" + "=>" + funcName).flush()
            // The original exception reaches the caller unchanged, so callers must catch it
            // themselves.
            throw e
        }
    }


    open fun <T : Any> subscribe2(observable: Observable<T>, observer: Observer<T>) {
        // Upstream work runs on the io scheduler, and every observer callback is delivered on the
        // Android main thread.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *  协程设置订阅，失败时按需提示错误
     */
    @Suppress("MemberVisibilityCanBePrivate", "UNCHECKED_CAST")
    open suspend fun <T : Any> setSubscribeResult(
        observable: Observable<T>,
        showToast: Boolean = true
    ): Result<T> {
        val funcName = try {
            callerName()
        } catch (ex: Exception) {
            "Unknown"
        }
        try {
            val value = observable.awaitFirst()
            // Turns a null first value into a failure with code -1 instead of a success holding
            // null.
            if (null == value) {
                return Result.failure(ApiException(-1, "data is null", NullPointerException()))
            } else {
                return Result.success(value)
            }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            val context = AccountConfig.peekInstance().context!!
            var errCode = -1
            val errMsg = when (e) {
                is ApiException -> {
                    errCode = e.errCode
                    try {
                        // The exact server text "rights invalid" is replaced by a localized
                        // string; if the resource lookup throws, the raw server text is kept.
                        if (e.errMsg.toString() == "rights invalid") {
                            context.resources.getString(
                                R.string.account_services_rights_invalid
                            )
                        } else {
                            e.errMsg.toString()
                        }
                    } catch (ex: Exception) {
                        e.errMsg.toString()
                    }
                }
                is ConnectException, is UnknownHostException -> context.resources.getString(
                    R.string.account_services_connect_error
                )
                is InterruptedIOException -> context.resources.getString(
                    R.string.account_services_connect_timeout
                )
                is JsonParseException, is JSONException, is ParseException -> {
                    e.printStackTrace()
                    context.resources.getString(R.string.account_services_parse_error)
                }
                is HttpException -> context.resources.getString(
                    R.string.account_services_bad_network
                )
                else -> context.resources.getString(R.string.account_services_unknown_error)
            }
            // Uses the event name "result-err", which differs from the "resulterr" used by
            // setSubscribe.
            ServerAPI.buriedPoint.trackParams("result-err", " $e" + "=>" + funcName).flush()
            showToastIf(showToast, errMsg, errCode,context)
            // 错误码 1001、1002 时清除本地账号数据
            if (errCode == 1001 || errCode == 1002) {
                // errCode changes from -1 only for ApiException, so only server-reported codes
                // 1001 or 1002 trigger clearing.
                clearSession()
            }
            e.printStackTrace()
            // The failure carries the mapped code and message with the original exception as
            // cause, e.g. a ConnectException gives ApiException(-1, connect-error text, e).
            return Result.failure(ApiException(errCode, errMsg, e))
        }
    }

}
