/*
 * Draws a round checkbox on a Canvas in layers: a stroked ring, a filled disc, a tick path, and a
 * covering disc whose radius animates. When checked becomes true, the covering disc shrinks to
 * zero over 200 ms and reveals the tick. When it becomes false, the disc grows back and hides the
 * tick again. Colors come from RoundCheckBoxColors, and highlight swaps the ring, disc and cover
 * colors for a light gray.
 */
package calendar.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun RoundCheckBox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    borderWidth: Dp = 2.dp,
    size: Dp = 10.dp,
    tickStrokeWidth: Float = 5f,
    enabled: Boolean = true,
    highlight: Boolean = false,
    colors: RoundCheckBoxColors = RoundCheckBoxDefaults.colors(),
    onCheckedChange: ((Boolean) -> Unit)?
) {

    // Radius of the covering disc. For example, with size 10.dp and borderWidth 2.dp the unchecked
    // target is 9.dp, which matches the inner disc radius drawn below (10 - 1), so the tick is
    // fully hidden; the checked target is 0.dp.
    val checkBoxSize by animateDpAsState(
        targetValue = if (checked) 0.dp else size - borderWidth / 2,
        animationSpec = tween(200, easing = LinearEasing),
        label = "checkbox animation"
    )


    val bitmapPaint = Paint().apply {
        this.color = colors.roundCheckBoxTickColor().value
        this.strokeWidth = 10f
        strokeCap = StrokeCap.Round
    }

    // Read inside the draw phase
    val boxColor = colors.roundCheckBoxColors(checked, enabled)
    // When checked, the ring takes the same color as the checked disc so the two match; when
    // unchecked it uses the separate border color.
    val checkedBorderColor = if (checked) {
            colors.roundCheckBoxColors(true, enabled).value
        } else {
            colors.roundCheckBoxBorderColor().value
        }
    val fillColor = colors.fillColor().value




    // A null callback leaves the canvas non-interactive. Otherwise the canvas toggles with the
    // checkbox role for accessibility, and there is no ripple because indication is null.
    val toggleModifier =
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

    
    // The toggle modifier comes before the fixed 30.dp size, so the touch area covers the whole
    // box. Offscreen compositing draws the layers in their own buffer. The tick points scale with
    // the canvas center: with center 15.dp they fall at (10, 15), (12.5, 18.75) and (20.6, 11.25)
    // dp.
    Canvas(
        modifier = modifier.then(toggleModifier).wrapContentSize(Alignment.Center).padding(2.dp).requiredSize(30.dp).graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen),
        onDraw = {
            val boxSize = size.toPx()
            val sBorderWidth = borderWidth.toPx()

            drawCircle(
                color = if (highlight) Color(0xFFEEEEEE) else checkedBorderColor,
                radius = boxSize,
                style = Stroke(sBorderWidth),
            )

            drawCircle(
                color = if (highlight) Color(0xFFEEEEEE) else boxColor.value,
                radius = boxSize - sBorderWidth / 2,
                style = Fill,


                )

            val centerX = this.center.x
            val centerY = this.center.y
            val path = Path()

            // Tick mark relative to the canvas center
            path.moveTo(centerX * 2 / 3, centerY)
            path.lineTo(centerX - centerX / 6, centerY + centerY / 4)
            path.lineTo(centerX + centerX * 3 / 8, centerY * 6 / 8)

            drawPath(
                path,
                color = bitmapPaint.color,
                style = Stroke(
                    width = tickStrokeWidth,
                    cap = StrokeCap.Round
                )
            )

            path.reset()

            drawCircle(
                color = if(highlight) Color(0xFFEEEEEE) else fillColor,
                radius = checkBoxSize.toPx(),
                style = Fill,
                blendMode = BlendMode.SrcOver
            )
        }
    )
}
