/*
 * Offsets a composable by fractions of its own measured size plus a fixed pixel offset, with
 * optional bounds. A layout modifier measures the content and records its size in a shared
 * variable. The chained offset lambda reads that size during placement, which runs after
 * measurement.
 */
package app.layout

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.lt.compose_views.util.midOf
import kotlin.math.roundToInt

/**
 * * 通过[xP]与[yP]调整位置
 * @param xP 以宽的比例作为偏移量
 * @param yP 以高的比例作为偏移量
 * @param offsetAppend 直接追加的偏移量
 * @param maxRange 最大范围
 * @param minRange 最小范围
 */
fun Modifier.offsetPercent(
    xP: Float,
    yP: Float,
    offsetAppend: IntOffset = IntOffset.Zero,
    maxRange: Pair<Float, Int>? = null,
    minRange: Pair<Float, Int>? = null
) = let {
    var size = IntSize.Zero
    // A bound is the fraction times the width or height, rounded, plus the fixed part; for
    // example, maxRange (0.5, 4) on a width of 200 gives 104. With no range, the bound is
    // Int.MAX_VALUE here and Int.MIN_VALUE for minOffset.
    fun maxOffset(layoutSize: IntSize, isW: Boolean) =
        maxRange
            ?.let { (it.first * if (isW) layoutSize.width else layoutSize.height).roundToInt() + it.second }
            ?: Int.MAX_VALUE

    fun minOffset(layoutSize: IntSize, isW: Boolean) =
        minRange
            ?.let { (it.first * if (isW) layoutSize.width else layoutSize.height).roundToInt() + it.second }
            ?: Int.MIN_VALUE

    val mod = layout { measurable: Measurable, constraints: Constraints ->
        val placeable: Placeable = measurable.measure(constraints)
        size = IntSize(placeable.width, placeable.height)
        layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }.offset {
        // The raw x is xP times the width, truncated, plus offsetAppend.x; for example, 0.25 * 200
        // + 10 = 60. That value is passed to midOf together with the two bounds.
        IntOffset(
            x = midOf(
                minOffset(size, true),
                (xP * size.width).toInt() + offsetAppend.x,
                maxOffset(size, true)
            ),
            y = midOf(
                minOffset(size, false),
                (yP * size.height).toInt() + offsetAppend.y,
                maxOffset(size, false)
            )
        )

    }
    mod
}
