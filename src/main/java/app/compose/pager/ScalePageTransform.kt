/*
 * Scales each page linearly between maxScale and minScale by the absolute fraction it is given.
 */
package app.compose.pager

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import kotlin.math.abs

internal class ScalePageTransform(
    private val minScale: Float,
    private val maxScale: Float
) : PageTransform {


    override fun applyScale(fraction: Float, modifier: Modifier): Modifier {
        // Example: minScale 0.8, maxScale 1.0, fraction -0.5 gives 1.0 - 0.2 * 0.5 = 0.9; fraction
        // 0 gives maxScale, and fraction ±1 gives minScale.
        return modifier.scale(
            maxScale - (maxScale - minScale) * abs(fraction)
        )
    }
}
