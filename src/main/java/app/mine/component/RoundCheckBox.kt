/*
 * Draws an animated round checkbox on a fixed 30dp canvas. The composable resolves colors and an
 * animated inner radius, then passes them to drawCheckBox. drawCheckBox paints a ring, a filled
 * disc, a tick, and then a top disc that hides the tick. Checking shrinks that top disc to zero so
 * the tick shows; unchecking grows it back over the tick.
 */
package app.mine.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun RoundCheckBox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    borderWidth: Dp = 2.dp,
    radius: Dp = 10.dp,
    tickStrokeWidth: Float = 5f,
    enabled: Boolean = true,
    forceWhite: Boolean = false,
    colors: RoundCheckBoxColors = RoundCheckBoxDefaults.colors(),
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // The target is 0 when checked, otherwise the inner fill radius; with the defaults that is
    // 10dp - 2dp/2 = 9dp, reached linearly over 200ms.
    val animatedRadius = animateDpAsState(
        targetValue = if (checked) 0.dp
        else radius.minus(borderWidth.div(2)),
        animationSpec = tween(200, 0, easing = LinearEasing),
        label = "checkbox animation"
    )
    // Only this paint's color is read when drawing; the tick width comes from tickStrokeWidth.
    val paint = androidx.compose.ui.graphics.Paint().apply {
        color = colors.rememberTickColor().value
        strokeCap = StrokeCap.Round
        strokeWidth = 10f
    }

    // Kept as a State so its value is read inside the draw block rather than here.
    val checkBoxColor = colors.rememberCheckBoxColor(enabled, checked)
    // When checked, the ring takes the checked box color so ring and disc match.
    val borderColor =
        if (checked) colors.rememberCheckBoxColor(
            enabled,
            true
        ).value else colors.rememberBorderColor().value
    val fillColor = colors.rememberFillColor().value

    // The box reacts to clicks only when a callback is given, and then with no visual indication.
    val toggleableModifier =
        if (onCheckedChange != null) {
            Modifier.toggleable(
                value = checked,
                interactionSource = null,
                indication = null,
                enabled = enabled,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            )
        } else {
            Modifier
        }
    // Offscreen compositing renders the drawing into its own layer, so the blend mode of the top
    // disc applies within this checkbox only.
    Canvas(modifier =
            modifier
                .then(toggleableModifier)
                .wrapContentSize(Alignment.Center)
                .padding(2.dp)
                .requiredSize(30.dp)
                .graphicsLayer(
                    compositingStrategy = CompositingStrategy.Offscreen
                )
    ) {
        drawCheckBox(
            forceWhite,
            borderColor,
            radius,
            borderWidth,
            checkBoxColor,
            paint,
            tickStrokeWidth,
            fillColor,
            animatedRadius
        )
    }

}

/**
 * Reading the State inside DrawScope ties the animation to the draw phase, not to recomposition.
 */
@Suppress("NOTHING_TO_INLINE")
private inline fun readDp(state: State<Dp>) = state.value

private fun DrawScope.drawCheckBox(
    forceWhite: Boolean,
    borderColor: Color,
    radius: Dp,
    borderWidth: Dp,
    checkBoxColor: State<Color>,
    paint: androidx.compose.ui.graphics.Paint,
    tickStrokeWidth: Float,
    fillColor: Color,
    animatedRadius: State<Dp>
) {
    // The stroke is centred on the radius, so the fill circle below, at radius minus half the
    // border width, reaches the ring's midline.
    drawCircle(
        color = if (forceWhite) Color(0xFFEEEEEE) else borderColor,
        radius = radius.toPx(),
        style = Stroke(width = borderWidth.toPx())
    )
    drawCircle(
        color = if (forceWhite) Color(0xFFEEEEEE) else checkBoxColor.value,
        radius = radius.toPx() - borderWidth.toPx() / 2,
        style = Fill
    )

    // Tick mark, laid out relative to the canvas center
    val path = Path().apply {
        // On a 30dp canvas the center is 15dp, so the tick runs from (10, 15) to (12.5, 18.75) to
        // (20.625, 11.25) dp; every point is under 7dp from the center, inside the 9dp cover disc.
        moveTo(
            x = this@drawCheckBox.center.x  * 2 / 3,
            y = this@drawCheckBox.center.y
        )
        lineTo(
            x = this@drawCheckBox.center.x - this@drawCheckBox.center.x / 6,
            y = this@drawCheckBox.center.y + this@drawCheckBox.center.y / 4
        )
        lineTo(
            x = this@drawCheckBox.center.x + 3 * this@drawCheckBox.center.x / 8,
            y = 6 * this@drawCheckBox.center.y / 8
        )
    }
    drawPath(
        path = path,
        color = paint.color,
        style = Stroke(
            width = tickStrokeWidth,
            cap = StrokeCap.Round
        )
    )
    // Clears the path after it has been drawn.
    path.reset()
    // Inner circle covers the tick; it shrinks to nothing when checked
    drawCircle(
        color = if (forceWhite) Color(0xFFEEEEEE) else fillColor,
        radius = readDp(animatedRadius).toPx(),
        style = Fill,
        blendMode = BlendMode.SrcOver
    )
}
