package app.remoteconfig

import com.ralbenex.accountservices.remote.bean.AppConfig
import com.ralbenex.accountservices.remote.bean.AppConfigBean
import com.ralbenex.accountservices.remote.bean.AppConfigDataBean
import com.ralbenex.accountservices.remote.bean.RemoteBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import kotlinx.coroutines.rx3.awaitFirst
import kotlin.coroutines.cancellation.CancellationException

/**
 * Suspend wrappers around the remote config service calls; failures yield null.
 */
object RemoteRequester {
    const val LOG_TAG = "RemoteServices"

    suspend fun fetchAppConfigBean(appId: String, token: String, channel: String): AppConfigBean? {
        return awaitObservable(ApiClient.getService().findAppConfigJson(appId, "android", channel, token, null))
    }

    suspend fun fetchRemoteBean(appId: String, token: String): RemoteBean? {
        return awaitObservable(ApiClient.getService().queryConfig(appId, token))
    }

    suspend fun <T : AppConfigDataBean> fetchAppConfig(appId: String, token: String, channel: String): AppConfig<T>? {
        return awaitObservable(ApiClient.getService().findCustomAppConfigJson(appId, "android", channel, token, null))
    }

    suspend fun fetchConfigJson(appId: String, token: String, channel: String): String? {
        return awaitObservable(ApiClient.getService().findCustomAppConfigJsonStr(appId, "android", channel, token, null))
    }

    suspend fun queryConfigResponse(appId: String): ResponseBody? {
        return awaitObservable(ApiClient.getService().queryGoodReputation(appId, "android"))
    }

    /**
     * Any Exception from the call other than cancellation becomes null, so callers see every failure
     * only as a null result and never as an exception; cancellation is rethrown.
     */
    private suspend inline fun <T : Any> awaitObservable(observable: Observable<T>): T? {
        return try {
            observable.awaitFirst()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
