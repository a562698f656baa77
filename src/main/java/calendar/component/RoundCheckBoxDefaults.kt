/*
 * Builds a RoundCheckBoxColors with each of the six parameters passed through unchanged, so
 * callers override only the colors they name.
 */
package calendar.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object RoundCheckBoxDefaults {
    /**
     * Color(r, g, b) takes channel values from 0 to 255 at full opacity, and the transparent
     * defaults make the disabled and fill colors show nothing.
     */
    @Composable
    fun colors(
        checkedColor: Color = Color(36, 199, 31),
        uncheckedColor: Color = Color(220, 219, 220),
        disabledColor: Color = Color.Transparent,
        tickColor: Color = Color.White,
        borderColor: Color = Color(53, 61, 53),
        fillColor: Color = Color.Transparent,
    ): RoundCheckBoxColors {
        return RoundCheckBoxColors(
            checkedColor = checkedColor,
            uncheckedColor = uncheckedColor,
            disabledColor = disabledColor,
            tickColor = tickColor,
            borderColor = borderColor,
            fillColor = fillColor
        )
    }
}
