/*
 * Holds the pet config in memory, backed by JSON cached in LocalStore and a bundled pets.json
 * asset. loadConfig returns the in-memory config when it is set. Otherwise it parses the cached
 * JSON, or on first run the asset (which it also caches), stores the result and calls the listener
 * synchronously. At most once a day it also starts a thread running syncConfigCache. That thread
 * only rewrites the cached JSON, so fresh data is used only when the in-memory config is next
 * null.
 */
package pet.translator.core

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.dorvoza.pettranslator.common.bean.ConfigBean
import config.AssetReader
import config.HttpClientUtil
import endpoints.ApiEndpoints

class PetConfigStore {

    companion object ConfigLoader {
        /**
         * Kept in the companion, so there is one value per process until setConfig replaces it.
         */
        private var config: ConfigBean? = null

        fun getConfig(): ConfigBean? {
            return config
        }

        fun setConfig(bean: ConfigBean?) {
            config = bean
        }

        fun syncConfigCache() {
            val url = ApiEndpoints.petsConfigUrl

            val js = HttpClientUtil.httpGet(url)
            // A null, empty or unparsable response keeps the previously stored JSON.
            if (TextUtils.isEmpty(js)) return
            try {
                // The parse only checks that the response is valid. The result is discarded, and
                // the raw string is what gets cached.
                Gson().fromJson(js, ConfigBean::class.java) ?: return
            } catch (e: Exception) {
                return
            }
            LocalStore.savePetsJson(js!!)
        }

        fun loadConfig(activity: Activity, configDataListener: ConfigListener) {
            val configBean = getConfig()

            if (configBean == null) {
                val petsJson: String? = LocalStore.getPetsJson()

                if (TextUtils.isEmpty(petsJson)) {
                    // If the asset cannot be read, Gson parses a null string to null, so the
                    // listener receives null.
                    val json = AssetReader.readAsset(activity, "pets.json")
                    if (json != null) {
                        LocalStore.savePetsJson(json)
                    }
                    val mDatas = Gson().fromJson(json, ConfigBean::class.java)
                    setConfig(mDatas)
                    configDataListener.onConfigLoaded(getConfig())
                }
                else {

                    val mDatas = Gson().fromJson(petsJson, ConfigBean::class.java)
                    setConfig(mDatas)
                    configDataListener.onConfigLoaded(getConfig())
                }

                // refresh the cached config at most once a day
                if (LocalStore.checkDailyPush("pets.json")) {
                    Thread { syncConfigCache() }.start()
                }
            }
            else {
                configDataListener.onConfigLoaded(getConfig())
            }
        }
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface ConfigListener {
        fun onConfigLoaded(configBean: ConfigBean?)
    }
}
