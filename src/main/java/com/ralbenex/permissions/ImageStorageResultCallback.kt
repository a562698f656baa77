/*
 * Writes each Int status result into the shared holder, overwriting its previous value.
 */
package com.ralbenex.permissions

import app.permission.ui.RequestStateHolder

internal class ImageStorageResultCallback(
    private val state: RequestStateHolder,
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        state.state = status
    }
}
