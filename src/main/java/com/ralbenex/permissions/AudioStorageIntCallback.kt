/*
 * Copies each Int it receives straight into the shared request holder's state, and does nothing
 * else.
 */
package com.ralbenex.permissions

import app.permission.ui.RequestStateHolder

class AudioStorageIntCallback(
    private val requestState: RequestStateHolder,
) : (Int) -> Unit {
    override fun invoke(state: Int) {
        requestState.state = state
    }
}
