package com.dorvoza.pettranslator.calendar.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.ViewModel
import app.common.CalendarPrefs
import app.common.LiveEventStore
import com.dorvoza.pettranslator.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared calendar state: the cell bounds map and the page index.
 * clearCache() clears the stored data and resets this state.
 */
class PublicViewModel : ViewModel() {

    // 格子的坐标区域，按 Int key 保存。
    val cellBounds = mutableStateMapOf<Int, Rect>()
    
    //日历分页索引
    var pageIndex by mutableIntStateOf(0)

    /**
     * Suspends until the guide-close event has been posted.
     */
    suspend fun closeGuide(){
        withContext(Dispatchers.Default) {
            //清空数据
            AppDatabase.getInstance().petDao().deleteInvalidRecords()

            // This block starts only after deleteInvalidRecords has returned, so UI state is reset after the
            // data is gone.
            withContext(Dispatchers.Main) {
                //清空日历格子坐标缓存
                cellBounds.clear()
                // Reset value is 8, not the initial 0.
                pageIndex = 8
                //重置 引导显示状态为 false
                CalendarPrefs.showCalendarGuide = false
                //发送 关闭引导 事件。
                LiveEventStore.closeGuideEvent.post(true)
            }
        }
    }
}
