/*
 * Draws a full-width top bar with a tappable back icon at the start edge and a title centred in
 * the bar. The caller supplies the title text and the action that runs when the icon is tapped.
 */
package app.bathing.ui

import androidx.compose.foundation.layout.Box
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
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick

@Composable
fun BathTopBar(title: String, onBack: () -> Unit) {
    // The padding is 12dp top and bottom, 12dp at the start and 16dp at the end. The title centres
    // within this padded area, so it sits 2dp towards the start of true centre.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .padding(end = 16.dp, start = 12.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each child sets its own align, so the box's TopStart default applies to neither of them.
        AsyncImage(
            model = R.drawable.ic_back_black,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .noFeedbackClick {
                    onBack.invoke()
                }
        )

        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.TitleTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
