/*
 * Holds one lazily created SettingNavigator that builds intents for the user setting activity
 * class taken from AccountConfig's payConfigValue.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ralbenex.accountservices.AccountConfig

class SettingNavigator {

    companion object {

        @SuppressLint("StaticFieldLeak")

        @Volatile

        private var instance: SettingNavigator? = null


        @JvmStatic

        fun getInstance(): SettingNavigator {

            // Double-checked locking on the volatile field keeps to one instance across threads.
            return instance ?: synchronized(SettingNavigator::class.java) {

                instance ?: SettingNavigator().also { instance = it }

            }

        }

    }


    fun createIntent(context: Context): Intent {
        val settingActivity =   AccountConfig.instance.payConfigValue.userSettingActivity
        // Throws NullPointerException while no setting activity is configured.
        settingActivity ?:throw NullPointerException("SettingActivity is null, please set SettingActivity first ")

        return Intent(context, settingActivity)
    }

}
