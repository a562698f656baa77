/*
 * Carries selection changes into the calendar date, acting only when the selection drives the view
 * and no sync is running, the reverse gate of PagerSelectionCollector.
 */
package com.dorvoza.pettranslator.calendar.component

import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import kotlinx.coroutines.flow.FlowCollector
import model.CalendarData

internal class SelectionCollector(private val model: CalenderViewModel) : FlowCollector<CalendarData?> {
    override suspend fun emit(value: CalendarData?) = onSelectionChanged(value)

    /**
     * 处理页面选中项变化。
     */
    private suspend fun onSelectionChanged(selection: CalendarData?) {
        if (model.isSyncing()) return
        if (!model.isSelectionDriven()) return
        // A null selection or null date does nothing; only year and month are synced, never the
        // day.
        selection?.date?.let { date ->
            syncCalendarDate(model, date.year, date.month)
        }
    }
}
