/*
 * Forwards every Boolean it is invoked with, as is, to the held callback.
 */
package com.ralbenex.permissions

class BooleanCallbackAdapterF(
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        callback(state)
    }
}
