/*
 * Tracks a value and the one before it. update moves current into previous, and hasChanged
 * compares the two by equals.
 */
package app.state2

class ValueHistory<T : Any>(initialValue: T?) {
  var current: T? = initialValue
    private set

  var previous: T? = null
    private set

  val hasChanged: Boolean
    get() = current != previous

  fun update(newValue: T?) {
    previous = current
    current = newValue
  }
}
