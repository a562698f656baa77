/*
 * Wraps Rx observables and coroutine Deferreds so that each call suspends and returns a Result
 * instead of throwing. On failure, setSubscribeResult records the caller's Class.method from the
 * stack and passes the exception to handleError. handleError picks an error code and localized
 * message, sends a tracking event, may show a toast, and clears account data when the code is 3.
 * Cancellation is rethrown on both paths, so it still propagates. subscribeOnMain is a separate
 * callback path that does the work on the IO scheduler and delivers results on the Android main
 * thread.
 */
package account.login2

import app.account2.AccountDataFacade
import android.content.Context
import kotlin.Result
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.netV2.ServerV2API
import com.google.gson.JsonParseException
import kotlin.collections.last
import app.error.ErrorException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Deferred
import org.json.JSONException
import retrofit2.HttpException
import app.util4.ToastUtil
import kotlinx.coroutines.rx3.awaitFirst

/**
 * Open so that request singletons such as AccountRequest inherit the Observable and Deferred
 * extensions and can call them in their own members.
 */
open class BaseRequest {

    // Builds "Class.method" of the caller from the current stack trace
    fun getCallerName(): String {
        try {
            val stackTrace = Thread.currentThread().stackTrace
            // With fewer than 5 frames the last frame is used; otherwise frame 5 is read, and any
            // exception thrown here makes the method return Unknown.
            return if (stackTrace.size < 5)  stackTrace.last().className + "." + stackTrace.last().methodName
            else stackTrace[5].className + "." + stackTrace[5].methodName
        } catch (e: Exception) { e.printStackTrace() }
        return "Unknown"
    }

    // Maps a request failure to an error code and a localized message
    suspend fun handleError(reason: String, retry: Boolean, e: Exception): BaseModel {
        // Requires AccountConfig to hold a context; if it is null, this error path throws
        // NullPointerException.
        val context = AccountConfig.peekInstance().context!!
        // The code stays -1 in every branch except ErrorException, which supplies its own code and
        // message.
        var errCode = -1
        var errMsg: String? = null
        when (e) {
            is ErrorException -> { errCode = e.errCode; errMsg = e.errMsg.toString() }
            is ConnectException -> { errMsg = context.resources.getString(R.string.account_services_connect_error) }
            is UnknownHostException -> { errMsg = context.resources.getString(R.string.account_services_connect_error) }
            is InterruptedIOException -> { errMsg = context.resources.getString(R.string.account_services_connect_timeout) }
            is JsonParseException, is JSONException, is ParseException -> { errMsg = context.resources.getString(R.string.account_services_parse_error) }
            is HttpException -> { errMsg = context.resources.getString(R.string.account_services_bad_network) }
            is CancellationException -> { throw e; }
            else -> { errMsg = context.resources.getString(R.string.account_services_unknown_error) }
        }
        // Sends the exception and caller name as a resulterr tracking event and flushes it at
        // once.
        ServerV2API.getBuriedPoint().trackParams("resulterr", " $e=>$reason").flush()
        // No toast once the calling coroutine is inactive; otherwise the toast appears only if
        // retry is true.
        if (coroutineContext.isActive) showErrorToast(retry, errMsg, errCode, context)
        // Code 3 can come only from an ErrorException; account data is then cleared after the
        // toast.
        if (errCode == 3) onSessionExpired()
        return BaseModel(errCode, errMsg)
    }
    fun onSessionExpired() = AccountDataFacade.clearAccountData()
    /**
     * A null message shows no toast.
     */
    fun showToast(message: String?, errCode: Int, context: Context) { message?.let { ToastUtil.showTextToast(context, it, 0) } }
    fun showErrorToast(retry: Boolean, message: String?, errCode: Int, context: Context) { if (retry) showToast(message, errCode, context) }

    /**
     * Nothing is awaited here: the observable runs on an IO thread and the observer receives its
     * results on the main thread.
     */
    fun <T : Any> subscribeOnMain(observable: Observable<T>, observer: Observer<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * The JvmName prevents a JVM signature clash with the Observable extension below, which erases
     * to the same parameters.
     */
    @JvmName("setSubscribeResultOf")
    suspend fun <T : Any> setSubscribeResult(observable: Observable<T>, retry: Boolean = true): Result<T> =
        observable.setSubscribeResult(retry)

    suspend fun <T : Any> Observable<T>.setSubscribeResult(retry: Boolean = true): Result<T> {
        var callerName = "Unknown"
        // The caller name is captured before awaiting, so the stack still shows the requesting
        // method.
        try { callerName = getCallerName() } catch (_: Exception) {}
        // awaitFirst keeps only the first emission; an observable that completes empty throws
        // NoSuchElementException, which maps to the unknown-error message.
        return try { Result.success(this.awaitFirst() ?: throw ErrorException(-1, "data is null", NullPointerException())) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            val base = handleError(callerName, retry, e)
            e.printStackTrace()
            // The original exception becomes the cause. For example, a ConnectException gives code
            // -1 with the connect-error string.
            Result.failure(ErrorException(base.code, base.msg, e))
        }
    }

    /**
     * Same flow for a Deferred; T may be nullable here, so a null result counts as success.
     */
    suspend fun <T> Deferred<T>.setSubscribeResult(retry: Boolean = true): Result<T> {
        var callerName = "Unknown"
        try { callerName = getCallerName() } catch (_: Exception) {}
        return try { Result.success(this.await()) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            val base = handleError(callerName, retry, e)
            e.printStackTrace()
            Result.failure(ErrorException(base.code, base.msg, e))
        }
    }
}
