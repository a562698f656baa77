/*
 * Callback that stores each received Boolean grant result into the shared Boolean request state.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

class PermissionStateSetter(private val state: BooleanRequestState) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        state.state = granted
    }
}
