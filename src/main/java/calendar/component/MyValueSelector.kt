/*
 * Draws a scroll-wheel picker: a fixed-height LazyColumn of text rows whose centre row is the
 * selected value, optionally repeating the values many times so the wheel seems endless.
 * MyValueSelector sets up the shared CarouselState and its LazyListState, then runs a snap loop
 * that settles the list on a whole row after each fling. ValueSelectorColumn turns the scroll
 * position into the index of the centred row. populateItems fills the list and styles each row by
 * its distance from that index. The CarouselState must be set up by the remember block before
 * requireListState is called.
 */
package calendar.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import kotlin.math.round
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * How many times the values are repeated in circular mode. The list starts near the middle of
 * these copies, so the user can scroll a long way either way before reaching an end.
 */
private const val repeatCount = 10000
private val smallTextSize = 14.sp
private val mediumTextSize = 16.sp
private val largeTextSize = 18.sp
private val fallbackColor = AppColors.defaultColor()
private val highlightColor = Color(0xFF0D8AFF)
/**
 * Base height of one row, which itemHeightExtra enlarges on both sides.
 */
val selectorPadding = 26.dp

@ExperimentalFoundationApi
@Composable
fun MyValueSelector(
    values: SnapshotStateList<String>,
    state: CarouselState,
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    circular: Boolean = false,
    cacheSize: Int = 2, // number of items shown above and below the selected one
    textSizes: SnapshotStateList<TextUnit>,
    textSize: TextUnit = largeTextSize,
    textColors: SnapshotStateList<Color>,
    textColor: Color = highlightColor,
    itemWidth: Dp? = null,
    selectedItemFontWeight: FontWeight? = FontWeight.Medium,
    otherItemFontWeight: FontWeight? = FontWeight.Normal,
    itemHeightExtra: Dp = 0.dp,
) {
    // Row height, e.g. 4.dp extra gives 26 + 8 = 34.dp.
    val itemHeight = remember(itemHeightExtra) { selectorPadding + itemHeightExtra * 2f }
    val density = LocalDensity.current
    // The row height in pixels, used to turn scroll offsets into whole rows.
    val scrollThreshold = remember(density, itemHeightExtra) {
        with(density) {
            itemHeight.toPx()
        }
    }
    remember(state, initialIndex, values, cacheSize, circular, textSizes, textColors) {
        // If the state already holds a list (the keys changed after first composition), the
        // position is read back from it, so the current selection is kept.
        val initialIndex = if (state.getListState() != null) state.computePageIndex() else initialIndex
        // E.g. 12 values, index 3, cacheSize 2: 3 + 12 * 10000 / 2 - 2 = 60001. The first visible
        // item is then cacheSize rows above the selected copy, which puts that copy in the centre
        // row.
        val from = if (circular)
        // start in the middle of the repeated values so the list can scroll both up and down
            initialIndex + (values.size * repeatCount / 2) - cacheSize
        else initialIndex
        state.setListState(LazyListState(from))
        // The centre row always sits cacheSize rows below the top.
        state.currentPage = cacheSize
        state.pageCount = values.size
        state.circular = circular
        // Runs after the state is already updated, so a size mismatch throws
        // IllegalStateException.
        check(textSizes.size == cacheSize && textColors.size == cacheSize) {
            "Size of [textSizes] and [textColors] must equal [cacheSize]"
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // Passes the pixel row height to the state on every recomposition.
    state.itemScale = scrollThreshold

    val listState = state.requireListState()
    LaunchedEffect(listState) {
        var isScrolling = false
        var scrollSnapJob: Job? = null
        // Watches scroll start and stop. A snap runs only on a change from scrolling to stopped,
        // and only if the list rests between rows.
        snapshotFlow { state.requireListState().isScrollInProgress }
            .collect { isScrollInProgress ->
                if (isScrollInProgress) {
                    isScrolling = true
                } else {
                    if (isScrolling) {
                        // A new stop replaces any pending snap, so two snaps never compete.
                        scrollSnapJob?.cancel()
                        if (state.requireListState().firstVisibleItemScrollOffset != 0) {
                            // wait until the list stops moving, then snap to the nearest item
                            scrollSnapJob = coroutineScope.launch {
                                var lastIndex = state.requireListState().firstVisibleItemIndex
                                var lastIndexOffset = state.requireListState().firstVisibleItemScrollOffset
                                delay(50)
                                // Polls every 50 ms until both index and offset stay the same, so
                                // the snap does not fight a fling that is still running.
                                while (lastIndex != state.requireListState().firstVisibleItemIndex ||
                                    lastIndexOffset != state.requireListState().firstVisibleItemScrollOffset
                                ) {
                                    lastIndex = state.requireListState().firstVisibleItemIndex
                                    lastIndexOffset = state.requireListState().firstVisibleItemScrollOffset
                                    delay(50)
                                }
                                // Rounds to the nearer row, e.g. with a 52 px row an offset of 30
                                // exceeds 26 and moves to the next item, while 20 stays on the
                                // current one.
                                val offsetPart =
                                    state.requireListState().firstVisibleItemScrollOffset % scrollThreshold
                                val threshold = if (offsetPart > scrollThreshold / 2) 1 else 0

                                state.requireListState()
                                    .animateScrollToItem(state.requireListState().firstVisibleItemIndex + threshold)
                                scrollSnapJob = null
                            }
                        }
                    }
                    isScrolling = false
                }
            }
    }
    // Turns off the overscroll effect for the wheel.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        ValueSelectorColumn(
            modifier,
            itemHeight,
            cacheSize,
            itemWidth,
            values,
            circular,
            initialIndex,
            state,
            textSizes,
            textColors,
            textSize,
            textColor,
            selectedItemFontWeight,
            otherItemFontWeight,
            scrollThreshold
        )
    }

}

