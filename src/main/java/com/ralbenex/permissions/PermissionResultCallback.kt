/*
 * Writes each Boolean grant result into the shared request state, overwriting its earlier value.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

internal class PermissionResultCallback(
    private val state: BooleanRequestState,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        state.state = granted
    }
}
