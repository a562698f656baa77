/*
 * Draws a screen header by stacking three children in one Box, each aligned to its own edge: a
 * left icon, a title centred on the full width, and optional caller-supplied actions at the end.
 * The icon is the only interactive part here, and tapping it calls onLeft; anything in the actions
 * slot handles its own input.
 */
package diary.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.diary.R

@Composable
fun DiaryTopBar(
    title: String,
    modifier: Modifier = Modifier,
    isClose: Boolean = false,
    actions: (@Composable () -> Unit)? = null,
    onLeft: () -> Unit,
) {
    // The two padding calls add up: 12dp top and bottom from the first, then 12dp at the start and
    // 16dp at the end from the second.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .padding(start = 12.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // With isClose true the close drawable is shown, otherwise the back drawable; either way
        // it is a 24dp target at the start edge that forwards taps to onLeft.
        AsyncImage(
            model = if (isClose) R.drawable.ic_close_black else R.drawable.ic_back_black,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick { onLeft.invoke() },
        )

        // Because this is centred on the whole Box rather than on the space between icon and
        // actions, the title stays at the true centre whatever the side content's width.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center),
            color = AppColors.titleColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        // When actions is null this Row still takes part in layout but has no content.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            actions?.invoke()
        }
    }
}
