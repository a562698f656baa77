/*
 * Gathers LiveEventBus channels looked up by string key: two fixed Boolean channels and a lookup
 * for any key. Posters and observers reach the same channel only when they use the same key.
 */
package app.common

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/** LiveEventBus事件集合 */
object LiveEventStore {

    /** 关闭引导页 */
    val closeGuideEvent: Observable<Boolean> = LiveEventBus.get("closeGuide", Boolean::class.java)

    /** 添加任务页 */
    val addTaskPageEvent: Observable<Boolean> = LiveEventBus.get("addTaskPage", Boolean::class.java)

    //普通事件
    fun getEvent(key: String, type: Class<Any>): Observable<Any> {
        return LiveEventBus.get(key, type)
    }
}
