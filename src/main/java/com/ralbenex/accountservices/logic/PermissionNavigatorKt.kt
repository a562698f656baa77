package com.ralbenex.accountservices.logic

import android.app.Activity
import android.content.Context

/**
 * Throws NullPointerException if no permission activity is configured.
 */
fun Activity.startPermissionActivity() {
    this.startActivity(PermissionNavigator.getInstance().createIntent(this))
}
fun Context.startPermissionActivity() {
    this.startActivity(PermissionNavigator.getInstance().createIntent(this))
}
