/*
 * Renders an editable text field with no built-in decoration, and shows the label behind it while
 * the value is empty. The caller holds the text: each edit goes to onChangeValue, and the field
 * shows only what comes back as value. The label takes its size, line height and weight from
 * style, so it matches the typed text.
 */
package app.bathing.ui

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
 * maxLines follows singleLine by default, so true gives 1 and false gives Int.MAX_VALUE.
 */
@Composable
fun TransparentInput(
    value: String,
    modifier: Modifier = Modifier,
    label: String = "",
    alignment: Alignment = Alignment.CenterStart,
    style: TextStyle = TextStyle.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign = TextAlign.Center,
    labelAlignment: Alignment = Alignment.Center,
    enabled: Boolean = true,
    onChangeValue: (String) -> Unit
) {
    BasicTextField(
        value = value,
        onValueChange = onChangeValue,
        modifier = modifier,
        singleLine = singleLine,
        enabled = enabled,
        textStyle = style,
        maxLines = maxLines,
        minLines = minLines,
        decorationBox = { innerTextField ->
            Box(contentAlignment = alignment) {
                // The label acts as a placeholder while the value is empty.
                if (value.isEmpty())
                    // textAlign and labelAlignment affect only this label; the typed text is
                    // placed by the Box's alignment.
                    Text(
                        label,
                        color = AppColors.placeholderColor(),
                        textAlign = textAlign,
                        fontSize = style.fontSize,
                        lineHeight = style.lineHeight,
                        fontWeight = style.fontWeight,
                        modifier = Modifier.align(labelAlignment)
                    )
                // Drawn after the label so it sits on top, and it must be called for the editable
                // text to appear.
                innerTextField()
            }
        }
    )
}