@Composable
private fun ValueSelectorColumn(
    modifier: Modifier,
    itemHeight: Dp,
    cacheSize: Int,
    itemWidth: Dp?,
    values: SnapshotStateList<String>,
    circular: Boolean,
    initialIndex: Int,
    state: CarouselState,
    textSizes: SnapshotStateList<TextUnit>,
    textColors: SnapshotStateList<Color>,
    textSize: TextUnit,
    textColor: Color,
    selectedItemFontWeight: FontWeight?,
    otherItemFontWeight: FontWeight?,
    scrollThreshold: Float,

    ) {
    // Shows cacheSize rows above and below the centre, e.g. 26.dp and cacheSize 2 give 130.dp.
    val listHeight = itemHeight * cacheSize * 2 + itemHeight
    val localModifier =
        if (itemWidth != null) modifier
            .height(listHeight)
            .width(itemWidth) else modifier
            .height(listHeight)

    val listState = state.requireListState()

    // index of the selected item, rounded to the nearest whole item
    val centeredItem = remember(values.size, cacheSize, circular) {
        snapshotFlow {
            val offsetPart = state.requireListState().firstVisibleItemScrollOffset / scrollThreshold

            round(offsetPart).toInt()
                .plus(state.requireListState().firstVisibleItemIndex)
        }

    }.collectAsState(initialIndex)

    // The Box fixes the height and optional width, and the LazyColumn fills it.
    Box(modifier = localModifier, contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(), state = listState
        ) {
            populateItems(
                textSizes,
                textColors,
                textSize,
                textColor,
                circular,
                values,
                cacheSize,
                itemHeight,
                selectedItemFontWeight,
                otherItemFontWeight,
                centeredItem
            )
        }
    }
}

@Suppress("OPT_IN_USAGE", "NOTHING_TO_INLINE")
private fun LazyListScope.populateItems(
    textSizes: SnapshotStateList<TextUnit>,
    textColors: SnapshotStateList<Color>,
    textSizeS: TextUnit,
    textColorS: Color,
    circular: Boolean,
    values: SnapshotStateList<String>,
    cacheSize: Int,
    itemHeight: Dp,
    selectedItemFontWeight: FontWeight?,
    otherItemFontWeight: FontWeight?,
    state: State<Int>,

    ) {
    // Fallback style for rows farther from the centre than the lists cover. Both lists must be
    // non-empty, or first() throws.
    val (default, defaultColor) = textSizes.first() to textColors.first()
    val valueText = @Composable { index: Int, value: String ->
        val diff = kotlin.math.abs(state.value - index) - 1
        val newSize = if (state.value != index) textSizes.getOrNull(diff) ?: default else textSizeS
        val newColor =
            if (state.value != index)
                textColors.getOrNull(diff) ?: defaultColor else textColorS
        Box(modifier = Modifier.fillMaxWidth().height(itemHeight), contentAlignment = Alignment.Center) {
            Text(
                text = value,
                modifier = Modifier.align(Alignment.Center).fillMaxWidth(),
                color = newColor,
                fontSize = newSize,
                fontWeight = if (state.value == index) selectedItemFontWeight else otherItemFontWeight,
                textAlign = TextAlign.Center
            )
        }

    }
    if (circular) {
        val offset = values.size
        // Each position is its own key, since the same value appears once per copy.
        items(offset * repeatCount, key = { i ->
            i
        }) {
            // Subtracting cacheSize lines the row index up with the centred index, which counts
            // from the first visible item.
            val index = it - cacheSize
            // Wraps the position onto the values, e.g. 12 values and position 60005 show
            // values[5].
            val indexToShow = (it % offset)
            val value = remember(it, offset) { values[indexToShow] }
            valueText(index, value)

        }
    } else {
        // Blank rows above and below let the first and last values reach the centre row.
        repeat(cacheSize) {
            item {
                Spacer(Modifier.height(itemHeight))
            }
        }

        // Each value is its own key, so values must be distinct. LazyColumn rejects duplicate
        // keys.
        itemsIndexed(values, key = { _, value -> value }) { index, value ->
            valueText(index, value)
        }

        repeat(cacheSize) {
            item {
                Spacer(Modifier.height(itemHeight))
            }
        }


    }
}
