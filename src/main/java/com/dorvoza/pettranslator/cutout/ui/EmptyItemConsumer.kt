/*
 * A shared no-op (PaddingView) -> Unit callback that ignores its argument.
 */
package com.dorvoza.pettranslator.cutout.ui

import app.padding.PaddingView

object EmptyItemConsumer : (PaddingView) -> Unit {
    override fun invoke(it: PaddingView) {
        // empty
    }
}
