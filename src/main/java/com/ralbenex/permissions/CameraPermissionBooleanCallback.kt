/*
 * Writes each reported Boolean straight into the shared request state, replacing whatever value
 * was held before.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

class CameraPermissionBooleanCallback(
    private val requestState: BooleanRequestState,
) : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        requestState.state = state
    }
}
