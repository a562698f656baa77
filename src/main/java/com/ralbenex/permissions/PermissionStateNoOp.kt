/*
 * No-argument callback that does nothing; the companion holds one shared instance for reuse.
 */
package com.ralbenex.permissions

class PermissionStateNoOp: () -> Unit {
    companion object {
        val instance = PermissionStateNoOp()
    }
    override fun invoke() {
        // 这里是一个空方法
    }
}
