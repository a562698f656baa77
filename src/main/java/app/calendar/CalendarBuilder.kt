/*
 * Builds month grids of SolarDay-backed CalendarData for a calendar view and offers day-level
 * conversions between epoch millis, dates and ISO strings, using the system default time zone.
 * buildMonthGrid takes the month's day list and pads its front with padLeading and its back with
 * padTrailing so the first and last weeks are full. It then maps each entry to CalendarData,
 * keeping null cells as nulls. Padding cells are either nulls or real days from the adjacent
 * month, which appendDays inserts into the same list in place. padWeeks chooses which week index
 * is the first column, and the same choice is passed to getWeekCount.
 */
package app.calendar

import com.tyme.solar.SolarDay
import com.tyme.solar.SolarMonth
import app.calendar.model.CalendarData
import app.calendar.model.CalendarMonth
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

object CalendarBuilder {
    /**
     * The leading padding is sized from the first day's week index, read before any padding. The
     * trailing index is read after leading padding, but that padding only inserts at the front, so
     * the month's last day is still at the end.
     */
    fun buildMonthGrid(
        year: Int,
        month: Int,
        padWeeks: Boolean = false,
        fillAdjacent: Boolean = false,
    ): CalendarMonth {
        val solarMonth = SolarMonth(year, month)
        val days = solarMonth.days
        val dataList = mutableListOf<CalendarData?>()

        val firstDay: SolarDay? = days.getOrNull(0)
        val firstWeekIndex: Int = firstDay?.week?.index ?: 1

        padLeading(padWeeks, firstWeekIndex, fillAdjacent, year, month, days)

        val lastDay: SolarDay? = days.lastOrNull()
        val lastWeekIndex: Int = lastDay?.week?.index ?: 7

        padTrailing(padWeeks, lastWeekIndex, fillAdjacent, year, month, days)

        //转为数据类
        days.forEach { calendarDay ->
            dataList += calendarDay?.let { day: SolarDay ->
                CalendarData(
                    lunar = day,
                    isOtherMonth = day.month != month,
                    isStartOfLunar = day.legalHoliday != null,
                    isEndOfLunar = false,
                    dayLabel = dayLabel(day),
                    holidayName = day.festival?.name,
                    isHolidayOrSolarTerm = day.legalHoliday?.isWork ?: false,
                    dateMillis = startOfDayMillis(day.year, day.month, day.day)
                )
            }
        }

        // weekCount uses start index 1 with padWeeks and 0 otherwise, which is the same first
        // column the padding assumes.
        return CalendarMonth(
            0,
            year = year,
            month = month,
            weekCount = solarMonth.getWeekCount(if (padWeeks) 1 else 0),
            days = dataList
        )
    }

    /**
     * With padWeeks the row ends on index 0, so count = 7 - lastWeekIndex: a last day of index 5
     * needs 2 cells (indices 6 and 0). Without padWeeks the row ends on index 6 and count = 6 -
     * lastWeekIndex, so index 3 needs 3. When fillAdjacent is set the cells are the first count
     * days of the next month; otherwise they are nulls.
     */
    internal fun padTrailing(
        padWeeks: Boolean,
        lastWeekIndex: Int,
        fillAdjacent: Boolean,
        year: Int,
        month: Int,
        days: MutableList<SolarDay?>
    ) {
        if (padWeeks && lastWeekIndex != 0) {
            val count = 7 - lastWeekIndex


            if (fillAdjacent) {
                // December rolls over to January of the following year.
                val nextMonth = if (month == 12) 1 else month + 1
                val nextYear = if (month == 12) year + 1 else year
                appendDays(nextYear, nextMonth, count, false, days)

            } else {
                repeat(count) { days.add(days.lastIndex + 1, null) }
            }
        } else if (!padWeeks && lastWeekIndex != 6) {
            val count = 6 - lastWeekIndex

            if (fillAdjacent) {
                val nextMonth = if (month == 12) 1 else month + 1
                val nextYear = if (month == 12) year + 1 else year
                appendDays(nextYear, nextMonth, count, false, days)

            } else {
                repeat(count) { days.add(days.lastIndex + 1, null) }
            }
        }
    }

    /**
     * With reverse, the last count days of the given month are inserted one by one at position 0,
     * and reversing them first makes the block come out in date order. For a month ending 29, 30,
     * 31 with count 2, takeLast gives 30, 31, reversed gives 31, 30, and inserting 31 then 30 at
     * the front yields 30, 31, ... Without reverse, the first count days are appended.
     */
    internal fun appendDays(
        year: Int,
        month: Int,
        count: Int,
        reverse: Boolean,
        days: MutableList<SolarDay?>
    ) {
        val prev = SolarMonth.fromYm(year, month)
        var prevDays = prev.days

        if (reverse) prevDays = prevDays.takeLast(count).reversed()
        else prevDays = prevDays.take(count)

        prevDays.forEach {
            if (reverse) days.add(0, it)
            else days.add(it)
        }
    }

