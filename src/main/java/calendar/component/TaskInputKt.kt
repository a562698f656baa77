/*
 * Renders a full-width, single-line text field for entering a habit name, styled with AppColors
 * text and cursor colors. The caller owns the text and receives each edit through onChange. Every
 * container state uses the same color and every indicator line is transparent, so focus and error
 * states look no different.
 */
package calendar.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors

@Composable
fun TaskInput(text: String?, onChange: (String) -> Unit) {
    // A null text shows an empty field with the placeholder. An edit appears only after the caller
    // passes the new value back in as text.
    TextField(value = (text ?: ""),
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle =
            TextStyle(
                color = AppColors.textColor(),
                fontWeight = FontWeight.Medium,
                fontSize = 12.sp,
                lineHeight = 14.06.sp,
            ),

        placeholder = {
            Text("Habit")
        },
        singleLine = true,
        maxLines = 1,
        shape = RoundedCornerShape(10.dp),

        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = AppColors.containerColor(),
            unfocusedContainerColor = AppColors.containerColor(),
            disabledContainerColor = AppColors.containerColor(),
            errorContainerColor = AppColors.containerColor(),
            cursorColor = AppColors.cursorColor(),
            disabledIndicatorColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent


        ),


        )

}
