package calendar.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class CarouselState {
    /** Attached [LazyListState], held in observable state */
    private val listState = mutableStateOf<LazyListState?>(null)

    fun getListState(): LazyListState? {
        return listState.value
    }

    fun setListState(value: LazyListState?) {
        listState.value = value
    }

    /** Number of pages */
    var pageCount = 0

    /** Offset added to the visible index when [circular] is set */
    var currentPage = 0

    /** Whether the page index wraps around modulo [pageCount] */
    var circular = false

    /** Divisor applied to the scroll offset when computing the page index */
    var itemScale = 1f

    /** Reference to the [LazyListState]. Should be available when the listState is already attached */
    fun requireListState(): LazyListState {
        // Throws if no list state has been set.
        return getListState()!!
    }

    /**
     * Get current index from [listState]. 0 <= computePageIndex() < pageCount
     */
    fun computePageIndex(): Int {
        // Adding 0.5 before truncating rounds to the nearest page: index 2, offset 60, itemScale
        // 100 gives 3.1, so 3.
        val index = (requireListState().firstVisibleItemIndex +
                (requireListState().firstVisibleItemScrollOffset / itemScale) + 0.5f).toInt()

        // A pageCount of 0 throws, by division by zero when circular, otherwise from coerceIn's
        // empty range.
        return when {
            circular -> (index + currentPage) % pageCount
            else -> index.coerceIn(0, pageCount - 1)
        }
    }
}
