/*
 * A pointer input handler whose body is empty, so it reads no pointer events and returns at once.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object EmptyPointerInputHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {}
}
