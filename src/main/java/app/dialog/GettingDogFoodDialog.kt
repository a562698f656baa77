/*
 * Shows a fixed-size dialog telling the user how much dog food they received, with a button that
 * closes it. GettingDogFoodDialog sets up the dialog from the shared DialogState. DialogContent
 * adds an optional scrim and the panel. DialogBody draws the artwork, the count text, an image and
 * the button. The button hides the dialog by setting visible to false on that same DialogState
 * object.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogProperties
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim

@Composable
fun GettingDogFoodDialog(
    dialogState: DialogState,
    outsideClose: Boolean = false,
    count: Int,
    onClose: () -> Unit
) {
    // The outsideClose flag is inverted here. When it is true, back press and outside taps no
    // longer dismiss the dialog, so the button in DialogBody is the only way to close it shown in
    // this file.
    Dialog(
        state = dialogState,
        properties = DialogProperties(
            dismissOnBackPress = !outsideClose,
            dismissOnClickOutside = !outsideClose
        ),
        onDismiss = onClose
    ) {
        DialogContent(outsideClose, count, dialogState, this)
    }
}

@Composable
fun DialogContent(
    outsideClose: Boolean,
    count: Int,
    dialogState: DialogState,
    scope: DialogScope
) {
    // The scrim is drawn only when outside dismissal is allowed. With outsideClose true the panel
    // appears with no dimmed backdrop behind it.
    if (!outsideClose) {
        scope.Scrim()
    }
    scope.DialogPanel(
        modifier = Modifier.padding(bottom = 100.dp)
    ) {
        DialogBody(count, dialogState)
    }
}

@Composable
private fun DialogBody(count: Int,dialogState: DialogState) {
    val bg = painterResource(R.drawable.bg_get_dog_food)
    // The column is fixed at 316 by 242 dp, and paint draws the background drawable behind all of
    // its children.
    Column(
        Modifier
            .size(316.dp, 242.dp)
            .onGloballyPositioned { layoutCoordinates ->

            }
            .paint(bg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(32.dp))

        // The count fills the placeholder of the formatted string resource get_dog_food_x.
        Text(
            text = stringResource(R.string.get_dog_food_x, count),
            color = AppColors.primary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )

        AsyncImage(
            R.drawable.ic_dog_food,
            modifier = Modifier.padding(vertical = 24.dp),
            contentDescription = null,
        )

        // Tapping this 166 by 32 dp pill sets visible to false on the DialogState passed down from
        // GettingDogFoodDialog. It does not call onClose itself.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(166.dp, 32.dp)
                .background(color = AppColors.primary, shape = CircleShape)
                .noFeedbackClick { dialogState.visible = false }
        ) {
            Text(
                stringResource(R.string.com),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
