package analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint

/**
 * An analytics back end, found through ServiceLoader (@AutoService). Analytics forwards to the last
 * one loaded; buried points hand their parameters back to it to send, then to recycle.
 */
interface AnalyticsProvider {

    fun init(context: Context)

    /** A tracker for purchase and order events, bound to owner's lifecycle when given. */
    fun createOrderTracker(owner: LifecycleOwner?): OrderBuriedPoint

    /** A buried point collecting parameters for eventID, bound to owner's lifecycle when given. */
    fun createBuriedPoint(eventID: String, owner: LifecycleOwner?): BuriedPoint

    /** Sends eventID with the values joined under key. */
    fun onEvent(eventID: String, key: String, vararg value: String)

    /** Sends the buried point's collected parameters. */
    fun trackBuriedPoint(buriedPoint: BuriedPoint)

    /** Takes back the buried point's parameter map and buffer once it is done. */
    fun recycleBuriedPoint(buriedPoint: BuriedPoint)

    fun reportCrash(t: Throwable)

    fun reportNamedCrash(key: String, t: Throwable)
}
