/*
 * No-argument callback with an empty body; the companion exposes a single shared instance.
 */
package com.ralbenex.permissions

class StoragePermissionStateNoOp: () -> Unit {
    companion object {
        val instance = StoragePermissionStateNoOp()
    }
    override fun invoke() {
        // 这里是一个空方法
    }
}
