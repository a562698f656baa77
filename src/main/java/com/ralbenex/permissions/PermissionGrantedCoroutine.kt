/*
 * Suspending function with no suspension point or side effect; each call returns the same Boolean.
 */
package com.ralbenex.permissions

/**
 * 始终返回未授予(false)的suspend方法
 */
suspend fun permissionGrantedCoroutine(): Boolean {
    return false
}
