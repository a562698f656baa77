/*
 * Keeps one analytics provider and forwards crash reports, events and tracker creation to it. init
 * loads providers through ServiceLoaderProvider and keeps one, and replaceAnalytics can swap in
 * another at any time. Until either runs, reports do nothing and the tracker factories return
 * default objects. Crash and event calls catch provider exceptions so callers never see them.
 */
package analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.purchase.tracking.PurchaseDispatcher
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint

object Analytics {
    private var analytics: AnalyticsProvider? = null

    fun init(context: Context) {
        ServiceLoaderProvider.loadServices(AnalyticsProvider::class.java)
            .forEach {
                LogDelegate.logInfo("init analytics:${it.javaClass.simpleName}")
                it.init(context)
                // Every loaded provider is initialized, but each assignment overwrites the last,
                // so with providers A then B both get init and only B stays active.
                analytics = it
            }
    }

    @JvmStatic
    fun release() {
    }

    @JvmStatic
    fun replaceAnalytics(iAnalytics: AnalyticsProvider) {
        this.analytics = iAnalytics
    }

    fun reportException(e: Throwable) {
        try {
            // With no provider this is a no-op, and any exception the provider throws is dropped
            // silently.
            analytics?.reportCrash(e)
        } catch (ignored: Exception) {
        }
    }

    fun reportError(eventName: String, e: Throwable) {
        try {
            analytics?.reportNamedCrash(eventName, e)
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun getTracker(owner: LifecycleOwner?): OrderBuriedPoint {
        // Falls back to OrderBuriedPoint.create() both when no provider is set and when the
        // provider returns null.
        return analytics?.createOrderTracker(owner) ?: OrderBuriedPoint.create()
    }

    @JvmStatic
    fun getTrackerOrDefault(owner: LifecycleOwner?): OrderBuriedPoint {
        // Same body as getTracker, so both give the same result for the same owner.
        return analytics?.createOrderTracker(owner) ?: OrderBuriedPoint.create()
    }

    @JvmStatic
    fun getBuriedPoint(eventID: String, owner: LifecycleOwner?): BuriedPoint {
        // Same fallback rule as the tracker getters, using BuriedPoint.create().
        return analytics?.createBuriedPoint(eventID, owner) ?: BuriedPoint.create()
    }

    @JvmStatic
    fun trackEvent(eventID: String, KEY: String, vararg msg: String) {
        try {
            // The spread operator passes the vararg array through to the provider; failures are
            // printed, not rethrown.
            analytics?.onEvent(eventID, KEY, *msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun createTracker(): PurchaseDispatcher {
        // Does not consult the provider, so this works before init.
        return PurchaseDispatcher()
    }
}
