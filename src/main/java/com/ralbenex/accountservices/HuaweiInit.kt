/*
 * A Huawei implementation of IInit, registered through AutoService so that service lookups of
 * IInit can find it. init(context) sets the account config to login type 0 and to overseas.
 * init(activity) starts the Huawei JOS apps client and, for a ComponentActivity, launches two
 * coroutines in its lifecycle scope. One coroutine attaches the activity to AccountManager, then
 * runs fetchByTag(0) and unbindAccount in that order; the other awaits Purchase.ensureLogin.
 * checkUpdateApp hands an update callback to the Huawei update client and returns at once, with
 * the result arriving later through the callback.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.util4.LogDelegate
import account.verify.Purchase
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.manager.AccountManager
import com.google.auto.service.AutoService
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

@AutoService(IInit::class)
class HuaweiInit : IInit {
    companion object {
        const val TAG = "HWInit"
    }

    /**
     * 检查更新
     */
    override fun checkUpdateApp(activity: ComponentActivity,forceUpdate: Boolean,callback: (Boolean) -> Unit): Boolean {
        val client: AppUpdateClient = JosApps.getAppUpdateClient(activity)
        LogDelegate.logError(TAG, "checkUpdateApp: ")
        // The check is asynchronous, so true only means the request was sent, not that an update
        // exists.
        client.checkAppUpdate(activity, DefaultHuaweiUpdateCallback(activity, forceUpdate,callback))
        return true
    }

    override fun needAgreePrivacyInit(application: Application?) {

    }

    override fun init(context: Context) {
        LogDelegate.logError(TAG, "init: HWInit")
        AccountConfig.peekInstance().withLoginType(0)
        AccountConfig.peekInstance().isOverseas = true

    }

    override fun requestRemoteConfig(forceRefresh: Boolean) {
        super.requestRemoteConfig(forceRefresh)
    }


    override fun init(activity: Activity) {
        LogDelegate.logError(TAG, "init: activity HWInit")
        val authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
        val joAppsClient = JosApps.getJosAppsClient(activity)
        // Both listeners are empty, so the result of client initialisation is ignored.
        joAppsClient.init(AppParams(authParams))
            .addOnSuccessListener { }
            .addOnFailureListener { }
        if(activity is ComponentActivity){
            // The two coroutines run concurrently rather than one after the other, and both are
            // cancelled when the activity's lifecycle is destroyed.
            activity.lifecycleScope.launch {
                AccountManager.getInstance().attachActivity(activity)
                AccountManager.getInstance().fetchByTag(0)
                AccountManager.getInstance().unbindAccount()
            }

            activity.lifecycleScope.launch {
                if(!activity.isDestroyed){
                    val purchase = Purchase.ensureLogin(activity)
                    purchase.await()
                }
            }
        }

    }


    open class HuaweiUpdateCallback(context: Context, forceUpdate: Boolean,val callback:(Boolean)->Unit) : CheckUpdateCallBack {
        /**
         * A weak reference keeps the callback from holding the activity alive; if it has been
         * collected, the dialog is skipped but the callback still receives true.
         */
        private val contextRef: WeakReference<Context> = WeakReference(context)
        override fun onUpdateInfo(intent: Intent?) {
            if (intent == null) {
                return
            }
            // -99 is used when the extra is absent.
            val status = intent.getIntExtra("status", -99)
            LogDelegate.logDebugWithTag(TAG, "check update status is:$status")
            val rtnCode = intent.getIntExtra("failcause", -99)
            val rtnMessage = intent.getStringExtra("failreason")
            val isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false)
            LogDelegate.logDebugWithTag(TAG, "rtnCode = $rtnCode" + "rtnMessage = " + rtnMessage)
            // The callback gets true only when the extras carry an ApkUpgradeInfo, and any other
            // or missing value reports false; a null intent returns early above without calling
            // the callback at all.
            val info = intent.getSerializableExtra("updatesdk_update_info")
            if (info is ApkUpgradeInfo) {
                val context = contextRef.get()
                if (context != null) {
                    JosApps.getAppUpdateClient(context).showUpdateDialog(context, info, false)
                }
                LogDelegate.logDebugWithTag(TAG, "check update success and there is a new update")
                callback(true)
            } else {
                callback(false)
            }
            LogDelegate.logDebugWithTag(TAG, "check update isExit=$isExit")
            // When compulsoryUpdateCancel is true, the process ends after the callback has already
            // run.
            if (isExit) {
                System.exit(0)
            }
        }

        override fun onMarketInstallInfo(intent: Intent) {

        }

        override fun onMarketStoreError(errorCode: Int) {

        }

        override fun onUpdateStoreError(errorCode: Int) {

        }
    }

    /**
     * Narrows the constructor to a ComponentActivity and otherwise behaves exactly like
     * HuaweiUpdateCallback.
     */
    class DefaultHuaweiUpdateCallback(context: ComponentActivity, forceUpdate: Boolean,callback:(Boolean)->Unit) : HuaweiUpdateCallback(context, forceUpdate,callback)

}
