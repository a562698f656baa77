/*
 * Wraps BasicTextField with a placeholder and no border or background, so the caller's modifier
 * and style give it its whole look. The field is controlled: it shows only the value passed in,
 * and each edit goes to onChangeValue, so the caller must write the new text back for typing to
 * appear.
 */
package diary.component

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
 * maxLines follows singleLine by default: true gives 1, false gives Int.MAX_VALUE, so multi-line
 * input is unbounded unless a cap is passed.
 */
@Composable
fun DiaryTransparentInput(
    value: String,
    modifier: Modifier = Modifier,
    placeholder: String = "请输入",
    alignment: Alignment = Alignment.CenterStart,
    style: TextStyle = TextStyle.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign = TextAlign.Center,
    placeholderAlignment: Alignment = Alignment.Center,
    enabled: Boolean = true,
    onChangeValue: (String) -> Unit,
) {
    BasicTextField(
        value = value,
        onValueChange = onChangeValue,
        modifier = modifier,
        enabled = enabled,
        textStyle = style,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        decorationBox = { innerTextField ->
            Box(contentAlignment = alignment) {
                // Placeholder shown only while the field is empty
                if (value.isEmpty()) {
                    // The placeholder copies the style's font size, weight and line height so it
                    // matches typed text. textAlign affects only this placeholder; typed text
                    // follows style.
                    Text(
                        text = placeholder,
                        modifier = Modifier.align(placeholderAlignment),
                        color = AppColors.placeholderColor(),
                        fontSize = style.fontSize,
                        fontWeight = style.fontWeight,
                        textAlign = textAlign,
                        lineHeight = style.lineHeight,
                    )
                }
                // Drawn after the placeholder so it sits on top; the decoration box must call it,
                // or no text or cursor appears.
                innerTextField()
            }
        },
    )
}
