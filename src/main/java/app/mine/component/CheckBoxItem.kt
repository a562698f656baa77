/*
 * Lays out a RoundCheckBox, a gap of lineSpace width and a text label in one vertically centred
 * row. The box gets a fixed palette: the theme's primary color when checked, white elsewhere and a
 * light grey border.
 */
package app.mine.component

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

import app.theme2.AppColors

import com.dorvoza.pettranslator.common.utils.noFeedbackClick

/**
 * The checked state is owned by the caller. Tapping the box or the label only reports the new
 * value through onChecked.
 */
@Composable
fun CheckBoxItem(
    checked: Boolean,
    @StringRes content: Int,
    modifier: Modifier = Modifier,
    lineSpace: Dp = 10.dp,
    onChecked: (Boolean) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        // The box's onCheckedChange passes on whatever value RoundCheckBox reports, without
        // changing it.
        RoundCheckBox(
            checked, borderWidth = 1.dp, colors = RoundCheckBoxColors(
                checkedColor = AppColors.primary(),
                disabledColor = Color.White,
                uncheckedColor = Color.White,
                tickColor = Color.White,
                borderColor = Color(0xFFDADADA),
                fillColor = Color.White,
            ), onCheckedChange = { onChecked(it) }
        )
        // The default lineSpace of 10.dp is the gap between box and label.
        Spacer(modifier = Modifier.width(lineSpace))
        // The label computes its new value by inverting the current checked value, so with checked
        // = false a tap calls onChecked(true). The caller must pass the new value back in, or
        // every later tap sends the same value again.
        Text(
            text = stringResource(content),
            color = AppColors.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.noFeedbackClick(onClick = {
                onChecked(!checked)
            })
        )
    }
}
