// Stand-in for ComposeShadowsPlus rsblur (com.gigamole.composeshadowsplus:rsblur), not served by the
// registry: draws a blurred shadow of the given shape behind the content. Only the member the app calls.
package com.gigamole.composeshadowsplus.rsblur

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

fun Modifier.rsBlurShadow(
    radius: Dp = 6.dp,
    color: Color = Color.Black.copy(alpha = 0.25f),
    shape: Shape = RectangleShape,
    spread: Dp = 0.dp,
    offset: DpOffset = DpOffset.Zero,
    isAlphaContentClip: Boolean = false,
): Modifier = this.drawBehind {
    if (color.alpha == 0f) return@drawBehind
    val spreadPx = spread.toPx()
    val outline = shape.createOutline(
        androidx.compose.ui.geometry.Size(size.width + spreadPx * 2, size.height + spreadPx * 2),
        layoutDirection,
        this,
    )
    val paint = Paint()
    paint.asFrameworkPaint().apply {
        isAntiAlias = true
        this.color = color.toArgb()
        val r = radius.toPx()
        // The blur comes from a BlurMaskFilter on the paint, while the library draws the blurred
        // shadow into a bitmap with RenderScript; isAlphaContentClip is never read here.
        if (r > 0f) maskFilter = BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL)
    }
    translate(offset.x.toPx() - spreadPx, offset.y.toPx() - spreadPx) {
        drawIntoCanvas { it.drawOutline(outline, paint) }
    }
}
