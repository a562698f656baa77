package jump

/**
 * A requested jump of the calendar to a date; token tells one request from the next.
 */
data class JumpTarget(
    val token: Int,
    val year: Int,
    val month: Int,
    val day: Int,
)
