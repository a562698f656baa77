/*
 * Lazily creates one shared PermissionNavigator and builds intents for the permission activity
 * class configured in AccountConfig.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ralbenex.accountservices.AccountConfig

class PermissionNavigator {
    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PermissionNavigator? = null

        @JvmStatic
        fun getInstance(): PermissionNavigator {
            // Double-checked locking on the volatile field creates the instance at most once
            // across threads.
            return instance ?: synchronized(PermissionNavigator::class.java) {
                instance ?: PermissionNavigator().also { instance = it }
            }
        }
    }


     fun createIntent(context: Context): Intent {
        val permissionActivity = AccountConfig.instance.cacheConfig.permissionActivity
        // The class is read on every call, so a value set later is picked up; while it is null,
        // NullPointerException is thrown.
        permissionActivity ?:throw NullPointerException("PermissionActivity is null, please set PermissionActivity first ")
        return Intent(context,permissionActivity)
    }


}
