/*
 * Shows a bottom-sheet date picker made of three native wheel views for year, month and day,
 * embedded in Compose. DateSelectDialog keeps the chosen year, month and day as zero-based indexes
 * in remembered state, and each DateValueSelect writes the wheel's selected position back into one
 * of them. A snapshotFlow over the year and month indexes rebuilds the day labels from
 * getDaysInMonth and clamps the day index when the month gets shorter. Confirm turns the indexes
 * into a local-midnight timestamp with toMillis, passes it to onConfirm, then hides the sheet,
 * while Cancel only hides it.
 */
package com.dorvoza.pettranslator.bathing_record.dialog

import android.content.res.Resources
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme2.AppColors
import com.composables.core.ModalBottomSheet
import com.composables.core.ModalBottomSheetState
import com.composables.core.Scrim
import com.composables.core.Sheet
import com.composables.core.SheetDetent
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The factory runs once per view, so the styling, list and starting position are set only when the
 * wheel is created. The update block reapplies the list and position on later recompositions only
 * when refreshData is true, which suits a column whose list can change length.
 */
@Composable
fun DateValueSelect(
    modifier: Modifier,
    items: SnapshotStateList<String>,
    selectedIndex: Int,
    refreshData: Boolean = false,
    onSelected: (Int) -> Unit
) {
    AndroidView(
        factory = { ctx ->
            WheelView(ctx).apply {
                // WheelView text sizes are in pixels, so the dp values are scaled by screen
                // density first.
                setSelectedTextSize(14f.dpToPx())
                setSelectedTextColor(AppColors.primary().toArgb())
                setTextSize(12f.dpToPx())
                setTextColor(AppColors.textGray().toArgb())
                setData(items)
                setDefaultPosition(selectedIndex)
                setIndicatorEnabled(false)
                setSelectedTextBold(true)
                setOnWheelChangedListener(object : OnWheelChangedListener {
                    override fun onWheelLoopFinished(wheelView: WheelView?) {}

                    override fun onWheelScrollStateChanged(wheelView: WheelView?, position: Int) {}

                    override fun onWheelScrolled(wheelView: WheelView?, position: Int) {}

                    // Only the settled selection is forwarded, and the loop, scroll-state and
                    // scrolling callbacks are left empty.
                    override fun onWheelSelected(wheelView: WheelView?, position: Int) {
                        onSelected(position)
                    }
                })
            }
        },
        modifier = modifier,
        update = {
            if (refreshData) {
                it.setData(items)
                // The position is reapplied after new data so the wheel shows the index the dialog
                // holds, including a day index that was just clamped.
                it.setDefaultPosition(selectedIndex)
            }
        }
    )
}

@Composable
fun DateSelectDialog(
    modalBottomSheetState: ModalBottomSheetState,
    initialYear: Int,
    initialMonth: Int,
    initialDay: Int,
    onConfirm: (Long) -> Unit
) {
    val scope = rememberCoroutineScope()

    ModalBottomSheet(state = modalBottomSheetState) {
        Scrim()
        Sheet {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Year index 0 stands for 1900, so an initialYear of 2024 starts at index 124, out
                // of 201 entries for 1900..2100.
                val baseYear = remember { 1900 }
                var yearIndex by remember { mutableIntStateOf(initialYear - baseYear) }
                // Month and day arrive one-based and are stored zero-based, so March 5 gives
                // monthIndex 2 and dayIndex 4.
                var monthIndex by remember { mutableIntStateOf(initialMonth - 1) }
                var dayIndex by remember { mutableIntStateOf(initialDay - 1) }
                val yearUnit = stringResource(R.string.year)
                val monthUnit = stringResource(R.string.month)
                val dayUnit = stringResource(R.string.day)
                // Keyed on the unit string, so the labels, each a number followed by the unit, are
                // rebuilt if that resource value changes.
                val yearList = remember(yearUnit) {
                    mutableStateListOf(*(baseYear..2100).map { "${it}${yearUnit}" }.toTypedArray())
                }
                val monthList = remember(monthUnit) {
                    mutableStateListOf(*(1..12).map { "${it}${monthUnit}" }.toTypedArray())
                }
                // Starts empty and is filled by the effect below on its first emission, before the
                // day wheel has any entries.
                val dayList = remember {
                    mutableStateListOf<String>()
                }
                // Rebuild the day list whenever the selected year or month changes
                LaunchedEffect(dayUnit) {
                    // snapshotFlow emits the current pair at once and again whenever either index
                    // changes. The effect is keyed on dayUnit, so it restarts if the unit text
                    // changes.
                    snapshotFlow { yearIndex to monthIndex }
                        .collect {
                            val y = baseYear + yearIndex
                            val m = monthIndex + 1
                            val maxDay = getDaysInMonth(y, m)
                            dayList.clear()
                            dayList.addAll(
                                (1..maxDay).map { "$it$dayUnit" }
                            )
                            // Keeps the day valid in a shorter month, for example day index 30
                            // (the 31st) followed by February 2023 with 28 days becomes index 27.
                            // coerceAtLeast(0) keeps the index from going negative if the list
                            // were empty.
                            if (dayIndex >= dayList.size) {
                                dayIndex = dayList.lastIndex.coerceAtLeast(0)
                            }
                        }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .noFeedbackClick {
                                // Cancel leaves the indexes as they are and only animates the
                                // sheet to Hidden.
                                scope.launch {
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                            },
                        color = Color(0xFF333333),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = stringResource(R.string.confirm),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .noFeedbackClick {
                                scope.launch {
                                    // The stored indexes are turned back into one-based calendar
                                    // values, for example indexes 124, 1, 28 give 2024-02-29.
                                    val year = baseYear + yearIndex
                                    val month = monthIndex + 1
                                    val day = dayIndex + 1
                                    val timeStamp = toMillis(year, month, day)
                                    // The caller gets the timestamp before the hide animation
                                    // starts.
                                    onConfirm(timeStamp)
                                    modalBottomSheetState.animateTo(SheetDetent.Hidden)
                                }
                            },
                        color = AppColors.primary(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 40.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    DateValueSelect(
                        modifier = Modifier.weight(1f),
                        items = yearList,
                        selectedIndex = yearIndex,
                        onSelected = { yearIndex = it }
                    )
                    DateValueSelect(
                        modifier = Modifier.weight(1f),
                        items = monthList,
                        selectedIndex = monthIndex,
                        onSelected = { monthIndex = it }
                    )
                    // Only the day column refreshes its data on update, because only its list is
                    // rebuilt while the dialog is open.
                    DateValueSelect(
                        modifier = Modifier.weight(1f),
                        items = dayList,
                        selectedIndex = dayIndex,
                        refreshData = true,
                        onSelected = { dayIndex = it }
                    )
                }
            }
        }
    }
}

private fun getDaysInMonth(year: Int, month: Int): Int {
    val cal = Calendar.getInstance()
    // Setting day 1 first keeps the calendar from rolling into the next month. With today's day at
    // 31, asking for February would otherwise fall in March and report March's length. For 2024
    // and month 2 the result is 29.
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month - 1)
    return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
}

/**
 * Uses the system display density, not the density of the current composition.
 */
private fun Float.dpToPx(): Float =
    this * Resources.getSystem().displayMetrics.density

/**
 * Calendar.getInstance starts at the current moment in the default time zone, so hours, minutes,
 * seconds and milliseconds are zeroed to get that day's local midnight. The month parameter is
 * one-based and is shifted to Calendar's zero-based MONTH field.
 */
fun toMillis(
    year: Int,
    month: Int,
    day: Int
): Long {
    return Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
