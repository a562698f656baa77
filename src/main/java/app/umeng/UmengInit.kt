/*
 * Registers this class as an IInit service via AutoService. The context and activity init hooks
 * only log, and the update check and remote config calls defer to the interface defaults. The real
 * work is in needAgreePrivacyInit. It rebuilds the PurchaseDispatcher reporter list from the
 * ads-track config and the app's channel, then makes sure an OAID is available before signalling
 * app foreground. The reporter setup and the OAID step each have their own try/catch, so a failure
 * in the first still lets the second run.
 */
package app.umeng

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import ads.report.HuaweiReporter
import ads.report.OppoReporter
import ads.report.VivoAdsReporter
import analytics.Analytics
import app.account2.AccountDataFacade
import app.analytics.PaymentTracker
import app.purchase.tracking.PurchaseDispatcher
import app.tracking.AdsTrackStore
import app.util4.LogDelegate
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.interfaces.IInit
import com.google.auto.service.AutoService
import com.umeng.commonsdk.UMConfigure

@AutoService(IInit::class)
class UmengInit : IInit {
    override fun init(context: Context) {
        LogDelegate.logInfo("UmengInit: init")
    }

    override fun init(activity: android.app.Activity) {
        LogDelegate.logInfo("UmengInit: init activity")
    }

    override fun checkUpdateApp(activity: ComponentActivity, coerce: Boolean, block: (Boolean) -> Unit): Boolean {
        return super.checkUpdateApp(activity, coerce, block)
    }

    override fun requestRemoteConfig(isDebug: Boolean) {
        super.requestRemoteConfig(isDebug)
    }

    override fun needAgreePrivacyInit(application: Application?) {
        LogDelegate.logInfo("UmengInit: needAgreePrivacyInit application")
        try {
            //渠道分发
            val cfg = AccountConfig.peekInstance().featureConfig.adsTrackConfig
            if (cfg != null) {
                // Clearing first means a repeated call replaces the reporters instead of adding
                // duplicates. A null config leaves any existing listeners untouched.
                PurchaseDispatcher.clearListeners()
                if (cfg.openOppo && AccountConfig.peekInstance().appInfo.isOppoChannel()) {
                    PurchaseDispatcher.addListener(OppoReporter())
                }
                if (cfg.openVivo && AccountConfig.peekInstance().appInfo.isVivoChannel()) {
                    PurchaseDispatcher.addListener(VivoAdsReporter())
                }
                // Huawei needs both the flag and a non-blank app ID plus the Huawei channel; if
                // any is missing, no reporter is added.
                if (cfg.openHuawei) {
                    val hid = cfg.huaweiAppID
                    if (!hid.isNullOrBlank() && AccountConfig.peekInstance().appInfo.isHuaweiChannel()) {
                        val ahid = cfg.huaweiAppID
                        PurchaseDispatcher.addListener(HuaweiReporter(ahid!!))
                    }
                }
                // Unlike the others, this reporter has no channel check, so it is added on every
                // channel when the flag is set.
                if (cfg.openDouYing) {
                    PurchaseDispatcher.addListener(PaymentTracker())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //oaid
        try {
            if (application != null) {
                // Foreground is signalled directly only when an OAID is already stored; otherwise
                // it waits for the getOaid callback and saveOaid.
                if (AccountDataFacade.oaid.isNullOrEmpty()) {
                    UMConfigure.getOaid(application) {
                        saveOaid(it)
                    }
                } else {
                    Analytics.createTracker().onAppForeground()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use UmengInit.saveOaid without going through Companion.
         */
        @JvmStatic
        fun saveOaid(oaid: String?) {
            try {
                // A null oaid throws here and is caught below, so nothing is stored and
                // onAppForeground is not called.
                AdsTrackStore.setOaid(oaid!!)
                // This runs after AdsTrackStore, so if that store throws, this save and the
                // foreground call are both skipped.
                AccountDataFacade.saveOaid(oaid)
                Analytics.createTracker().onAppForeground()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
