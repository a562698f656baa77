/*
 * Mutable holder for one Int, starting at 0, that is changed in place.
 */
package app.state2

data class CountRef(
    var snapshot: Int = 0,
)
