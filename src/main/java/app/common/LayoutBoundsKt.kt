/*
 * Computes a layout's rectangle in window pixels, pushed outward on each side by padding given in
 * dp. End and top padding default to the start padding, and bottom padding defaults to the top
 * padding.
 */
package app.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import com.blankj.utilcode.util.SizeUtils

fun LayoutCoordinates.boundsInWindow(
    startPadding: Float = 0f,
    endPadding: Float = startPadding,
    topPadding: Float = startPadding,
    bottomPadding: Float = topPadding
): Rect {
    val position = positionInWindow()
    val size = size

    // At density 2, an x of 100 px with startPadding 10 dp gives left = 80.
    val paddedLeft = position.x - SizeUtils.dp2px(startPadding)
    val paddedTop = position.y - SizeUtils.dp2px(topPadding)
    val paddedRight = position.x + size.width + SizeUtils.dp2px(endPadding)
    val paddedBottom = position.y + size.height + SizeUtils.dp2px(bottomPadding)

    return Rect(
        left = paddedLeft,
        top = paddedTop,
        right = paddedRight,
        bottom = paddedBottom
    )
}
