/*
 * Supplies a pointer input handler that detects horizontal drag gestures and passes each pointer
 * change, along with its horizontal drag amount, to a private callback.
 */
package com.dorvoza.pettranslator.mine.page

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object HorizontalDragHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures { change, dragAmount -> onDrag(change, dragAmount) }
    }

    private fun onDrag(change: PointerInputChange, dragAmount: Float) {
    }
}
