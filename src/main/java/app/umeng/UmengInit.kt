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

/**
 * Registers this class as an IInit provider for ServiceLoader lookup.
 */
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
        // Separate try blocks keep a channel config failure from skipping the oaid step.
        try {
            //渠道分发
            val cfg = AccountConfig.peekInstance().featureConfig.getChannelConfig()
            if (cfg != null) {
                // Listeners are cleared first so that calling this again does not register each
                // reporter twice.
                PurchaseDispatcher.clearListeners()
                if (cfg.isOpenOppo() && AccountConfig.peekInstance().appInfo.isOppoEnabled()) {
                    PurchaseDispatcher.addListener(OppoReporter())
                }
                if (cfg.isOpenVivo() && AccountConfig.peekInstance().appInfo.isVivoEnabled()) {
                    PurchaseDispatcher.addListener(VivoAdsReporter())
                }
                if (cfg.isOpenHuawei()) {
                    val hid = cfg.readHuaweiAppID()
                    if (!hid.isNullOrBlank() && AccountConfig.peekInstance().appInfo.isHuaweiEnabled()) {
                        val ahid = cfg.readHuaweiAppID()
                        PurchaseDispatcher.addListener(HuaweiReporter(ahid!!))
                    }
                }
                if (cfg.isOpenDouYing()) {
                    PurchaseDispatcher.addListener(PaymentTracker())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //oaid
        try {
            // Without an application, the oaid step is skipped entirely.
            if (application != null) {
                // The SDK is queried only when no oaid is stored yet; otherwise the tracker is
                // notified at once.
                if (AccountDataFacade.oaid.isNullOrEmpty()) {
                    UMConfigure.getOaid(application) {
                        saveOaid(it)
                    }
                } else {
                    Analytics.createTracker().onOaidReady()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun saveOaid(oaid: String?) {
            try {
                // A null oaid throws here and is caught below, so nothing is stored and
                // onOaidReady is not called.
                AdsTrackStore.setOaid(oaid!!)
                AccountDataFacade.saveOaid(oaid)
                // Both stores are written before the tracker is notified.
                Analytics.createTracker().onOaidReady()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
