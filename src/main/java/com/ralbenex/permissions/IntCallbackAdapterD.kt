/*
 * Forwards every Int it is invoked with, as is, to the held callback.
 */
package com.ralbenex.permissions

class IntCallbackAdapterD(
    private val callback: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        callback(state)
    }
}
