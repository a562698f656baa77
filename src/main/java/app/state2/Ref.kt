package app.state2

/**
 * A data class, so equality and hashCode follow the mutable count.
 */
data class Ref(
    var count: Int = 0,
)
