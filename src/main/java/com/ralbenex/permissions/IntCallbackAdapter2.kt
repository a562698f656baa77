/*
 * Wraps a plain (Int) -> Unit lambda in a named class and forwards each status to it unchanged.
 */
package com.ralbenex.permissions

class IntCallbackAdapter2(private val callback: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(status: Int) {
        callback(status)
    }
}
