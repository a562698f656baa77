/*
 * Backs a scrolling calendar with two page schemes: month pages counted from January of the data
 * source's minimum year, and week pages counted from centerOffset, which is the week holding
 * today. Month data comes from CalendarDataSource through a one-page PagingSource refresh and is
 * cached by year and month. Week pages reuse the month of their pivot day and are cached by page
 * index. Selection, anchor and visible year/month, picker and jump flags are Compose state read by
 * the UI. A jump puts a fresh token in jumpTarget, and the UI passes that token back to
 * clearJumpTarget to end the jump.
 */
package com.dorvoza.pettranslator.calendar.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import app.calendar.model.CalendarData
import app.calendar.model.CalendarMonth
import app.calendar.model.PageKey
import app.calendar.CalendarBuilder
import com.dorvoza.pettranslator.calendar_data.CalendarDataSource
import jump.JumpTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tyme.solar.SolarDay
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.ConcurrentHashMap

/**
 * Silences lint's API-level warnings for the java.time calls used throughout the class.
 */
@SuppressLint("NewApi")
class CalenderViewModel : ViewModel() {
    // ─── 数据源 ──────────────────────────────────────────────────────────────────────
    private val dataSource = CalendarDataSource(
        isoWeek = true,
        fillAdjacentMonths = true,
    )

    // ─── 常量 ─────────────────────────────────────────────────────────────────────

    private val today: LocalDate = LocalDate.now()
    /**
     * These are fixed when the ViewModel is built, so one that outlives midnight still reports its
     * creation day as today.
     */
    val todayYear = today.year
    val todayMonth = today.monthValue
    val todayDay = today.dayOfMonth
    val todayLunar = SolarDay.fromYmd(todayYear, todayMonth, todayDay)
    /**
     * Built locally rather than taken from the data source; init later swaps selectedCell for the
     * data source's own cell for this date.
     */
    val todayCell = today.toCalendarData()
    /**
     * The year span is inclusive, so years 1900..2100 would give 201 * 12 = 2412 month pages.
     */
    val totalMonthCount = (dataSource.getMaxYear() - dataSource.minYear + 1) * 12

    /**
     * Zero-based, the same formula as monthIndexOf, so January of minYear is 0.
     */
    val currentMonthIndex =
        (todayYear - dataSource.minYear) * 12 + (todayMonth - 1)

    /**
     * Keyed by pageKey; a concurrent map because prefetchAround fills it from Dispatchers.Default
     * while other callers read it.
     */
    private val monthCache = ConcurrentHashMap<Long, CalendarMonth>()

    // 缓存按周粒度的已加载数据
    private val weekCache = ConcurrentHashMap<Int, List<CalendarData>>()

    // 页码范围
    val maxPages = 10_000
    /**
     * Page centerOffset is the week containing today; weekIndexOf and weekStart both measure from
     * it, so each undoes the other.
     */
    val centerOffset = 5_000

    // 起止页码按年份算，按需懒加载
    val startIndex: Int by lazy { weekIndexOf(dataSource.minYear, 1, 1) }
    /**
     * Both bounds are computed on first read; loadPageCells, displayedMonthOf and isDateInWeek
     * clamp page indices into startIndex..endIndex.
     */
    val endIndex: Int by lazy { weekIndexOf(dataSource.getMaxYear(), 12, 31) }

    // 起止日期，用来判边界
    private val minDate = LocalDate.of(dataSource.minYear, 1, 1)
    /**
     * pivotDate uses these inclusive bounds so that week pages at the edges only ask for months
     * inside the data source's years.
     */
    private val maxDate = LocalDate.of(dataSource.getMaxYear(), 12, 31)

    // ─── 状态 ─────────────────────────────────────────────────────────────────────
    // 锚年月

    var anchorYear by mutableIntStateOf(todayYear)
        private set
    var anchorMonth by mutableIntStateOf(todayMonth)
        private set
    var visibleYear by mutableIntStateOf(todayYear)
        private set
    var visibleMonth by mutableIntStateOf(todayMonth)
        private set
    var jumping by mutableStateOf(false)
        private set
    var selectedCell by mutableStateOf<CalendarData?>(todayCell)
    var pickerOpen by mutableStateOf(false)
        private set
    var jumpTarget by mutableStateOf<JumpTarget?>(null)
        private set
    /**
     * Counts jumps so that each JumpTarget gets a distinct token, even for two jumps to the same
     * date.
     */
    private var refreshCount = 0

