/*
 * Suspending function that returns the constant 3 without ever suspending or touching any state.
 */
package com.ralbenex.permissions

suspend fun constantThreeCoroutine(): Int {
    return 3
}
