/*
 * Fetches remote config through RemoteRequester, writes each non-null result to the MMKV store,
 * and reads the stored copy back when a fetch yields null. loadAppConfig either keeps a parsed
 * AppConfigBean or, when given a configClass, keeps the raw JSON and parses its "data" object into
 * that class. The app-config fallbacks apply only after enableCache sets cacheEnabled, while the
 * remote bean and the "good" value always fall back to stored copies.
 */
package app.remoteconfig

import com.ralbenex.accountservices.remote.bean.AppConfig
import com.ralbenex.accountservices.remote.bean.AppConfigBean
import com.ralbenex.accountservices.remote.bean.AppConfigDataBean
import com.ralbenex.accountservices.remote.bean.RemoteBean
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * Owns in-memory model state and persistence for remote config data.
 */
class RemoteConfigStore {
    val store: MMKV = MMKV.mmkvWithID(STORE_NAME)

    var cacheEnabled = false

    var remoteBean: RemoteBean? = null
        private set

    var appConfigBean: AppConfigBean? = null
        private set

    private var appConfig: AppConfig<AppConfigDataBean>? = null

    fun enableCache() {
        cacheEnabled = true
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AppConfigDataBean> getAppConfig(): AppConfig<T>? {
        // The cast is unchecked, so a T that differs from the configClass given to loadAppConfig
        // fails only where the value is used.
        return appConfig as AppConfig<T>?
    }

    fun getCachedGood(): String? = store.decodeString("good")

    suspend fun loadAppConfig(appId: String, token: String, channel: String, configClass: Class<out AppConfigDataBean>?) {
        if (configClass == null) {
            appConfigBean = RemoteRequester.fetchAppConfigBean(appId, token, channel)
            if (appConfigBean == null) {
                if (cacheEnabled) {
                    appConfigBean = store.decodeParcelable("app_config", AppConfigBean::class.java)
                }
            } else {
                store.encode("app_config", appConfigBean)
            }
            return
        }
        val configJson = try {
            RemoteRequester.fetchConfigJson(appId, token, channel)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here skips the cache fallback and leaves both config fields unchanged.
            return
        }
        try {
            if (configJson != null) {
                // The fresh JSON is stored before parsing, so unparsable JSON still replaces the
                // cached copy.
                store.encode("app_config_json", configJson)
            }
            // Without a fresh response, fall back to the cached JSON only when caching is enabled.
            val json = configJson ?: if (cacheEnabled) {
                store.decodeString("app_config_json", null) ?: return
            } else {
                return
            }
            // A missing "data" object throws JSONException, caught below, so earlier appConfig and
            // appConfigBean values stay.
            val dataJson = JSONObject(json).getJSONObject("data").toString()
            val data = Gson().fromJson(dataJson, configClass)
            appConfig = AppConfig(data)
            appConfigBean = Gson().fromJson(json, AppConfigBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun ensureRemoteBean(appId: String, token: String): Boolean {
        // Returns true when either the fresh fetch or the stored "config" entry yields a bean.
        if (!refreshRemoteBean(appId, token)) {
            restoreRemoteBean()
        }
        return remoteBean != null
    }

    suspend fun fetchGoodValue(appId: String): String? {
        val value = RemoteRequester.queryConfigResponse(appId)?.string()
        if (value != null) {
            store.encode("good", value)
        }
        return value ?: getCachedGood()
    }

    private suspend fun refreshRemoteBean(appId: String, token: String): Boolean {
        remoteBean = RemoteRequester.fetchRemoteBean(appId, token)
        remoteBean?.let { store.encode("config", it) }
        return remoteBean != null
    }

    fun restoreRemoteBean() {
        remoteBean = store.decodeParcelable("config", RemoteBean::class.java)
    }

    companion object {
        const val STORE_NAME = "bgas_remote_config"
    }
}
