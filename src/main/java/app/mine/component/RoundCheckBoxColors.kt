/*
 * Holds a round checkbox's palette and hands each color out as Compose State. Fill, border and
 * tick colors are captured by remember on first composition, so a new instance passed later at the
 * same call site leaves them unchanged. The box color is chosen from checked and enabled on every
 * recomposition.
 */
package app.mine.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
class RoundCheckBoxColors(
    val checkedColor: Color,
    val disabledColor: Color,
    val uncheckedColor: Color,
    val tickColor: Color,
    val borderColor: Color,
    val fillColor: Color,
) {
    @Composable
    internal fun rememberFillColor(): State<Color> {
        return remember {
            mutableStateOf(fillColor)
        }
    }

    @Composable
    internal fun rememberBorderColor(): State<Color> {
        return remember {
            mutableStateOf(borderColor)
        }
    }

    @Composable
    internal fun rememberCheckBoxColor(enabled: Boolean, checked: Boolean): State<Color> {
        // A checked box uses checkedColor whether it is enabled or not. An unchecked, enabled box
        // uses disabledColor, and an unchecked, disabled box uses uncheckedColor.
        val checkBoxColor =
            if (checked && enabled) {
                checkedColor
            } else if (checked && !enabled) {
                checkedColor
            } else if (!checked && enabled) {
                disabledColor
            } else {
                uncheckedColor
            }
        // rememberUpdatedState keeps one State object and replaces its value, so readers see the
        // new color once checked or enabled changes.
        return rememberUpdatedState(checkBoxColor)
    }

    @Composable
    internal fun rememberTickColor(): State<Color> {
        return remember {
            mutableStateOf(tickColor)
        }
    }
}
