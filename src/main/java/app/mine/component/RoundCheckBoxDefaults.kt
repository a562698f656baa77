package app.mine.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Contains default values used by [RoundCheckBox].
 */
object RoundCheckBoxDefaults {
    /**
     * Creates a [RoundCheckBoxColors] that represents the default colors used in a
     * [RoundCheckBox] in different states.
     *
     * @param checkedColor Color of the checkbox when it is checked.
     * @param disabledColor Color of the checkbox when it is unchecked and enabled.
     * @param uncheckedColor Color of the checkbox when it is unchecked and not enabled.
     * @param tickColor Color of the tick inside the checkbox.
     * @return the resulting [RoundCheckBoxColors] used for the checkbox.
     */
    @Composable
    fun colors(
        checkedColor: Color = Color(36, 199, 31),
        disabledColor: Color = Color(220, 219, 220),
        uncheckedColor: Color = Color.Transparent,
        tickColor: Color = Color.White,
        borderColor: Color = Color(53, 61, 53),
        fillColor: Color = Color.Transparent
    ) =
        RoundCheckBoxColors(
            checkedColor = checkedColor,
            disabledColor = disabledColor,
            uncheckedColor = uncheckedColor,
            tickColor = tickColor,
            borderColor = borderColor,
            fillColor = fillColor
        )

}