    /**
     * With padWeeks the row starts at index 1 and index 0 is the last column, so a first day of
     * index 0 needs 6 leading cells and index k needs k - 1 (index 3 needs 2). Without padWeeks
     * the row starts at index 0 and index k needs k cells. When fillAdjacent is set the cells come
     * from the end of the previous month; otherwise they are nulls.
     */
    internal fun padLeading(
        padWeeks: Boolean,
        firstWeekIndex: Int,
        fillAdjacent: Boolean,
        year: Int,
        month: Int,
        days: MutableList<SolarDay?>
    ) {
        if (padWeeks && firstWeekIndex != 1) {
            val count = if (firstWeekIndex == 0) 6 else firstWeekIndex - 1

            if (fillAdjacent) {
                // January steps back to December of the previous year.
                val prevMonth = if (month == 1) 12 else month - 1
                val prevYear = if (month == 1) year - 1 else year
                appendDays(prevYear, prevMonth, count, true, days)

            } else {
                repeat(count) { days.add(0, null) }
            }
        } else if (!padWeeks && firstWeekIndex != 0) {
            if (fillAdjacent) {
                val prevMonth = if (month == 1) 12 else month - 1
                val prevYear = if (month == 1) year - 1 else year
                appendDays(prevYear, prevMonth, firstWeekIndex, true, days)

            } else repeat(firstWeekIndex) { days.add(0, null) }
        }
    }

    /**
     * Maps only the month's own days: there is no padding, isOtherMonth is always false and
     * dayLabel is null. padWeeks affects only weekCount.
     */
    fun buildSimpleMonthGrid(
        year: Int,
        month: Int,
        padWeeks: Boolean = false
    ): CalendarMonth {
        val solarMonth = SolarMonth(year, month)
        val days = solarMonth.days
        val dataList = mutableListOf<CalendarData?>()
        days.forEach { calendarDay ->
            dataList += calendarDay?.let { day: SolarDay ->
                CalendarData(
                    lunar = day,
                    isOtherMonth = false,
                    isStartOfLunar = day.legalHoliday != null,
                    isEndOfLunar = false,
                    dayLabel = null,
                    holidayName = day.festival?.name,
                    isHolidayOrSolarTerm = day.legalHoliday?.isWork ?: false,
                    dateMillis = startOfDayMillis(day.year, day.month, day.day)
                )
            }
        }

        return CalendarMonth(
            0,
            year = year,
            month = month,
            weekCount = solarMonth.getWeekCount(if (padWeeks) 1 else 0),
            days = dataList
        )
    }

    // The alias name wins, then the term name on its first day, then the parent name on level 1
    private fun dayLabel(day: SolarDay): String {
        val lunarDay = day.lunarDay
        var name = lunarDay.name
        if (lunarDay.day == 1) name = lunarDay.lunarMonth.name

        // This is applied after the lunar-month rule, so a solar term starting on a lunar first
        // day shows the term name.
        if (day.termDay.dayIndex == 0) name = day.termDay.name

        // A lunar festival overrides every other name chosen above.
        if (lunarDay.festival != null)
            return lunarDay.festival.name
        else return name

    }

    /**
     * Uses the default locale and the formatter's default time zone, and a new formatter is
     * created on each call.
     */
    fun formatDate(millis: Long): String {
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return format.format(Date(millis))
    }

    /**
     * Locale.ROOT keeps ASCII digits, and each field is zero-padded, so (7, 3, 5) gives
     * 0007-03-05.
     */
    fun formatIsoDate(year: Int, month: Int, day: Int): String {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)
    }

    /**
     * Returns midnight at the start of the date in the system default zone. LocalDate.of throws
     * DateTimeException for an invalid date.
     */
    fun startOfDayMillis(year: Int, month: Int, day: Int): Long {
        return LocalDate.of(year, month, day)
            .atStartOfDay()
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
    }

    /**
     * Uses the last nanosecond of the day, which toEpochMilli truncates, so the result falls 999
     * ms into the final second.
     */
    fun endOfDayMillis(year: Int, month: Int, day: Int): Long {
        return LocalDate.of(year, month, day)
            .atTime(23, 59, 59, 999_999_999)
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
    }

    /**
     * Inverse of startOfDayMillis: any instant within a day maps back to that year, month and day
     * in the system zone.
     */
    fun toYearMonthDay(millis: Long): Triple<Int, Int, Int> {
        val date = Instant.ofEpochMilli(millis)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        return Triple(date.year, date.monthValue, date.dayOfMonth)
    }

    /**
     * Produces the same text as formatIsoDate, built field by field.
     */
    fun formatIsoDateParts(year: Int, month: Int, day: Int): String {
        val y = String.format(Locale.ROOT, "%04d", year)
        val m = String.format(Locale.ROOT, "%02d", month)
        val d = String.format(Locale.ROOT, "%02d", day)
        return "$y-$m-$d"
    }

    /**
     * True only when the end date is strictly later than the start date; equal dates give false.
     */
    fun isAfter(
        startYear: Int,
        startMonth: Int,
        startDay: Int,
        endYear: Int,
        endMonth: Int,
        endDay: Int
    ): Boolean {
        val startDate = LocalDate.of(startYear, startMonth, startDay)
        return LocalDate.of(endYear, endMonth, endDay)
            .isAfter(startDate)
    }
}
