/*
 * Serves a month-by-month calendar to the Paging library, one CalendarMonth page per key, for 2000
 * through 2060. Each load takes the month's SolarDay list and pads it at both ends to whole weeks,
 * using either days from the neighbouring months or nulls. It then maps each day to CalendarData
 * and computes the previous and next keys. setYearMonth stores a target month and invalidates the
 * source. getRefreshKey returns that stored month, so the next refresh opens on it.
 */
package com.dorvoza.pettranslator.calendar_data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.calendar.model.CalendarData
import app.calendar.model.CalendarMonth
import app.calendar.model.PageKey
import app.calendar.CalendarBuilder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.temporal.WeekFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tyme.solar.SolarDay
import com.tyme.solar.SolarMonth

/**
 * isoWeek picks Monday-start weeks rather than Sunday-start weeks for padding, week numbering and
 * week count. fillAdjacentMonths picks neighbour-month days over null padding.
 */
class CalendarDataSource(
    val isoWeek: Boolean = true,
    val fillAdjacentMonths: Boolean = true,
    // 是否显示节假日
    val showHoliday: Boolean = false,
    // 是否显示特殊节日
    val showSpecialDay: Boolean = false
) : PagingSource<PageKey, CalendarMonth>() {
    /**
     * load emits no prevKey before January of minYear and no nextKey after December of maxYear.
     */
    val minYear = 2000
    private val maxYear = 2060

    /**
     * Captured once at construction, so a source that stays alive across midnight keeps the old
     * date for null-key loads.
     */
    private val today = LocalDateTime.now()

    // 周起始设置
    private val weekFields = if (isoWeek) WeekFields.ISO else WeekFields.SUNDAY_START

    // 跳转支持相关
    var currentYear = today.year
        /**
         * Changed only through setYearMonth. The value is read back by getRefreshKey.
         */
        private set
    var currentMonth = today.monthValue
        private set

    // 补充相邻月份日期
    private fun addMonthDays(
        year: Int,
        month: Int,
        count: Int,
        isLeading: Boolean,
        calendarItems: MutableList<SolarDay?>,
    ) {
        // Leading padding takes the last count days of the previous month and inserts them at
        // position 0, keeping their order. Trailing padding takes the first count days of the next
        // month.
        val items = SolarMonth.fromYm(year, month).days
        if (isLeading) {
            calendarItems.addAll(0, items.takeLast(count))
        } else {
            calendarItems.addAll(items.take(count))
        }
    }

    // 填充结尾的空白天数或其他月份的日期
    private fun fillTrailingDays(
        isoWeek: Boolean,
        weekDay: Int,
        fillAdjacentMonths: Boolean,
        year: Int,
        month: Int,
        calendarItems: MutableList<SolarDay?>
    ) {
        // Index of the week's last day: 0 in ISO mode, 6 in Sunday-start mode.
        val startIdx = if (isoWeek) 0 else 6

        // 如果已是一周最后一天，不需要填充
        if (weekDay == startIdx) return

        // 计算需要填充的天数
        val fillCount = if (isoWeek) 7 - weekDay else 6 - weekDay

        // Examples: an ISO month ending on index 5 gets 7-5 = 2 trailing days, and a Sunday-start
        // month ending on index 4 gets 6-4 = 2. The load fallback of 7 gives 0 in ISO mode and -1
        // in Sunday-start mode, and this check skips both.
        if (fillCount > 0) {
            if (fillAdjacentMonths) {
                // 添加下个月的日期
                val (nextYear, nextMonth) = getNeighborMonth(year, month, true)
                addMonthDays(nextYear, nextMonth, fillCount, false, calendarItems)
            } else {
                // 填充空白
                repeat(fillCount) {
                    calendarItems.add(null)
                }
            }
        }
    }

    // 填充开始的空白天数或其他月份的日期
    private fun fillLeadingDays(
        isoWeek: Boolean,
        weekDay: Int,
        fillAdjacentMonths: Boolean,
        year: Int,
        month: Int,
        calendarItems: MutableList<SolarDay?>
    ) {
        // Index of the week's first day. In ISO mode index 0 is treated as the last day of the
        // week, so it needs 6 leading days.
        val startIdx = if (isoWeek) 1 else 0

        // 如果已是一周第一天，无需填充
        if (weekDay == startIdx) return

        // 计算需要填充的天数
        val fillCount = if (isoWeek) {
            // Example: an ISO month starting on index 3 gets 3-1 = 2 leading days. In Sunday-start
            // mode the same month gets 3.
            if (weekDay == 0) 6 else weekDay - 1
        } else {
            weekDay
        }

        if (fillCount > 0) {
            if (fillAdjacentMonths) {
                // 添加上个月的日期
                val (prevYear, prevMonth) = getNeighborMonth(year, month, false)
                addMonthDays(prevYear, prevMonth, fillCount, true, calendarItems)
            } else {
                // 填充空白
                repeat(fillCount) {
                    calendarItems.add(0, null)
                }
            }
        }
    }

    // 获取上个月或下个月的年月
    private fun getNeighborMonth(year: Int, month: Int, isNext: Boolean): Pair<Int, Int> {
        var neighborYear: Int
        var neighborMonth: Int

        // Handles the year rollover, e.g. (2024, 12) gives (2025, 1) going forward and (2024, 1)
        // gives (2023, 12) going back.
        if (isNext) {
            // 处理下个月
            if (month == 12) {
                neighborYear = year + 1
                neighborMonth = 1
            } else {
                neighborYear = year
                neighborMonth = month + 1
            }
        } else {
            // 处理上个月
            if (month == 1) {
                neighborYear = year - 1
                neighborMonth = 12
            } else {
                neighborYear = year
                neighborMonth = month - 1
            }
        }

        return Pair(neighborYear, neighborMonth)
    }

    fun getMaxYear() = maxYear

    /**
     * Later checks override earlier ones, so the priority is festival (when showHoliday), then
     * solar term on its first day (when showSpecialDay), then the lunar month name on lunar day 1,
     * then the lunar day name.
     */
    fun getDayLabel(day: SolarDay): String? {
        val dayInfo = day.lunarDay
        var dayLabel = dayInfo.name
        if (dayInfo.day == 1) {
            dayLabel = dayInfo.lunarMonth.name
        }
        if (day.termDay.dayIndex == 0 && showSpecialDay) {
            dayLabel = day.termDay.name
        }
        if (dayInfo.festival != null && showHoliday) {
            dayLabel = dayInfo.festival.name
        }
        return dayLabel
    }

    // 获取指定年份和周索引对应的月份
    fun getWeekStartMonth(year: Int, weekIndex: Int): Int {
        // 获取指定年份的第一天
        val firstDayOfYear = LocalDate.ofYearDay(year, 1)

        // 计算指定周的第一天
        val targetWeekStart = firstDayOfYear
            .with(weekFields.weekOfYear(), weekIndex.toLong())
            .with(weekFields.dayOfWeek(), 1L)

        // Only the month of that week's first day is returned. A week that begins in late December
        // of the previous year therefore yields 12.
        return targetWeekStart.monthValue
    }

    // 获取当前月份相邻的两个月份
    fun getAdjacentMonths(
        year: Int,
        month: Int
    ): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        // Gives the same neighbours as getNeighborMonth, computed with YearMonth.
        val currentYearMonth = YearMonth.of(year, month)

        val previousMonth = currentYearMonth.minusMonths(1)
        val nextMonth = currentYearMonth.plusMonths(1)

        return Pair(
            Pair(previousMonth.year, previousMonth.monthValue),
            Pair(nextMonth.year, nextMonth.monthValue)
        )
    }

    /**
     * The paging state is ignored. A refresh always reopens at currentYear/currentMonth, which
     * start at today and change only through setYearMonth.
     */
    override fun getRefreshKey(state: PagingState<PageKey, CalendarMonth>): PageKey {
        val year = currentYear
        val month = currentMonth
        // 根据当前年月计算索引
        val currentIndex = (year - minYear) * 12 + (month)

        return PageKey(currentIndex, year, month)
    }

    override suspend fun load(params: LoadParams<PageKey>): LoadResult<PageKey, CalendarMonth> {
        return withContext(Dispatchers.IO) {
            // 获取当前页的年月信息
            val currentYear = params.key?.year ?: today.year
            val currentMonth = params.key?.month ?: today.monthValue
            // A null key means the first load, which opens on today's month. Example: March 2024
            // gives index (2024-2000)*12+3 = 291.
            val currentIndex = params.key?.index ?: ((today.year - minYear) * 12 + today.monthValue)

            // 获取当前月份和填充数据
            val monthObj = SolarMonth.fromYm(currentYear, currentMonth)
            // Leading padding must run before trailing padding reads the last element. Leading
            // inserts at the front, so the last element is still the month's last day. The
            // fallbacks 1 and 7 apply only when the list is empty.
            val calendarItems: MutableList<SolarDay?> = monthObj.days

            // 填充月初之前的日期
            fillLeadingDays(
                isoWeek,
                calendarItems.getOrNull(0)?.week?.index ?: 1,
                fillAdjacentMonths,
                currentYear,
                currentMonth,
                calendarItems
            )
            // 填充月末之后的日期
            fillTrailingDays(
                isoWeek,
                calendarItems.lastOrNull()?.week?.index ?: 7,
                fillAdjacentMonths,
                currentYear,
                currentMonth,
                calendarItems
            )

            // Null padding entries stay null in the page data.
            val pageData = calendarItems.map {
                it?.let {
                    CalendarData(
                        lunar = it,
                        isOtherMonth = it.month != currentMonth,
                        isStartOfLunar = it.legalHoliday != null,
                        isEndOfLunar = false,
                        dayLabel = getDayLabel(it),
                        holidayName = it.festival?.name,
                        isHolidayOrSolarTerm = it.legalHoliday?.isWork ?: false,
                        dateMillis = CalendarBuilder.startOfDayMillis(it.year, it.month, it.day)
                    )
                }
            }

            // 生成当前页
            val calendarPage = CalendarMonth(
                index = currentIndex,
                year = currentYear,
                month = currentMonth,
                weekCount = monthObj.getWeekCount(if (isoWeek) 1 else 0),
                days = pageData
            )

            // 获取相邻月份
            val (prevYearMonth, nextYearMonth) = getAdjacentMonths(currentYear, currentMonth)

            // 判断边界
            val isMinBoundary = currentYear == minYear && currentMonth == 1
            // For March 2024, itemsBefore is 24*12+3-1 = 290 and itemsAfter is 36*12+9 = 441
            // placeholder pages.
            val isMaxBoundary = currentYear == maxYear && currentMonth == 12

            // 构建分页数据
            LoadResult.Page(
                data = listOf(calendarPage),
                prevKey = if (isMinBoundary) null else {
                    PageKey(
                        currentIndex - 1,
                        prevYearMonth.first,
                        prevYearMonth.second
                    )
                },
                nextKey = if (isMaxBoundary) null else {
                    PageKey(
                        currentIndex + 1,
                        nextYearMonth.first,
                        nextYearMonth.second
                    )
                },
                itemsBefore = (currentYear - minYear) * 12 + currentMonth - 1,
                itemsAfter = ((maxYear - currentYear) * 12) + (12 - currentMonth)
            )
        }
    }

    /**
     * Lets Paging drop loaded pages on a long scroll jump and refresh through getRefreshKey.
     */
    override val jumpingSupported: Boolean
        get() = true

    // 直接跳转接口
    fun setYearMonth(year: Int, month: Int) {
        // 确保跳转到有效范围
        require(year in minYear..maxYear) {
            "年份超出范围: $year，合法范围 [$minYear, $maxYear]"
        }
        require(month in 1..12) {
            "月份超出范围: $month，合法范围 [1, 12]"
        }
        currentYear = year
        currentMonth = month
        // require throws IllegalArgumentException before any state changes, so a rejected jump
        // leaves the stored month alone. Invalidating makes the Pager request a new source, and
        // the refresh key comes from this instance's getRefreshKey.
        invalidate()
    }
}
