/*
 * Starts the configured setting activity from an Activity receiver.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity

fun Activity.startSettingActivity() {
    this.startActivity(SettingNavigator.getInstance().createIntent(this))
}
