package analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint

/**
 * An analytics service (found through ServiceLoader) that Analytics forwards events, trackers and
 * crash reports to.
 */
interface AnalyticsProvider {
    fun init(context: Context)

    fun createOrderTracker(owner: LifecycleOwner?): OrderBuriedPoint

    fun createBuriedPoint(eventID: String, owner: LifecycleOwner?): BuriedPoint

    fun onEvent(eventID: String, key: String, vararg value: String)

    /** Sends the buried point's collected params. */
    fun trackBuriedPoint(buriedPoint: BuriedPoint)

    /** Takes back the buried point's map and buffer once it is finished. */
    fun recycleBuriedPoint(buriedPoint: BuriedPoint)

    fun reportCrash(t: Throwable)

    fun reportNamedCrash(key: String, t: Throwable)
}
