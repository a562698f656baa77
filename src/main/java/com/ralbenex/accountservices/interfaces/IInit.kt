package com.ralbenex.accountservices.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity

/**
 * A module that AccountConfig starts through ServiceLoader: at init, per activity, after privacy
 * consent, for the update check and for a remote-config refresh.
 */
interface IInit {
    fun init(context: Context)

    fun init(activity: Activity)

    fun needAgreePrivacyInit(application: Application?)

    /**
     * Returns true when this module took the update check over; AccountConfig then asks no other module.
     */
    fun checkUpdateApp(activity: ComponentActivity, forceUpdate: Boolean, callback: (Boolean) -> Unit): Boolean = false

    fun requestRemoteConfig(force: Boolean) {}
}
