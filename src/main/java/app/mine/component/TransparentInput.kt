/*
 * Wraps BasicTextField in an input with no frame of its own, showing a hint while the value is
 * empty. TransparentInput passes the value and change callback straight through, and
 * InnerTextFieldContent stacks the hint and the editable text in one Box. The caller owns the
 * state and must pass each string from onChangeValue back in as value.
 */
package app.mine.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.theme2.AppColors

/**
 * maxLines follows singleLine by default: 1 when true, Int.MAX_VALUE otherwise. textAlign reaches
 * only the hint; typed text takes its alignment from textStyle.
 */
@Composable
fun TransparentInput(
    value: String,
    modifier: Modifier = Modifier,
    hint: String = "",
    alignment: Alignment = Alignment.CenterStart,
    textStyle: TextStyle = TextStyle.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign = TextAlign.Center,
    hintAlignment: Alignment = Alignment.Center,
    enabled: Boolean = true,
    onChangeValue: (String) -> Unit,
) {
    BasicTextField(
        value = value,
        onValueChange = onChangeValue,
        modifier = modifier,
        enabled = enabled,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        textStyle = textStyle,
        decorationBox = { innerTextField ->
            InnerTextFieldContent(
                alignment = alignment,
                value = value,
                textStyle = textStyle,
                hintAlignment = hintAlignment,
                hint = hint,
                textAlign = textAlign,
                innerTextField = innerTextField,
            )
        },
    )
}

@Composable
private fun InnerTextFieldContent(
    alignment: Alignment,
    value: String,
    textStyle: TextStyle,
    hintAlignment: Alignment,
    hint: String,
    textAlign: TextAlign,
    innerTextField: @Composable () -> Unit,
) {
    // alignment places the editable text, while the hint sets its own place through hintAlignment.
    Box(
        contentAlignment = alignment,
    ) {
        // The hint is only drawn while the field is empty
        if (value.isEmpty()) {
            // The hint copies size, weight and line height from textStyle, but takes the theme's
            // hint color instead of the text color.
            Text(
                text = hint,
                modifier = Modifier.align(hintAlignment),
                color = AppColors.hintColor(),
                fontSize = textStyle.fontSize,
                fontWeight = textStyle.fontWeight,
                lineHeight = textStyle.lineHeight,
                textAlign = textAlign,
            )
        }
        // Called even while the hint shows, since BasicTextField draws the cursor and takes input
        // through it.
        innerTextField()
    }
}
