/*
 * Registers this IInit implementation through AutoService; init(context) switches login debugging
 * on in the AccountConfig singleton, which must already exist, the activity and privacy hooks do
 * nothing, and the update and remote-config calls defer to the interface's default bodies.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.activity.ComponentActivity

import app.util4.LogDelegate

/**
 * [com.ralbenex.accountservices.interfaces.IInit] 实现类
 *
 */
@com.google.auto.service.AutoService(com.ralbenex.accountservices.interfaces.IInit::class)
class AliInitializer : com.ralbenex.accountservices.interfaces.IInit {

    override fun init(context: Context) {
        LogDelegate.logTrace("AliInit init")
        AccountConfig.peekInstance().apply {
            setLoginDebug(true)
        }
    }

    /**
     * 在需要隐私协议时init
     */
    override fun needAgreePrivacyInit(application: Application?) {
    }

    override fun init(activity: Activity) {

    }

    override fun checkUpdateApp(
        activity: ComponentActivity,
        isRepeat: Boolean,
        callback: (haveUpdate: Boolean) -> Unit
    ): Boolean = super.checkUpdateApp(activity, isRepeat, callback)

    override fun requestRemoteConfig(executeAgain: Boolean) = super.requestRemoteConfig(executeAgain)

}
