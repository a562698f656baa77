/*
 * Produces the month view's day list for a year and month as Compose state, taken from the page
 * the view model loads; entries may be null.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.runtime.ProduceStateScope
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import app.calendar.model.CalendarData

internal class MonthGridProducer(
    private val model: CalenderViewModel,
    private val year: Int,
    private val month: Int
) {
    /**
     * 生成月视图所需日期数据。
     */
    suspend fun ProduceStateScope<List<CalendarData?>>.produce() {
        value = model.loadMonthPage(year, month).days
    }
}
