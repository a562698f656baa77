/*
 * Holds purchase, ads and tracking options as @JvmField fields, with chainable setters that return
 * the same instance. The product-id lists start as null and are created on the first add.
 */
package app.account

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import analytics.Analytics
import app.ads.AdsTrackConfig
import app.purchase.tracking.PurchaseBuriedPointConfig
import com.ralbenex.accountservices.GoogleProductConfig
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint

class AccountOptions {
    @JvmField var memActivity: Class<out Activity>? = null
    @JvmField var purchaseBuriedPointConfig: PurchaseBuriedPointConfig? = null
    @JvmField var adsTrackConfig: AdsTrackConfig? = null
    @JvmField var uninstallMenuDiscountMemActivity: Class<out Activity>? = null
    @JvmField var googleProductConfig: GoogleProductConfig? = null
    @JvmField var trackEnabled: Boolean = true
    @JvmField var adsEnabled: Boolean = true
    @JvmField var skipPurchaseCheck: Boolean = false
    @JvmField var hwSubPds: MutableList<String>? = null
    @JvmField var hwPrePds: MutableList<String>? = null
    @JvmField var hwAllPds: MutableList<String>? = null
    @JvmField var otherChannelEnabled: Boolean = false

    fun isOtherChannelEnabled(): Boolean = otherChannelEnabled

    /** Whether product queries may show the store's cached products before the server's answer. */
    @JvmField var allowPending: Boolean = false

    fun isAllowPending(): Boolean = allowPending

    /** Huawei product ids from the remote config, which replace the query's own when there are any. */
    fun useCustomProductIds(): Boolean = !hwAllPds.isNullOrEmpty()

    /**
     * Returns hwAllPds itself, which may be null or empty; check useCustomProductIds first.
     */
    fun customProductIds(): List<String>? = hwAllPds

    /**
     * Sets the membership activity and returns this instance for chaining.
     */
    fun launch(cls: Class<out Activity>): AccountOptions {
        memActivity = cls
        return this
    }

    fun withGoogleProductConfig(config: GoogleProductConfig): AccountOptions {
        googleProductConfig = config
        return this
    }

    fun withUninstallMenuDiscountMemActivity(cls: Class<out Activity>): AccountOptions {
        uninstallMenuDiscountMemActivity = cls
        return this
    }

    /**
     * Creates the list on first use and appends all ids in order; duplicates are kept. addHwPrePds
     * below follows the same rule.
     */
    fun addHwSubPds(vararg productId: String): AccountOptions {
        if (hwSubPds == null) {
            hwSubPds = arrayListOf()
        }
        hwSubPds?.addAll(productId)
        return this
    }

    fun addHwPrePds(vararg productId: String): AccountOptions {
        if (hwPrePds == null) {
            hwPrePds = arrayListOf()
        }
        hwPrePds?.addAll(productId)
        return this
    }

    /**
     * Returns null when purchaseBuriedPointConfig is unset. Otherwise it sets the event id, every
     * event key and the two flags on the tracker from Analytics.getTrackerOrDefault, changing that
     * tracker in place before returning it.
     */
    fun buildBuriedPointTracker(owner: LifecycleOwner?): OrderBuriedPoint? {
        val config = purchaseBuriedPointConfig ?: return null
        val tracker = Analytics.getTrackerOrDefault(owner)
        tracker.eventID = config.eventID
        tracker.setSourceEventKey(config.KEY_SOURCE)
            .setClickEventKey(config.KEY_PRODUCT_CLICK)
            .setProductEventKey(config.KEY_PRODUCT)
            .setOrderEventKey(config.KEY_ORDER_STATE)
            .setPayEventKey(config.KEY_PAY_STATE)
            .setEventKey(config.KEY_DETAIL)
            .setLoggedIn(config.isDaileAddChannel)
            .setVip(config.isDaileAddMem)
        return tracker
    }
}
