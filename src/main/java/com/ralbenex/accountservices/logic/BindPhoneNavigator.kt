/*
 * Holds one lazily created navigator that builds the Intent for the bind-phone Activity. The
 * Activity class comes from the SDK config in AccountConfig, and doLogin travels as the
 * "isBindAndLogin" extra.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ralbenex.accountservices.AccountConfig

class BindPhoneNavigator {

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: BindPhoneNavigator? = null

        @JvmStatic
        fun obtain(): BindPhoneNavigator {
            // Double-checked locking: the @Volatile read skips the lock once set, and the second
            // check inside the lock stops two threads each creating an instance.
            if (instance == null) {
                synchronized(BindPhoneNavigator::class.java) {
                    if (instance == null) {
                        instance = BindPhoneNavigator()
                    }
                }
            }
            return instance!!
        }
    }

    fun createIntent(context: Context, doLogin: Boolean): Intent {
        // With no bindPhoneActivity configured, this throws NullPointerException instead of
        // returning an Intent.
        return AccountConfig.peekInstance().sdkConfig.bindPhoneActivity?.let {
            Intent(context, it)
                .putExtra(
                    "isBindAndLogin", doLogin
                )
        } ?: throw  NullPointerException("BindPhoneActivity is null, please set BindPhoneActivity first ")
    }
}
