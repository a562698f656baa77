package com.ralbenex.accountservices

import android.app.Activity
import android.app.Application
import android.content.Context
import app.util4.LogDelegate
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.PermissionActivity
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.mem.MemActivity
import com.ralbenex.accountservices.ui.mem.uninstall.UninstallMenuDiscountActivity
import com.ralbenex.accountservices.ui.usercenter.BindPhoneActivity
import com.google.auto.service.AutoService

/**
 * Registered through ServiceLoader as an IInit implementation.
 */
@AutoService(IInit::class)
class AccountInitService : IInit {

    /**
     * Both init overloads do nothing. Page defaults are filled only in needAgreePrivacyInit.
     */
    override fun init(activity: Activity) {}

    override fun init(context: Context) {}

    // Fills in the default pages for any page class left unconfigured
    override fun needAgreePrivacyInit(application: Application?) {

        LogDelegate.logInfo("UI Init")

        // Only null entries are replaced, so a class the app set before this call is kept, and
        // running this again changes nothing.
        if (AccountConfig.peekInstance().featureConfig.memActivityClass == null) {
            AccountConfig.peekInstance().featureConfig.memActivityClass = MemActivity::class.java
        }
        if (AccountConfig.peekInstance().featureConfig.uninstallDiscountActivityClass == null) {
            AccountConfig.peekInstance().featureConfig.uninstallDiscountActivityClass = UninstallMenuDiscountActivity::class.java
        }
        if (AccountConfig.peekInstance().sdkConfig.loginActivityClass == null) {
            AccountConfig.peekInstance().sdkConfig.loginActivityClass = LoginTemplateActivity::class.java
        }
        if (AccountConfig.peekInstance().sdkConfig.bindPhoneActivityClass == null) {
            AccountConfig.peekInstance().sdkConfig.bindPhoneActivityClass = BindPhoneActivity::class.java
        }
        if (AccountConfig.peekInstance().payConfig.settingActivityClass == null) {
            AccountConfig.peekInstance().payConfig.settingActivityClass = SettingActivity::class.java
        }
        if (AccountConfig.peekInstance().cacheConfig.permissionActivityClass == null) {
            AccountConfig.peekInstance().cacheConfig.permissionActivityClass = PermissionActivity::class.java
        }
    }
}
