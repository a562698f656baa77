/*
 * Callback that puts every Int status it receives into the shared request state.
 */
package com.ralbenex.permissions

import app.permission.ui.RequestStateHolder

class VideoIntResultHandler(private val requestState: RequestStateHolder) : (Int) -> Unit {
    override fun invoke(status: Int) {
        requestState.state = status
    }
}
