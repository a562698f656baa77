/*
 * Composable building blocks for a task-entry card. AddTaskCard draws a full-width white panel
 * with 20.dp rounded corners and stacks the caller's content in a top-aligned, start-aligned
 * column. AddTaskTitle renders a 12.sp label with an optional clickable icon and can be placed
 * inside that column.
 */
package calendar.component

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.throttledClickable
import app.theme2.AppColors
import coil3.compose.AsyncImage

@Composable
fun AddTaskCard(
    modifier: Modifier = Modifier.padding(16.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier is chained after fillMaxWidth and background, so the default 16.dp
    // padding insets the content inside the white shape rather than around it; passing a plain
    // Modifier removes that inner padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(20.dp))
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

@Composable
fun AddTaskTitle(
    @StringRes title: Int,
    @DrawableRes icon: Int? = null,
    onIconClick: () -> Unit = {}
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = title),
            color = AppColors.titleText(),
            fontSize = 12.sp
        )

        // The spacer and icon are composed only when a drawable id is given, so without an icon
        // onIconClick has nothing to trigger it.
        if (icon != null) {
            Spacer(modifier = Modifier.width(6.dp))
            // The drawable resource id is passed straight to Coil as the model, and the click goes
            // through throttledClickable rather than a plain clickable.
            AsyncImage(
                modifier = Modifier
                    .size(18.dp)
                    .throttledClickable(onClick = { onIconClick() }),
                model = icon,
                contentDescription = null
            )
        }
    }
}
