/*
 * Adapts an Int callback to an untyped function by converting each Number argument to Int.
 */
package com.ralbenex.permissions

class IntCallbackWrapper(
    private val callback: (Int) -> Unit
) : (Any?) -> Unit {

    fun dispatch(value: Int) {
        callback.invoke(value)
    }

    override fun invoke(p1: Any?) {
        dispatch((p1 as Number).toInt())
    }
}
