/*
 * Copies each Boolean permission result into the shared request state, replacing its earlier
 * value.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

internal class CameraTakePhotoResultCallback(
    private val state: BooleanRequestState,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        state.state = granted
    }
}
