package app.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import com.blankj.utilcode.util.c1_2

/**
 * The defaults chain: end and top fall back to start, and bottom falls back to top. One argument
 * pads all four sides. Positive values grow the rect outward.
 */
fun LayoutCoordinates.boundsInWindow(
    startPadding: Float = 0f,
    endPadding: Float = startPadding,
    topPadding: Float = startPadding,
    bottomPadding: Float = topPadding
): Rect {
    val position = positionInWindow()
    val size = size

    val paddedLeft = position.x - c1_2.b(startPadding)
    val paddedTop = position.y - c1_2.b(topPadding)
    val paddedRight = position.x + size.width + c1_2.b(endPadding)
    val paddedBottom = position.y + size.height + c1_2.b(bottomPadding)

    return Rect(
        left = paddedLeft,
        top = paddedTop,
        right = paddedRight,
        bottom = paddedBottom
    )
}
