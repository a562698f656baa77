package com.ralbenex.accountservices.manager

import account.platform.TokenRetData
import android.app.Activity
import android.content.Intent

/**
 * The carrier one-key login page (registered as a service): attached to an activity, it shows the
 * page and reports the token, or the failure, with a result code (1000 success, 1002 cancelled,
 * 2003-2005 failures).
 */
interface IAli {

    fun attach(activity: Activity)

    /** Shows the login page and asks for the token. */
    fun prepare()

    /** Gets ready (prefetches the number), so that a later login page opens without waiting. */
    fun start()

    fun setTokenResultListener(tokenResult: (Int, TokenRetData?) -> Unit)

    fun setFailureListener(tokenResult: (Int, TokenRetData?) -> Unit)

    fun setActivityResultCallback(onActivityResult: (Int, Int, Intent?) -> Unit)

    fun getIfPrivacyChecked(): Boolean

    fun quitLoginPage()
}
