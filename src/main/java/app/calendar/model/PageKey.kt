package app.calendar.model

/**
 * Paging key of the month calendar: the page index (January of the first year is 1) with its year
 * and month.
 */
data class PageKey(
    val index: Int,
    val year: Int,
    val month: Int,
)
