/*
 * Stores each Int permission status into the shared holder, replacing the previous status.
 */
package com.ralbenex.permissions

import app.permission.ui.RequestStateHolder

internal class ImageStorageNewResultCallback(
    private val state: RequestStateHolder,
) : (Int) -> Unit {
    override fun invoke(status: Int) {
        state.state = status
    }
}
