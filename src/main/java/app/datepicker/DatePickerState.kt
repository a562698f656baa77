/*
 * Keeps a year/month/day wheel picker's state: three ValueSelectState scroll states, each paired
 * with an observable list of labels. The selected getters read each state's selectedIndex modulo
 * its list size.
 */
package app.datepicker

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.lt.compose_views.value_selector.ValueSelectState

@Stable
class DatePickerState(
    val year: Int,
    val month: Int,
    val day: Int,
    yearStart: Int = 1900,
    yearEnd: Int = 2100
) {
    val yearScrollState = ValueSelectState()
    val monthScrollState = ValueSelectState()
    val dayScrollState = ValueSelectState()

    /**
     * With the default range 1900..2100 there are 201 labels, so a selectedIndex of 203 wraps to
     * index 2, "1902".
     */
    var yearItems by mutableStateOf((yearStart..yearEnd).map { it.toString() }.toMutableStateList())
    var monthItems by mutableStateOf((1..12).map { it.toString() }.toMutableStateList())
    /**
     * Always 31 labels whatever the month; selectedDay can return "31" for any month unless
     * dayItems is replaced.
     */
    var dayItems by mutableStateOf((1..31).map { it.toString() }.toMutableStateList())

    //获取被选中的日期
    val selectedDay get() = dayItems[dayScrollState.selectedIndex % dayItems.size]

    //获取被选中的月份
    val selectedMonth get() = monthItems[monthScrollState.selectedIndex % monthItems.size]

    //获取被选中的年份
    val selectedYear get() = yearItems[yearScrollState.selectedIndex % yearItems.size]
}
