/*
 * Puts each Int status result into the shared holder, replacing whatever status it held before.
 */
package com.ralbenex.permissions

import app.permission.ui.RequestStateHolder

internal class ImageVideoStorageResultCallback(
    private val state: RequestStateHolder,
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        state.state = status
    }
}
