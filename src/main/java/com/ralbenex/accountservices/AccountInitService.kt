/*
 * Supplies this module's default Activity classes to the shared AccountConfig once privacy consent
 * has been given, and registers itself as an IInit implementation through AutoService so a
 * ServiceLoader can find it. Both init overloads leave all state untouched, so
 * needAgreePrivacyInit does all the work. It touches six page slots spread over four config
 * sections.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.app.Application
import android.content.Context
import app.util4.LogDelegate
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.mem.MemActivity
import com.ralbenex.accountservices.ui.mem.uninstall.UninstallMenuDiscountActivity
import com.ralbenex.accountservices.ui.usercenter.BindPhoneActivity
import com.google.auto.service.AutoService
import com.ralbenex.permissions.PermissionActivity1

@AutoService(IInit::class)
class AccountInitService : IInit {

    override fun init(activity: Activity) {}

    override fun init(context: Context) {}

    // Fills in the default pages for any page class left unconfigured
    override fun needAgreePrivacyInit(application: Application?) {

        // The application argument is never read, so passing null changes nothing here.
        LogDelegate.logInfo("UI Init")

        // Each slot is written only while null, so a class the host app assigned before this call
        // is kept. A second call also changes nothing.
        if (AccountConfig.peekInstance().featureConfig.memActivity == null) {
            AccountConfig.peekInstance().featureConfig.memActivity = MemActivity::class.java
        }
        if (AccountConfig.peekInstance().featureConfig.uninstallMenuDiscountMemActivity == null) {
            AccountConfig.peekInstance().featureConfig.uninstallMenuDiscountMemActivity = UninstallMenuDiscountActivity::class.java
        }
        if (AccountConfig.peekInstance().sdkConfig.loginActivity == null) {
            AccountConfig.peekInstance().sdkConfig.loginActivity = LoginTemplateActivity::class.java
        }
        if (AccountConfig.peekInstance().sdkConfig.bindPhoneActivity == null) {
            AccountConfig.peekInstance().sdkConfig.bindPhoneActivity = BindPhoneActivity::class.java
        }
        if (AccountConfig.peekInstance().payConfigValue.userSettingActivity == null) {
            AccountConfig.peekInstance().payConfigValue.userSettingActivity = SettingActivity::class.java
        }
        if (AccountConfig.peekInstance().cacheConfig.permissionActivity == null) {
            AccountConfig.peekInstance().cacheConfig.permissionActivity = PermissionActivity1::class.java
        }
    }
}
