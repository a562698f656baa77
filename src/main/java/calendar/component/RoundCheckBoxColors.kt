/*
 * Holds the colors for a round check box and hands them to composables as State, picking the main
 * color from the checked and enabled flags.
 */
package calendar.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
class RoundCheckBoxColors constructor(
    val checkedColor: Color,
    val uncheckedColor: Color,
    val disabledColor: Color,
    val tickColor: Color,
    val borderColor: Color,
    val fillColor: Color,
) {

    @Composable
    fun roundCheckBoxColors(checked: Boolean, enabled: Boolean): State<Color> {
        // A checked box shows checkedColor whether or not it is enabled, and only an unchecked,
        // disabled box gets disabledColor.
        return rememberUpdatedState(
            when {
                checked && enabled -> checkedColor
                checked && !enabled -> checkedColor
                !checked && enabled -> uncheckedColor
                else -> disabledColor
            }
        )
    }

    @Composable
    fun roundCheckBoxTickColor(): State<Color> {
        // Remembered without a key, so this state keeps the color from the first composition even
        // if a different instance is passed in later.
        return remember { mutableStateOf(tickColor) }
    }

    @Composable
    fun roundCheckBoxBorderColor(): State<Color> {
        return remember { mutableStateOf(borderColor) }
    }

    @Composable
    fun fillColor(): State<Color> {
        return remember { mutableStateOf(fillColor) }
    }
}
