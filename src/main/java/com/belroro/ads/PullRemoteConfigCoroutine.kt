package com.belroro.ads

import android.content.Context
import app.network2.AppChannelPoster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun AdsUtils.pullRemoteConfig(privacyName: String, version: String, onFinish: (() -> Unit)?,onError: (() -> Unit)?,context:Context) {
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val postAppInfo =
                AppChannelPoster.postAppInfo("https://privacy.vendor.example/advChannelConfig/findJson", privacyName, channel, version)
            logAds(
                "AdsUtils",
                "pullRemoteConfig privacyName:$privacyName  channel:$channel version:$version $postAppInfo"
            )
            // A null or blank response counts as failure and goes to onError.
            if (!postAppInfo.isNullOrBlank()) {
                loadRemoteConfigOn(this@pullRemoteConfig, postAppInfo).also {
                    logAds("run:pull RemoteConfig success :$postAppInfo  ${isRemoteConfigReady()} ${remoteConfig?.isAdsEnabled}")
                    if (isRemoteConfigReady() && remoteConfig?.isAdsEnabled==true) {
                            // Each ad type is initialised with the context and then has release
                            // called on it.
                            adsByTypeMap.forEach{
                                it.value.init(context)
                                it.value.release()
                            }
                    }
                    // Only an explicit false clears the current ads; a null remoteConfig leaves
                    // them in place.
                    if (remoteConfig?.isAdsEnabled == false) {
                        setCurrentAds(null)
                    }
                    onFinish?.invoke()
                }
            } else {
                logAds("run:pull RemoteConfig error :is null !")
                onError?.invoke()
            }
        } catch (e: Exception) {
            logAds("拉取失败：e:${e.message}")
            onError?.invoke()
            e.printStackTrace()
        }
    }
}
