/*
 * Copies each Boolean grant result into the shared request state, replacing the value it held
 * before.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

internal class ManageExternalStorageResultCallback(
    private val state: BooleanRequestState,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        state.state = granted
    }
}