    init {
        // 进入页面时选中今天，并预加载附近月份
        viewModelScope.launch {
            val cell = loadMonthPage(todayYear, todayMonth)
            // If no cell in today's month page matches today's date, selectedCell becomes null.
            selectedCell = cell.days.firstOrNull { cell ->
                cell?.lunar?.let {
                    it.year == todayYear && it.month == todayMonth && it.day == todayDay
                } ?: false
            }
            // Runs only after today's month is cached, so the prefetch skips that month.
            prefetchAround(todayYear, todayMonth, 3)
        }
    }

    // ****************************单周数据****************************
    // 加载 week 数据
    suspend fun loadPageCells(pageIndex: Int): List<CalendarData> {
        val normalizedIndex = pageIndex.coerceIn(startIndex, endIndex)
        weekCache[normalizedIndex]?.let { return it }

        val pivotDate = pivotDate(normalizedIndex)
        val monthData = loadMonthPage(pivotDate.year, pivotDate.monthValue).days.filterNotNull()
        // Cells without lunar are dropped; if two cells share a date, toMap keeps the later one.
        val monthMap = monthData.mapNotNull { cell ->
            val lunar = cell.lunar ?: return@mapNotNull null
            LocalDate.of(lunar.year, lunar.month, lunar.day) to cell
        }.toMap()

        // For a week Mon Jan 29 to Sun Feb 4 the pivot is Thu Feb 1, so February is loaded;
        // January days missing from its map are built locally and marked isOtherMonth.
        val cells = weekDates(normalizedIndex).map { date ->
            monthMap[date] ?: date.toCalendarData(pivotDate.monthValue)
        }
        weekCache[normalizedIndex] = cells
        return cells
    }

    // 填充周具体数据
    private fun LocalDate.toCalendarData(month: Int = monthValue): CalendarData {
        val lunar = SolarDay.fromYmd(
            year, monthValue, dayOfMonth
        )
        // isOtherMonth compares against the month argument; with the default argument it is always
        // false.
        return CalendarData(
            lunar = lunar,
            isOtherMonth = monthValue != month,
            isStartOfLunar = lunar.legalHoliday != null,
            isEndOfLunar = false,
            dayLabel = dataSource.getDayLabel(lunar),
            holidayName = lunar.festival?.name,
            isHolidayOrSolarTerm = lunar.legalHoliday?.isWork ?: false,
            dateMillis = CalendarBuilder.startOfDayMillis(
                year, monthValue, dayOfMonth
            )
        )
    }

    // ****************************周索引数据****************************
    // 页码对应周的周一
    private fun weekStart(pageIndex: Int): LocalDate {
        // Page 5001 gives the Monday after the one that starts today's week; page 4999 gives the
        // Monday before it.
        val previousMonday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return previousMonday.plusWeeks(pageOffsetFromCenter(pageIndex).toLong())
    }

    private fun weekIndexOf(year: Int, month: Int, day: Int): Int {
        val todayMonday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val targetMonday = LocalDate.of(year, month, day)
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        // Both dates are moved back to their Monday, so the week difference is exact: a date in
        // the week after today's gives 5001, and an earlier week gives a smaller index.
        return centerOffset + ChronoUnit.WEEKS.between(todayMonday, targetMonday).toInt()
    }

    private fun weekDates(pageIndex: Int): List<LocalDate> {
        val weekStart = weekStart(pageIndex)
        return (0..6).map { offset -> weekStart.plusDays(offset.toLong()) }
    }

    private fun pageOffsetFromCenter(pageIndex: Int): Int = pageIndex - centerOffset

    // 从offset中,找到一周里最接近中间的日子(如周四)
    private fun pivotDate(pageIndex: Int): LocalDate {
        val dates = weekDates(pageIndex)
        // With Monday first, index 3 is Thursday, which decides the week's month the same way ISO
        // 8601 assigns weeks to years.
        val thursday = dates[3]
        if (thursday.isInRange()) return thursday
        // At the edges of the range the first in-range day is used; if the whole week is outside
        // the range, Thursday is clamped to minDate or maxDate.
        return dates.firstOrNull { it.isInRange() } ?: thursday.clampToRange()
    }

    // 指定日期是否落在该页所在的周内
    private fun isDateInWeek(pageIndex: Int, year: Int, month: Int, day: Int): Boolean {
        // An impossible date such as month 2, day 30 makes LocalDate.of throw, and that counts as
        // not in the week.
        val date = runCatching { LocalDate.of(year, month, day) }.getOrNull() ?: return false
        val weekStart = weekStart(pageIndex.coerceIn(startIndex, endIndex))
        // Half-open interval: Monday is included and the next Monday is not.
        return !date.isBefore(weekStart) && date.isBefore(weekStart.plusWeeks(1))
    }

