/*
 * Draws the 50dp title row of the add-task screen, with a back icon at the start edge and a
 * centred title inside one Box. A tap on the icon goes through throttledClickable before onBack is
 * called, which leaves navigation to the caller.
 */
package calendar.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.throttledClickable
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.calendar.R

@Composable
fun AddTaskTopBar(onBack: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Loads a drawable resource through Coil's AsyncImage. Because contentDescription is null,
        // the icon carries no accessibility label.
        AsyncImage(
            model = R.drawable.ic_back_black,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart)
                .throttledClickable {
                    onBack.invoke()
                }
        )
        // Aligned to the centre of the Box independently of the icon, so the title stays centred
        // in the padded row whatever the icon's width.
        Text(
            text = stringResource(R.string.add_task),
            modifier = Modifier.align(Alignment.Center),
            color = AppColors.titleColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
