/*
 * Fetches the ad configuration from a remote endpoint on the IO dispatcher and loads it into
 * AdsUtils. Depending on the loaded showAds flag, it then re-initialises every ad type or clears
 * the current ad. The function returns at once, and onFinish or onError later runs on an IO
 * thread, not the main thread.
 */
package com.belroro.ads

import android.content.Context
import app.network2.AppChannelPoster
import com.blankj.utilcode.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun AdsUtils.pullRemoteConfig(privacyName: String, channel: String?, onFinish: (() -> Unit)?,onError: (() -> Unit)?,context:Context) {
    CoroutineScope(Dispatchers.IO).launch {
        try {
            // A null channel falls back to the channel held by AdsUtils, and a system property can
            // override the endpoint.
            val postAppInfo =
                AppChannelPoster.postAppInfo(System.getProperty("pettranslator.adconfig.url", "https://privacy.vendor.example/advChannelConfig/findJson"), privacyName, channel ?: this@pullRemoteConfig.channel, AppUtils.getAppVersionName())
            logAds(
                "AdsUtils",
                "pullRemoteConfig privacyName:$privacyName  channel:$channel $postAppInfo"
            )
            // A null or blank response counts as a failure: onError runs and no config is loaded.
            if (!postAppInfo.isNullOrBlank()) {
                loadRemoteConfig(postAppInfo).also {
                    logAds("run:pull RemoteConfig success :$postAppInfo  ${isRemoteConfigAvailable()} ${getRemoteConfig()?.showAds}")
                    // Ads are re-initialised only when the config is available and showAds is
                    // true; showAds false clears the current ad, and a null config or null showAds
                    // does neither.
                    if (isRemoteConfigAvailable() && getRemoteConfig()?.showAds==true) {
                            // Each ad type is released and then initialised with the context, so
                            // it stays usable.
                            adsByType.forEach{
                                it.value.release()
                                it.value.init(context)
                            }
                    }
                    if (getRemoteConfig()?.showAds == false) {
                        setCurrentAds(null)
                    }
                    // onFinish runs after any successful load, whatever showAds says.
                    onFinish?.invoke()
                }
            } else {
                logAds("run:pull RemoteConfig error :is null !")
                onError?.invoke()
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by re-initialising ads or by onFinish itself,
            // ends up in onError.
            logAds("拉取失败：e:${e.message}")
            onError?.invoke()
            e.printStackTrace()
        }
    }
}
