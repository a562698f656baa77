/*
 * Shows a bottom sheet date picker with three side-by-side wheels for year (2000 to 2060), month
 * and day, opened and hidden through the passed ModalBottomSheetState. The year and month wheels'
 * positions are observed as Compose state, and they decide the month length. That length rebuilds
 * the day labels and clamps the remembered day index. Confirm reads all three carousels again,
 * clamps the day to the chosen month, passes one-based month and day to onConfirm, then hides the
 * sheet. Cancel only hides it.
 */
package app.dialog

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import calendar.component.CarouselState
import calendar.component.MyValueSelector
import com.composables.core.ModalBottomSheet
import com.composables.core.Sheet
import com.composables.core.ModalBottomSheetState
import com.composables.core.Scrim
import com.composables.core.SheetDetent
import com.dorvoza.pettranslator.calendar.R
import app.common.throttledClickable
import app.theme2.AppColors
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSelectTimeSheet(
    modalBottomSheetState: ModalBottomSheetState,
    year: Int,
    month: Int,
    day: Int,
    onConfirm: (year: Int, month: Int, day: Int) -> Unit = { _, _, _ -> }
) {
    // Scope tied to this composition, needed because animateTo is suspending and the click
    // handlers are not.
    val scope = rememberCoroutineScope()
    // Each template is formatted with one number per wheel entry, and the label lists below are
    // keyed on it, so they are rebuilt when the resolved string changes.
    val yearTemplate = stringResource(R.string.calendar_year_format)
    val monthTemplate = stringResource(R.string.calendar_month_format)
    val dayTemplate = stringResource(R.string.calendar_day_format)

    // Index i stands for year 2000 + i, giving 61 entries; every year - 2000 and + 2000 conversion
    // in this function depends on that start value, e.g. 2024 maps to index 24.
    val years = remember(yearTemplate) {
        (2000..2060).map { String.format(Locale.getDefault(), yearTemplate, it) }.toMutableStateList()
    }
    // Index i stands for month i + 1, so March is index 2.
    val months = remember(monthTemplate) {
        (1..12).map { String.format(Locale.getDefault(), monthTemplate, it) }.toMutableStateList()
    }
    // These two lists are shared by all three selectors, so changing one entry affects every
    // wheel.
    val textSizes = remember { mutableStateListOf<TextUnit>(12.sp, 12.sp) }
    val colors = remember {
        mutableStateListOf<Color>(AppColors.pickerFallbackColor(), AppColors.pickerHighlightColor())
    }
    // Keyed on the argument, so a new year or month value creates a fresh carousel state; the day
    // state is never recreated.
    val yearCarouselState = remember(year) { CarouselState() }
    val monthCarouselState = remember(month) { CarouselState() }
    val dayCarouselState = remember { CarouselState() }

    // snapshotFlow reruns the block whenever state it reads changes. Until the carousel has a list
    // state attached, it falls back to the passed year's index, which matches the initial value of
    // collectAsState.
    val selectedYearIndex by snapshotFlow {
        if (yearCarouselState.getListState() != null) yearCarouselState.computePageIndex() else year - 2000
    }.collectAsState(initial = year - 2000)
    val selectedMonthIndex by snapshotFlow {
        if (monthCarouselState.getListState() != null) monthCarouselState.computePageIndex() else month - 1
    }.collectAsState(initial = month - 1)

    // Turns the indices back into calendar values, e.g. year index 24 and month index 1 give
    // February 2024.
    val actualYear = selectedYearIndex + 2000
    val actualMonth = selectedMonthIndex + 1
    // lengthOfMonth accounts for leap years: February 2024 gives 29, February 2023 gives 28.
    val maxDayCount = remember(actualYear, actualMonth) {
        YearMonth.of(actualYear, actualMonth).lengthOfMonth()
    }
    // Rebuilt only when the month length or template changes, so the day wheel lists exactly the
    // valid days of the shown month.
    val days = remember(maxDayCount, dayTemplate) {
        (1..maxDayCount).map { String.format(Locale.getDefault(), dayTemplate, it) }.toMutableStateList()
    }
    val today = remember { LocalDate.now().dayOfMonth }
    // The day selection starts at the given day, kept within the month's length and stored as a
    // zero-based index.
    val selectedDayIndex = remember(day) { mutableIntStateOf((day - 1).coerceIn(0, maxDayCount - 1)) }
    // Holds the length seen on the last composition, so a change can be detected below.
    val previousMaxDayCount = remember { mutableIntStateOf(maxDayCount) }

    // Keep the selected day within the new month's length
    if (maxDayCount != previousMaxDayCount.intValue) {
        // Uses the day carousel's live index when attached, otherwise the stored one, then clamps
        // it to the new length. For example, day 31 (index 30) in January becomes index 28, day
        // 29, after switching to February 2024.
        selectedDayIndex.intValue =
            (if (dayCarouselState.getListState() != null) dayCarouselState.computePageIndex() else selectedDayIndex.intValue)
                .coerceIn(0, maxDayCount - 1)
        previousMaxDayCount.intValue = maxDayCount
    }
    // Read once here and passed as the day wheel's initialIndex.
    val currentDayIndex = selectedDayIndex.intValue

    // Scrim is declared before Sheet inside the modal container.
    ModalBottomSheet(modalBottomSheetState) {
        Scrim()
        Sheet {
            Column(
                modifier = Modifier.background(Color.White, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                verticalArrangement = Arrangement.Top
            ) {
                // 顶部的确认和取消选项
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Cancel hides the sheet without calling onConfirm, so the caller's values
                    // stay unchanged.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .throttledClickable {
                                scope.launch {
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                            },
                        text = stringResource(R.string.cancel),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = AppColors.cancelColor()
                    )

                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .throttledClickable {
                                scope.launch {
                                    // Reads the carousels directly at tap time rather than the
                                    // derived state above. Example: indices 23, 1 and 30 give
                                    // 2023, month 2, day 31, which coerceAtMost lowers to 28.
                                    val selectedYear = yearCarouselState.computePageIndex() + 2000
                                    val selectedMonth = monthCarouselState.computePageIndex() + 1
                                    val maxDay = YearMonth.of(selectedYear, selectedMonth).lengthOfMonth()
                                    val selectedDay = (dayCarouselState.computePageIndex() + 1).coerceAtMost(maxDay)
                                    // onConfirm runs before the hide animation starts, inside the
                                    // same coroutine.
                                    onConfirm(selectedYear, selectedMonth, selectedDay)
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                            },
                        text = stringResource(R.string.confirm),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = AppColors.accentColor()
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                Row (
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // All three selectors take weight 1f, so they split the row's width equally.
                    // They are non-circular, so scrolling stops at the first and last entries.
                    MyValueSelector(
                        values = years,
                        state = yearCarouselState,
                        modifier = Modifier.weight(1f),
                        initialIndex = year - 2000,
                        circular = false,
                        cacheSize = 2,
                        textSizes = textSizes,
                        textSize = 14.sp,
                        textColors = colors,
                        textColor = AppColors.accentColor(),
                        selectedItemFontWeight = FontWeight.SemiBold,
                        itemHeightExtra = 7.dp
                    )
                    MyValueSelector(
                        values = months,
                        state = monthCarouselState,
                        modifier = Modifier.weight(1f),
                        initialIndex = month - 1,
                        circular = false,
                        cacheSize = 2,
                        textSizes = textSizes,
                        textSize = 14.sp,
                        textColors = colors,
                        textColor = AppColors.accentColor(),
                        selectedItemFontWeight = FontWeight.SemiBold,
                        itemHeightExtra = 7.dp
                    )
                    // Starts from the clamped currentDayIndex rather than day - 1, so the initial
                    // day is always within the shown month.
                    MyValueSelector(
                        values = days, state = dayCarouselState, modifier = Modifier.weight(1f),
                        initialIndex = currentDayIndex, circular = false, cacheSize = 2,
                        textSizes = textSizes, textSize = 14.sp, textColors = colors,
                        textColor = AppColors.accentColor(), selectedItemFontWeight = FontWeight.SemiBold,
                        itemHeightExtra = 7.dp
                    )
                }
            }
        }
    }
}
