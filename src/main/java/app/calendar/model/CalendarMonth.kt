package app.calendar.model

/**
 * One page of the month calendar: its page index, year, month, number of week rows and the day
 * cells (null for a blank cell).
 */
data class CalendarMonth(
    val index: Int,
    val year: Int,
    val month: Int,
    val weekCount: Int,
    val days: List<CalendarData?>,
)
