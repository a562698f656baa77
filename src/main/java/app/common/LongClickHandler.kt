/*
 * Turns pointer input into tap and long-press callbacks through detectTapGestures. The lambdas are
 * read from State at each gesture, so callers can change them without restarting input handling,
 * and a null click lambda makes taps do nothing. It serves as the pointerInput block of
 * Modifier.longClickable.
 */
package app.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 长按与点击事件处理类，封装长按与普通点击逻辑
 */
class LongClickHandler(
    private val onLongClickState: State<() -> Unit>,
    private val onClickState: State<(() -> Unit)?>
) : PointerInputEventHandler {

    /**
     * 处理手势检测逻辑
     */
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = ::handleTap,
            onLongPress = ::handleLongPress
        )
    }

    /**
     * 处理普通点击事件
     */
    private fun handleTap(@Suppress("UNUSED_PARAMETER") offset: Offset) {
        onClickState.value?.invoke()
    }

    /**
     * 处理长按事件
     */
    private fun handleLongPress(@Suppress("UNUSED_PARAMETER") offset: Offset) {
        onLongClickState.value()
    }
}
