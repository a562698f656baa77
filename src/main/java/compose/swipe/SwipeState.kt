/*
 * Holds the animated offset of a swipeable element between start and end, with suspend and
 * fire-and-forget ways to move it; the async variants launch in the supplied scope. An optional
 * callback decides whether a proposed value is accepted.
 */
package compose.swipe

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Stable
import com.lt.compose_views.util.ComposePosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Stable
class SwipeState(
    val start: Float,
    val end: Float,
    val composePosition: ComposePosition,
    val coroutineScope: CoroutineScope,
    private val valueChangeCallback: ((SwipeState, Float) -> Boolean)?
) {

    val vertical = composePosition.isVertical()

    /**
     * Bottom and End start at end, all other positions at zero.
     */
    val offset =//偏移量
        Animatable(
            when (composePosition) {
                ComposePosition.Bottom,
                ComposePosition.End -> end
                else -> 0f
            }
        )

    suspend fun animateTo(value: Float) {
        offset.animateTo(value)
    }

    fun isValueAccepted(value: Float): Boolean {
        // With no callback, every value is rejected.
        return valueChangeCallback?.invoke(this, value) == true
    }

    fun getFraction(): Float {
        // For start 0, end 200 and offset 50, this gives 0.25.
        return Math.abs(getOffsetValue() / (end - start))
    }

    fun getOffsetValue(): Float = offset.value
    fun snapOffsetAsync(value: Float) {
        coroutineScope.launch {
            offset.snapTo(value)
        }
    }

    fun animateOffsetAsync(value: Float) {
        coroutineScope.launch {
            offset.animateTo(value)
        }
    }

    suspend fun snapOffset(value: Float) {
            offset.snapTo(value)

    }
}
