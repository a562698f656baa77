/*
 * Draws a square, light-pink, rounded tile with an add icon stacked above a short label, and hands
 * the caller's onClick to noFeedbackClick so the whole tile responds to taps.
 */
package emoticons.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.emoticons.R

/**
 * The size argument sets both width and height, so the tile is always square; it is 88dp unless
 * the caller passes another value.
 */
@Composable
fun AddMaterialButton(
    size: Dp = 88.dp,
    onClick: () -> Unit
) {
    // contentAlignment centers the icon-and-label column inside the tile at any tile size.
    Box(
        modifier = Modifier
            .size(size)
            .background(Color(0xFFFEF3F6), shape = RoundedCornerShape(8.dp))
            .noFeedbackClick(onClick),
        contentAlignment = Alignment.Center,
    ) {

        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon stays 40dp whatever the tile size. Its null contentDescription leaves the
            // label below as the element's readable text.
            AsyncImage(
                model = R.drawable.ic_add_material_emoticons,
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The label is read from a string resource, so it follows the device locale.
            Text(stringResource(R.string.import_assets), fontSize = 10.sp, color = AppColors.labelTextColor(), fontWeight = FontWeight.Medium)
        }

    }

}
