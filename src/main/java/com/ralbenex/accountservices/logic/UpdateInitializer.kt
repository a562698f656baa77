/*
 * Handles update checks and startup account work for IInit, which AutoService registers for
 * service loading. checkUpdateApp returns false for Huawei and Google channels. For other channels
 * it keeps one UpdateDelegate, fetches app info asynchronously and reports through the callback
 * whether a newer version exists. init(Activity) clears account data, refreshes the shortcut,
 * syncs login state and, after a delay, starts IAli services.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.manager.IAli
import com.blankj.utilcode.util.AppUtils
import com.google.auto.service.AutoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AutoService(IInit::class)
class UpdateInitializer : IInit {


    private var updateDelegate: UpdateDelegate? = null

    override fun checkUpdateApp(
        activity: ComponentActivity, showDialog: Boolean, callback: (Boolean) -> Unit
    ): Boolean {

        return AccountConfig.instance.appInfo.isHuaweiChannel().let {
            if (it) {
                //true 走hw更新流程 false走自定义更新流程
                LogDelegate.logInfo("as has hw, so return goto hw check ")
                false
            } else {
                if(AccountConfig.instance.appInfo.isGoogleChannel()){
                    LogDelegate.logInfo("is google channel. so return ")
                    // This return exits checkUpdateApp itself, not only the let block.
                    return false
                }
                LogDelegate.logInfo("as check version ")
                //走自定义更新流程，区分不同渠道的更新机制
                if (updateDelegate == null) {
                    // Created once with the first activity passed in and reused on every later
                    // call, even from another activity.
                    updateDelegate = UpdateDelegate(activity)
                }
                //防止下载过程中重复显示
                if ((updateDelegate?.isDownloadNotificationActive() == true)) {
                    // While a download notification is shown, no fetch is made and the callback is
                    // not called.
                    return true
                } else {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        updateDelegate?.fetchAppInfo()?.let { model ->
                            model.data?.takeIf { it.isUpdate == 1 }?.run {
                                val versionCode = lastVersion?.toInt() ?: 0
                                // A lastVersion of 105 against installed version 104 reports true
                                // and, if showDialog is set, starts the delegate with the model; a
                                // missing lastVersion counts as 0.
                                if (versionCode > AppUtils.getAppVersionCode()) {
                                    callback(true)
                                    if (showDialog) {
                                        updateDelegate?.start(model)
                                    }
                                    return@launch
                                }
                            }
                            // Reached when data is null, isUpdate is not 1 or the version is not
                            // newer; a null fetch result also reports false.
                            callback(false)
                        } ?: callback(false)
                    }
                }
                // Returned before the fetch finishes, so the callback result arrives later on the
                // main dispatcher.
                true
            }
        }
    }

    override fun requestRemoteConfig(force: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            UninstallMenuDiscountManager.refreshShortcut()
        }
    }

    override fun init(context: Context) {

    }

    override fun init(activity: Activity) {

        if (activity is ComponentActivity) {
            activity.lifecycleScope.launch {
                AccountManager.getInstance().clearAccountData()
                // Debug builds stop here, after account data is cleared.
                if (AccountConfig.instance.isDebug) return@launch
                AccountConfig.instance.remoteConfig?.takeIf { it.isQueryAppConfig() }?.let {
                    UninstallMenuDiscountManager.refreshShortcut()
                }
                AccountManager.getInstance().syncLoginState()
                try {
                    // After three seconds, every loaded IAli service is started, but only if the
                    // user is still not logged in.
                    delay(3000)
                    if (!Login.obtain().isLoggedIn()) {
                        ServiceLoaderProvider.loadServices(IAli::class.java).forEach {
                            it.start()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun needAgreePrivacyInit(application: Application?) {
    }

}
