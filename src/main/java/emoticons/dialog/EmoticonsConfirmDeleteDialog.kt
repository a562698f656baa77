/*
 * Shows a modal confirmation dialog with a title and two pill-shaped buttons, cancel and confirm,
 * whose visibility lives in the caller's DialogState. The public entry point resolves any null
 * texts to string resources and hands them to Dialog, which renders DialogContent: a scrim with a
 * panel holding DialogBody. Cancel only sets the state invisible. Confirm hides the dialog first
 * and then runs onConfirm. The button handlers write only to the passed state, so the caller reads
 * or resets visibility through that same object.
 */
package emoticons.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.emoticons.R
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim

@Composable
fun EmoticonsConfirmDeleteDialog(
    dialogState: DialogState,
    onConfirm: () -> Unit,
    title: String? = null,
    cancelText: String? = null,
    confirmText: String? = null
) {
    // Only null falls back to a resource; a caller passing an empty string gets empty text, not
    // the default.
    val titleText = title ?: stringResource(R.string.delete_image_confirm)
    val cancelTextValue = cancelText ?: stringResource(R.string.cancel)
    val confirmTextValue = confirmText ?: stringResource(R.string.confirm)

    // The resolved strings are captured by this lambda, so the inner composables never see nulls
    // and need no fallbacks of their own.
    Dialog(dialogState) { DialogContent(titleText, dialogState, onConfirm, cancelTextValue, confirmTextValue) }

}

@Composable
private fun DialogScope.DialogContent(
    title: String,
    dialogState: DialogState,
    onConfirm: () -> Unit,
    cancelText: String,
    confirmText: String
) {
    // The scrim is emitted before the panel so it is drawn behind the dialog body.
    Scrim()
    DialogPanel { DialogBody(title, dialogState, onConfirm, cancelText, confirmText) }
}

@Composable
private fun DialogBody(
    title: String,
    dialogState: DialogState,
    onConfirm: () -> Unit,
    cancelText: String,
    confirmText: String
) {
    // The width is fixed rather than sized to content. With 38dp padding on each side, the title
    // gets 312 - 76 = 236dp and wraps centred within that.
    Column(
        modifier = Modifier
            .width(312.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(top = 36.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 标题
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 38.dp)
                .fillMaxWidth(),
            color = AppColors.textPrimary(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        // This spacer plus the column's 36dp top and 32dp bottom padding set the vertical layout;
        // the button row adds 46dp of fixed height.
        Spacer(Modifier.height(25.dp))
        // 按钮行
        Row(
            modifier = Modifier
                .padding(horizontal = 28.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 取消按钮
            Box(
                modifier = Modifier
                    .size(120.dp, 46.dp)
                    .border(2.dp, AppColors.primary(), CircleShape)
                    .noFeedbackClick { hideDialog(dialogState) },
                contentAlignment = Alignment.Center
            ) {
                // The label is centred in a fixed 120 by 46dp box and is not constrained further,
                // so long cancel text is not shortened here.
                Text(
                    text = cancelText,
                    color = AppColors.primary(),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium,
                )
            }

            // 确定按钮
            Box(
                modifier = Modifier
                    .size(120.dp, 46.dp)
                    .background(AppColors.primary(), CircleShape)
                    .noFeedbackClick { confirmAndHide(dialogState, onConfirm) },
                contentAlignment = Alignment.Center
            ) {
                // White text is used because this button is filled with the primary colour, unlike
                // the outlined cancel button.
                Text(
                    text = confirmText,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Writing false to the shared state is the whole dismissal; no callback runs on cancel.
 */
private fun hideDialog(dialogState: DialogState) {
    dialogState.visible = false
}

/**
 * The dialog is hidden before onConfirm runs, so it is already dismissed even if onConfirm throws.
 * If onConfirm sets visible back to true, that later write is the one that stays.
 */
private fun confirmAndHide(dialogState: DialogState, onConfirm: () -> Unit) {
    hideDialog(dialogState)
    onConfirm()
}
