/*
 * Draws a round checkbox followed by a text label in one row, and sends taps on either to onCheck.
 * It keeps no state of its own: the caller supplies checked and must feed the new value back, or
 * the row keeps showing the old state.
 */
package calendar.component

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.common.throttledClickable

import app.theme2.AppColors

/**
 * The label's handler sends !checked, so with checked = false it reports true; without
 * recomposition repeated label taps keep reporting true.
 */
@Composable
fun CheckBoxItem(
    checked: Boolean,
    @StringRes textRes: Int,
    modifier: Modifier,
    spacing: Dp = 10.dp,
    onCheck: (Boolean) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the accent color when checked and white otherwise, with a fixed border color; the
        // box's own value goes to onCheck unchanged.
        RoundCheckBox(
            checked = checked,
            borderWidth = 1.dp,
            colors = RoundCheckBoxColors(
                checkedColor = AppColors.accentColor(),
                uncheckedColor = Color.White,
                disabledColor = Color.White,
                tickColor = Color.White,
                borderColor = Color(0xFFDADADA),
                fillColor = Color.White
            )
        ) { c -> onCheck(c) }
        // Spacing defaults to 10.dp between box and label.
        Spacer(modifier = Modifier.width(spacing))
        // Tapping the label toggles the check state as well
        Text(
            text = stringResource(textRes),
            color = AppColors.textColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.throttledClickable { onCheck(!checked) }
        )
    }
}
