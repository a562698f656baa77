package app.calendar.model

import com.tyme.solar.SolarDay

/**
 * One day cell of the calendar grid: the solar day (with its lunar data), whether it belongs to a
 * neighbouring month, its legal-holiday flags, the label under the day number and its start-of-day
 * time in milliseconds.
 */
data class CalendarData(
    val lunar: SolarDay?,
    val isOtherMonth: Boolean,
    val isStartOfLunar: Boolean,
    val isEndOfLunar: Boolean,
    val dayLabel: String?,
    val holidayName: String?,
    val isHolidayOrSolarTerm: Boolean,
    val dateMillis: Long,
)
