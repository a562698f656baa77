/*
 * Opens the configured permission activity, adding FLAG_ACTIVITY_NEW_TASK when the receiver is not
 * an Activity.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity
import android.content.Context
import android.content.Intent

fun Activity.startPermissionActivity() {
    this.startActivity(PermissionNavigator.getInstance().createIntent(this))
}
fun Context.startPermissionActivity() {
    val intent = PermissionNavigator.getInstance().createIntent(this)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    this.startActivity(intent)
}
