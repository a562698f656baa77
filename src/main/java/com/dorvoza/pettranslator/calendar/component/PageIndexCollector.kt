/*
 * Moves the view model's calendar to the year and month of each emitted page index.
 */
package com.dorvoza.pettranslator.calendar.component

import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PageIndexCollector(private val model: CalenderViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onPageChanged(value)

    /**
     * 处理页面切换变化。
     */
    private suspend fun onPageChanged(page: Int) {
        // Drops the page while a sync is running.
        if (model.isSyncing()) return
        val range = model.yearMonthOfPage(page)
        // first is the year and second the month, matching how syncCalendarDate is called
        // elsewhere; the date syncs before the month updates.
        syncCalendarDate(model, range.first, range.second)
        model.updateMonth(range.first, range.second)
    }
}
