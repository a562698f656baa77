/*
 * Extension that starts the configured bind-phone screen with the login flag.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity

//启动绑定手机页
fun Activity.startBindPhone(doLogin: Boolean) {
    startActivity(BindPhoneNavigator.obtain().createIntent(this, doLogin))
}
