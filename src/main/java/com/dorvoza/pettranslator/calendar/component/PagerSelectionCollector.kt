/*
 * Selects the pager's settled page when the selection changes, but only if no sync is running and
 * the selection is not driving the pager.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.foundation.pager.PagerState
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import kotlinx.coroutines.flow.FlowCollector
import model.CalendarData

internal class PagerSelectionCollector(
    private val model: CalenderViewModel,
    private val pagerState: PagerState
) : FlowCollector<CalendarData?> {
    override suspend fun emit(value: CalendarData?) = onPagerSelectionChanged(value)

    /**
     * 处理滑动状态中的选中项变化。
     */
    private suspend fun onPagerSelectionChanged(selection: CalendarData?) {
        if (model.isSyncing()) return
        if (model.isSelectionDriven()) return
        // Reads the settled page, not the emitted value; with pages 0 to 23, a settled page of 30
        // becomes 23.
        val pageIndex = pagerState.settledPage.coerceIn(model.minPage(), model.maxPage())
        val date = selection?.date
        val isPageMatch = date != null &&
            model.isDateOnPage(pageIndex, date.year, date.month, date.day)
        // A dated selection on another page leaves things as they are; a null selection or null
        // date still selects the page.
        if (date != null && !isPageMatch) return
        selectPage(model, pageIndex)
    }
}
