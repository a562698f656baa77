/*
 * Drives a horizontal swipe-to-reveal offset held in a shared Animatable: each drag event moves
 * the value directly, and releasing the pointer springs it to 0 or maxOffset. The pointer-input
 * scope calls invoke, which sends drag deltas to onHorizontalDrag and the drag end to onDragStart,
 * and both launch their work on the caller's scope.
 */
package calendar.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HorizontalDragHandler(
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val maxOffset: Float
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectHorizontalDragGestures(
            onDragEnd = { onDragStart(scope, animatable, maxOffset) },
            onHorizontalDrag = { pointerInputChange, dragAmount ->
                onHorizontalDrag(scope, animatable, maxOffset, pointerInputChange, dragAmount)
            },
        )
    }

    private fun onDragStart(
        scope: CoroutineScope,
        animatable: Animatable<Float, AnimationVector1D>,
        maxOffset: Float,
    ) {

        scope.launch {
            // Settles to whichever end is nearer: with maxOffset 100, a value of 60 springs to
            // 100, and exactly 50 springs back to 0 because the test is strictly greater.
            val target = if (animatable.value > maxOffset / 2) {
                maxOffset
            } else {
                0f
            }
            animatable.animateTo(
                targetValue = target,
                animationSpec = spring()
            )
        }
    }

    private fun onHorizontalDrag(
        scope: CoroutineScope,
        animatable: Animatable<Float, AnimationVector1D>,
        maxOffset: Float,
        change: PointerInputChange,
        dragAmount: Float,
    ) {
        scope.launch {
            // 限制范围
            // value限制范围在0和maxOffset之间
            val newOffset = (animatable.value - dragAmount)
                .coerceIn(0f, maxOffset)
            animatable.snapTo(newOffset)
        }
    }
}
