/*
 * Draws a ring of count spokes around the canvas centre and spins it by advancing a Compose state
 * angle. The constructor works out one faded colour per spoke. draw reads the angle on every pass,
 * so each change to it redraws the ring. animate must run inside a coroutine: it applies the new
 * style values and then steps the angle until it is cancelled.
 */
package app.loading

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class ChrysanthemumSpinner(
    private var color: Color,
    private var strokeWidth: Dp,
    private var lengthRatio: Float,
    private var strokeCap: StrokeCap,
    private var count: Int
) {
    /**
     * The whole number of degrees between spokes; with count 12 it is 30.
     */
    private val stepAngle = 360 / count
    /**
     * Frames per second, so the loop waits 1000 / 20 = 50 ms between steps.
     */
    private val frameRate = 20L

    private val angleState = mutableStateOf(0)

    /**
     * Spoke 0 keeps the full alpha and each later spoke loses an equal share, so the trail fades
     * behind the leading spoke.
     */
    private val colors = createColorMapper(color).let {
        Array(count) { index ->
            it(index)
        }
    }

    private var baseAlpha = 0

    private var angle by angleState

    fun draw(drawScope: DrawScope) {
        val centerX = drawScope.size.width / 2
        val centerY = drawScope.size.height / 2

        // Spokes run from half this radius out to its end, so a 100 px canvas with ratio 0.5 gives
        // spokes from 25 px to 50 px, minus half the stroke.
        val radius =
            kotlin.math.max(drawScope.size.width, drawScope.size.height) * lengthRatio

        // Without an explicit width, derive the stroke from the spacing between spokes
        val stroke = with(drawScope) {
            // Example: with count 12 and radius 50 the stroke is 25 × cos(15°) / 2 ≈ 12.07 px.
            strokeWidth.toPx().let { if (it == 0f) offsetX(stepAngle / 2, radius / 2) / 2 else it }
        }


        for (index in colors.indices) {

            // Spoke i sits stepAngle × i degrees behind the current angle, so the colour order
            // follows the rotation.
            val start = Offset(
                centerX + offsetX(angle + (-stepAngle * index), radius / 2),
                centerY + offsetY(angle + (-stepAngle * index), radius / 2)
            )

            val end = Offset(
                centerX + offsetX(angle + (-stepAngle * index), radius - stroke / 2),
                centerY + offsetY(angle + (-stepAngle * index), radius - stroke / 2)
            )

            drawScope.drawLine(
                color = colors[index],
                start = start,
                end = end,
                strokeWidth = stroke,
                cap = strokeCap
            )
        }
    }

    private fun createColorMapper(color: Color): (Int) -> Color {

        val alpha = color.alpha
        val red = color.red
        val green = color.green
        val blue = color.blue
        // With alpha 1.0 and count 12 the step is about 0.083, so spoke 11 ends near 0.083 alpha.
        val step = (abs(alpha - baseAlpha) / count)

        return {
            Color(red, green, blue, alpha - step * it)
        }
    }

    private fun offsetX(angle: Int, radius: Float) = (radius * cos(angle * PI / 180)).toFloat()

    private fun offsetY(angle: Int, radius: Float) = (radius * sin(angle * PI / 180)).toFloat()

    suspend fun animate(color: Color, strokeWidth: Dp, lengthRatio: Float) {

        this.strokeWidth = strokeWidth
        this.lengthRatio = lengthRatio

        // The colours are rewritten in place in the existing array, so draw picks them up without
        // a new spinner.
        if (this.color != color) {
            this.createColorMapper(color).let {
                for (index in colors.indices) colors[index] = it(index)
            }
            this.color = color
        }

        // The loop never returns by itself; cancelling the calling coroutine ends it at the delay.
        while (true) {
            // Writing the state makes every reader of angle redraw.
            angle += stepAngle
            delay(1000 / frameRate)
        }
    }
}
