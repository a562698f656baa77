/*
 * Produces the day cells for one pager page as Compose state; produce is a member extension, so it
 * is called with this producer in scope.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.runtime.ProduceStateScope
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import app.calendar.model.CalendarData

internal class DayStateProducer(
    private val model: CalenderViewModel,
    private val index: Int
) {
    /**
     * 生成单月日状态数据。
     */
    suspend fun ProduceStateScope<List<CalendarData>>.produce() {
        // Assigns the state once per run; later changes in the model are not followed here.
        value = model.loadPageCells(index)
    }
}