    private fun LocalDate.isInRange(): Boolean {
        return !isBefore(minDate) && !isAfter(maxDate)
    }

    private fun LocalDate.clampToRange(): LocalDate {
        return when {
            isBefore(minDate) -> minDate
            isAfter(maxDate) -> maxDate
            else -> this
        }
    }

    fun CalendarData?.isToday(): Boolean {
        val lunar = this?.lunar ?: return false
        return lunar.year == todayYear &&
                lunar.month == todayMonth &&
                lunar.day == todayDay
    }

    /**
     * Only year, month and day are compared, so a locally built cell matches a data-source cell
     * for the same date.
     */
    fun CalendarData?.isSameAsSelected(): Boolean {
        val cellLunar = this?.lunar ?: return false
        val selected = selectedCell ?: return false
        val selectedLunar = selected.lunar ?: return false
        return cellLunar.year == selectedLunar.year &&
                cellLunar.month == selectedLunar.month &&
                cellLunar.day == selectedLunar.day
    }

    fun CalendarData?.matchesTodayLunar(): Boolean {
        return this?.lunar?.equals(todayLunar) ?: false
    }

    // ****************************月索引数据****************************
    fun displayedMonthOf(pageIndex: Int): Pair<Int, Int> {
        val normalizedIndex = pageIndex.coerceIn(startIndex, endIndex)
        // A week that spans two months reports the selected day's month when the selection lies in
        // that week; otherwise it reports the pivot's month.
        selectedCell?.lunar?.let { lunar ->
            if (isDateInWeek(normalizedIndex, lunar.year, lunar.month, lunar.day)) {
                return Pair(lunar.year, lunar.month)
            }
        }

        val pivot = pivotDate(normalizedIndex)
        return Pair(pivot.year, pivot.monthValue)
    }

    fun monthOfIndex(pageIndex: Int): Pair<Int, Int> {
        // Index 14 gives minYear + 1 and month 3.
        val y = dataSource.minYear + pageIndex / 12
        val m = pageIndex % 12 + 1
        return Pair(y, m)
    }

    fun monthIndexOf(year: Int, month: Int): Int {
        return (year - dataSource.minYear) * 12 + (month - 1)
    }

    // ****************************数据****************************
    // 加载指定年月的日历数据，命中缓存直接返回
    suspend fun loadMonthPage(year: Int, month: Int): CalendarMonth {
        val key = pageKey(year, month)

        monthCache[key]?.let { return it }

        // Adds the one-based month, so January of minYear gives 1 here.
        val pageIndex = (year - dataSource.minYear) * 12 + month
        val result = dataSource.load(
            PagingSource.LoadParams.Refresh(
                key = PageKey(pageIndex, year, month),
                loadSize = 1,
                placeholdersEnabled = false,
            )
        )

        // Any result that is not a Page throws ClassCastException, and an empty page makes first()
        // throw; jumpToDate catches these, but init and prefetchAround do not.
        val page = (result as PagingSource.LoadResult.Page<PageKey, CalendarMonth>)
        val helper = page.data.first()
        // Two overlapping loads of the same month can both reach this line; the later write wins.
        monthCache[key] = helper
        return helper
    }

    // 预加载附近月数据
    private fun prefetchAround(year: Int, month: Int, range: Int = 3) {
        viewModelScope.launch(Dispatchers.Default) {
            for (delta in -range..range) {
                if (delta == 0) continue
                var y = year
                var m = month + delta
                // Month 11 with delta +3 becomes 14, then year + 1 and month 2; month 2 with delta
                // -3 becomes -1, then year - 1 and month 11.
                while (m > 12) {
                    y++
                    m -= 12
                }
                while (m < 1) {
                    y--
                    m += 12
                }
                // Months whose year falls outside the data source's range are skipped rather than
                // clamped.
                if (y !in dataSource.minYear..dataSource.getMaxYear()) continue
                val key = pageKey(y, m)
                if (monthCache[key] == null) loadMonthPage(y, m)
            }
        }
    }

    /**
     * 2024 and 3 give 202403; because months stay below 100, different year/month pairs get
     * different keys.
     */
    private fun pageKey(year: Int, month: Int): Long = year.toLong() * 100 + month

