// Stand-in for ComposeViews (io.github.ltttttttttttt:ComposeViews), not served by the registry: the
// value selector, a vertical wheel of texts that snaps to the middle row and reports it as selected.
// Only the members the app calls (rememberValueSelectState is already in the tree, in ui.valueselector).
package com.lt.compose_views.value_selector

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlin.math.abs

/** Which row of a ValueSelector is selected; in loop mode the index runs past the list size. */
@Stable
class ValueSelectState {
    var selectedIndex by mutableIntStateOf(0)
        internal set

    internal var listState: LazyListState? = null

    /** Scrolls the selector so that row [index] sits in the middle and is selected. */
    suspend fun animateScrollToItem(index: Int) {
        listState?.animateScrollToItem(index)
        selectedIndex = index
    }
}

private const val LOOP_COUNT = 10_000

/**
 * Shows [values] one row per item, [cacheSize] rows above and below the selected one; rows further
 * from the middle take the next entry of [textSizes]/[textColors] (the last entry beyond that).
 */
@Composable
fun ValueSelector(
    values: SnapshotStateList<String>,
    state: ValueSelectState,
    modifier: Modifier = Modifier,
    defaultSelectIndex: Int = 0,
    isLoop: Boolean = false,
    cacheSize: Int = 2,
    textSizes: SnapshotStateList<TextUnit>,
    selectedTextSize: TextUnit,
    textColors: SnapshotStateList<Color>,
    selectedTextColor: Color,
) {
    val rowHeight = 38.dp
    val count = if (isLoop && values.isNotEmpty()) values.size * LOOP_COUNT else values.size
    val start = if (isLoop && values.isNotEmpty()) values.size * (LOOP_COUNT / 2) + defaultSelectIndex else defaultSelectIndex
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = start.coerceIn(0, maxOf(count - 1, 0)))
    state.listState = listState
    LaunchedEffect(listState, values.size) {
        snapshotFlow {
            val first = listState.firstVisibleItemIndex
            val half = (listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 1) / 2
            if (listState.firstVisibleItemScrollOffset > half) first + 1 else first
        }.collect { index ->
            state.selectedIndex = if (isLoop && values.isNotEmpty()) index % values.size else index
        }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxWidth().height(rowHeight * (cacheSize * 2 + 1)),
            contentPadding = PaddingValues(vertical = rowHeight * cacheSize),
            flingBehavior = rememberSnapFlingBehavior(listState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(count) { i ->
                val index = if (values.isEmpty()) 0 else i % values.size
                val distance = abs(i - listState.firstVisibleItemIndex)
                val size = if (distance == 0) selectedTextSize else textSizes.getOrElse(distance - 1) { textSizes.lastOrNull() ?: selectedTextSize }
                val color = if (distance == 0) selectedTextColor else textColors.getOrElse(distance - 1) { textColors.lastOrNull() ?: selectedTextColor }
                Box(Modifier.height(rowHeight), contentAlignment = Alignment.Center) {
                    Text(values.getOrElse(index) { "" }, fontSize = size, color = color)
                }
            }
        }
    }
}
