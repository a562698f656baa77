/*
 * Callback that stores each received Boolean grant result in the Boolean request state and does
 * nothing else.
 */
package com.ralbenex.permissions

import app.permission.ui.BooleanRequestState

class WriteExternalResultHandler(private val requestState: BooleanRequestState) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        requestState.state = granted
    }
}
