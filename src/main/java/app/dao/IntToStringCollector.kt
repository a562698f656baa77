/*
 * Passes each value downstream as the decimal text of its truncated Int, so 3.7 is emitted as "3".
 */
package app.dao

import kotlinx.coroutines.flow.FlowCollector

class IntToStringCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a Number throws ClassCastException.
        downstream.emit((value as Number).toInt().toString())
    }
}