    // ****************************跳转处理****************************
    fun jumpToDate(year: Int, month: Int, day: Int) {
        jumping = true
        anchorYear = year
        anchorMonth = month
        visibleYear = year
        visibleMonth = month
        // An invalid date leaves the previous selection in place, but the anchor, visible values
        // and jumpTarget are still set.
        runCatching { LocalDate.of(year, month, day).toCalendarData() }
            .getOrNull()
            ?.let { selectedCell = it }
        refreshCount += 1
        jumpTarget = JumpTarget(refreshCount, year, month, day)
        viewModelScope.launch {
            try {
                // The locally built selection is replaced by the data source's cell when the month
                // loads; a load failure is only logged.
                val cell = loadMonthPage(year, month)
                    .days.filterNotNull()
                    .firstOrNull { cell ->
                        cell.lunar?.let {
                            it.year == year && it.month == month && it.day == day
                        } ?: false
                    }
                if (cell != null) {
                    selectedCell = cell
                }
            } catch (e: Exception) {
                Log.e("CalenderVM", "jumpToDate: failed to load target date", e)
            }
        }
    }

    fun clearJumpTarget(token: Int) {
        // A token from an earlier jump does not clear a newer target, so a late callback cannot
        // end the current jump.
        if (jumpTarget?.token == token) {
            jumpTarget = null
            jumping = false
        }
    }

    fun jumpToToday() {
        jumpToDate(todayYear, todayMonth, todayDay)
    }

    /**
     * Unlike jumpToToday, this clears the jump state at once and issues no token, so the UI gets
     * no jump to scroll to.
     */
    fun resetToToday() {
        clearJumpState()
        anchorYear = todayYear
        anchorMonth = todayMonth
        visibleYear = todayYear
        visibleMonth = todayMonth
        selectedCell = todayCell
        pickerOpen = false
    }

    private fun clearJumpState() {
        jumpTarget = null
        jumping = false
    }

    // ─── 日历组件使用的访问接口 ─────────────────────────────────────────────────────────
    fun todayYear(): Int = todayYear
    fun todayMonth(): Int = todayMonth
    fun todayDay(): Int = todayDay
    fun todayData(): CalendarData = todayCell
    fun today(): JumpTarget? = jumpTarget
    fun onTodayPage(token: Int) = clearJumpTarget(token)
    /**
     * reload goes through the token-based jump path, while release resets state directly.
     */
    fun reload() = jumpToToday()
    fun release() = resetToToday()

    fun isExpanded(): Boolean = pickerOpen
    fun setExpanded(expanded: Boolean) {
        pickerOpen = expanded
    }
    fun isSyncing(): Boolean = jumping
    /**
     * Changes only the flag; jumpTarget is left as it was.
     */
    fun setSyncing(syncing: Boolean) {
        jumping = syncing
    }

    fun selectedYear(): Int = anchorYear
    fun setSelectedYear(year: Int) {
        anchorYear = year
    }
    fun selectedMonth(): Int = anchorMonth
    fun setSelectedMonth(month: Int) {
        anchorMonth = month
    }
    fun currentYear(): Int = visibleYear
    fun setCurrentYear(year: Int) {
        visibleYear = year
    }
    fun currentMonth(): Int = visibleMonth
    fun setCurrentMonth(month: Int) {
        visibleMonth = month
    }
    fun selectedDay(): CalendarData? = selectedCell
    fun selectedData(): CalendarData? = selectedCell
    fun onDaySelected(item: CalendarData) {
        selectedCell = item
    }
    fun isSelected(item: CalendarData): Boolean = item.isSameAsSelected()
    fun isInMonth(item: CalendarData): Boolean = item.matchesTodayLunar()

    /**
     * minPage and maxPage are week-page bounds, while longPages counts month pages and shortPages
     * returns maxPages.
     */
    fun minPage(): Int = startIndex
    fun maxPage(): Int = endIndex
    fun longPages(): Int = totalMonthCount
    fun shortPages(): Int = maxPages
    /**
     * pageOf returns a month-page index and pageOfDay a week-page index; these two numberings are
     * not interchangeable.
     */
    fun pageOf(year: Int, month: Int): Int = monthIndexOf(year, month)
    fun pageOfDay(year: Int, month: Int, day: Int): Int = weekIndexOf(year, month, day)
    fun pageToYearMonth(page: Int): Pair<Int, Int> = monthOfIndex(page)
    fun pageToYearMonthValue(page: Int): Pair<Int, Int> = displayedMonthOf(page)
    suspend fun loadMonthData(year: Int, month: Int): CalendarMonth = loadMonthPage(year, month)
    suspend fun loadWeekData(page: Int): List<CalendarData> = loadPageCells(page)
}
