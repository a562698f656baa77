/*
 * Resolves the app's ConfigBean from three sources in order: the in-memory copy, the JSON string
 * saved in ConfigStore, and the bundled pets.json asset, each parsed with Gson and passed to the
 * listener. When nothing is in memory and this is the first load of the calendar day, it also
 * starts a thread that downloads fresh JSON. That JSON is saved to ConfigStore only if it parses.
 * It is picked up on a later load with an empty memory cache, since cachedConfig is not updated.
 */
package config

import android.app.Activity
import com.google.gson.Gson
import com.dorvoza.pettranslator.common.bean.ConfigBean
import net.fenvatia.Urls

class AppConfigManager {

    interface ConfigDataListener {
        fun onConfigLoaded(config: ConfigBean?)
    }

    companion object {
        // 内存中缓存的配置
        private var cachedConfig: ConfigBean? = null

        // 获取最新配置并缓存到本地（MMKV）
        fun cacheConfigInBackground() {
            // Blocking network call on the caller's thread. Empty, null or unparsable responses
            // keep the stored copy. The result is only persisted, not placed in cachedConfig.
            val result = HttpClientUtil.httpGet(Urls.PETS_CONFIG_URL)
            if (!result.isNullOrEmpty()) {
                try {
                    // This parse only checks the response. The parsed object is discarded, and a
                    // null result or a thrown exception returns before anything is saved.
                    Gson().fromJson(result, ConfigBean::class.java) ?: return
                } catch (e: Exception) {
                    return
                }
                ConfigStore.setPetsJson(result)
            }
        }

        fun getConfig(): ConfigBean? = cachedConfig
        fun setConfig(v: ConfigBean?) { cachedConfig = v }

        fun loadConfig(activity: Activity, configDataListener: ConfigDataListener) {
            // 有缓存直接返回
            if (getConfig() == null) {
                // 读取本地配置
                val localConfig = ConfigStore.getPetsJson()
                // getPetsJson falls back to an empty string, so a fresh install with nothing saved
                // takes this branch.
                if (localConfig.isNullOrEmpty()) {
                    // 本机无配置，读取assets中的兜底配置
                    val petsJsonStr: String? = AssetReader.readAsset(activity, "pets.json")
                    if (petsJsonStr != null) {
                        ConfigStore.setPetsJson(petsJsonStr)
                    }
                    // If the asset cannot be read, petsJsonStr is null and Gson returns null. The
                    // listener then receives null, and the next call tries loading again.
                    setConfig(Gson().fromJson(petsJsonStr, ConfigBean::class.java))
                    configDataListener.onConfigLoaded(getConfig())
                } else {
                    // 解析本地配置
                    setConfig(Gson().fromJson(localConfig, ConfigBean::class.java))
                    configDataListener.onConfigLoaded(getConfig())
                }
                // 判断今天是否为首次加载
                if (ConfigStore.checkDailyPush("pets.json")) {
                    // 当天首次加载时，后台获取新配置
                    Thread { cacheConfigInBackground() }.start()
                }
                return
            }
            // When a copy is already in memory, the listener is called synchronously with it and
            // no daily refresh check runs.
            configDataListener.onConfigLoaded(getConfig())
        }
    }
}
