/*
 * Handles pages the pager settles on: pages in range are selected, and pages out of range are
 * scrolled back into range.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.foundation.pager.PagerState
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PagerSettleCollector(
    private val model: CalenderViewModel,
    private val pagerState: PagerState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = onPageSettled(value)

    /**
     * 处理页面停下事件。
     */
    private suspend fun onPageSettled(page: Int) {
        if (model.isSyncing()) return
        val safePage = page.coerceIn(model.minPage(), model.maxPage())
        // With pages 0 to 11, settling at 12 scrolls to 11 and returns without selecting; page 11
        // itself goes straight to selectPage.
        if (safePage != page) {
            scrollToPageSafely(pagerState, safePage)
            return
        }
        selectPage(model, safePage)
    }
}
