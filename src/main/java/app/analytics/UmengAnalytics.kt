/*
 * Implements AnalyticsProvider on the Umeng SDK, registered through AutoService, and sends each
 * event as a map through MobclickAgent.onEventObject. Maps and StringBuilders come from two
 * synchronized pools. onEvent borrows its own pair and returns it. createBuriedPoint and
 * createOrderTracker hand a pair to a new point, and that pair comes back only through
 * recycleBuriedPoint. The stored context stays null until init runs, and it is passed on every
 * send.
 */
package app.analytics

import analytics.AnalyticsProvider
import android.content.Context
import androidx.core.util.Pools
import androidx.lifecycle.LifecycleOwner
import app.util4.LogDelegate
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint
import com.google.auto.service.AutoService
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash
import kotlin.text.clear

@AutoService(AnalyticsProvider::class)
class UmengAnalytics : AnalyticsProvider {

    var context: Context? = null

    /**
     * Keeps at most three idle maps. A release into a full pool drops the instance.
     */
    val mapPool: Pools.SynchronizedPool<HashMap<String, Any>> = Pools.SynchronizedPool(3)

    val builderPool: Pools.SynchronizedPool<StringBuilder> = Pools.SynchronizedPool(3)

    override fun init(context: Context) {
        this.context = context
        LogDelegate.logInfo("UmAnalytics init")
    }

    override fun createOrderTracker(owner: LifecycleOwner?): OrderBuriedPoint = OrderBuriedPoint(owner, this, "", acquireMap(), acquireBuilder())

    override fun createBuriedPoint(eventID: String, owner: LifecycleOwner?): BuriedPoint = BuriedPoint(owner, this, eventID, acquireMap(), acquireBuilder())

    /**
     * Joins all the values with & into one string stored under key. For example, the values a, b
     * and c give a&b&c, and with no values the string is empty.
     */
    override fun onEvent(eventID: String, key: String, vararg value: String) {
        val map = acquireMap()
        val sb = acquireBuilder()
        for (i in value.indices) {
            sb.append(value[i])
            if (i != value.size - 1) {
                sb.append("&")
            }
        }
        map[key] = sb.toString()

        LogDelegate.logError("UMAnalytics: ", "事件ID$eventID======>$map")
        MobclickAgent.onEventObject(context, eventID, map)
        releaseMap(map)
        releaseBuilder(sb)
    }

    override fun trackBuriedPoint(buriedPoint: BuriedPoint) {
        try {
            if (buriedPoint.params.isNullOrEmpty()) return

            LogDelegate.logError("UMAnalytics: ", "事件ID ${buriedPoint.eventID}  ======>${buriedPoint.params}")
            MobclickAgent.onEventObject(context, buriedPoint.eventID, buriedPoint.params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the point's map and buffer to the pools. The point must not use them afterwards,
     * because the next acquirer receives the same instances.
     */
    override fun recycleBuriedPoint(buriedPoint: BuriedPoint) {
        buriedPoint.params?.let { releaseMap(it) }
        buriedPoint.buffer?.let { releaseBuilder(it) }
    }

    override fun reportCrash(t: Throwable) {
        try {
            UMCrash.generateCustomLog(t, "Crash")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun reportNamedCrash(key: String, t: Throwable) {
        try {
            UMCrash.generateCustomLog(t, key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun acquireMap(): HashMap<String, Any> {
        return mapPool.acquire() ?: HashMap()
    }

    /**
     * Clearing the map before release means the next acquirer gets an empty map. Pools throws if
     * an instance already in the pool is released again, and the catch reports that.
     */
    fun releaseMap(map: HashMap<String, Any>) {
        try {
            map.clear()
            mapPool.release(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun acquireBuilder(): StringBuilder {
        return builderPool.acquire() ?: StringBuilder()
    }

    fun releaseBuilder(sb: StringBuilder) {
        try {
            sb.clear()
            builderPool.release(sb)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
