/*
 * Shows a modal confirmation dialog with a centred message above two pill-shaped buttons, cancel
 * on the left and confirm on the right. The caller owns visibility through show and must set it
 * back to false in onDismiss, because the dialog never hides itself. Cancel, the back gesture and
 * a tap outside the dialog all lead to onDismiss. Confirm calls onDismiss and then onConfirm.
 */
package ui.dialog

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme2.AppColors
import app.theme2.throttledClickable

/**
 * Stateless: every value and both callbacks come from the caller, so recomposing with show = false
 * is the only way the dialog goes away.
 */
@Composable
fun CommonConfirmDialog(
    show: Boolean,
    content: String,
    cancelText: String,
    confirmText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Returning before Dialog composes no window at all, so a hidden dialog costs nothing and
    // reopens with fresh layout.
    if (!show) return

    // Dialog sends back presses and outside taps here, so they behave exactly like the cancel
    // button.
    Dialog(onDismissRequest = onDismiss) {
        // Padding comes after background, so the 36dp top and 32dp bottom space stays inside the
        // white rounded card.
        Column(
            modifier = Modifier
                .width(312.dp)
                .background(
                    Color.White,
                    RoundedCornerShape(16.dp)
                )
                .padding(top = 36.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The padding is applied before fillMaxWidth, so the message wraps within 312 − 2×38 =
            // 236dp and stays centred.
            Text(
                text = content,
                modifier = Modifier
                    .padding(horizontal = 38.dp)
                    .fillMaxWidth(),
                color = AppColors.textPrimary(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(25.dp))

            // The buttons get the card width minus 28dp on each side, with 20dp between them.
            Row(
                modifier = Modifier
                    .padding(horizontal = 28.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {

                // The outlined cancel button only reports dismissal and never calls onConfirm.
                Box(
                    modifier = Modifier
                        .size(
                            width = 120.dp,
                            height = 46.dp
                        )
                        .border(
                            width = 2.dp,
                            color = AppColors.primary(),
                            shape = CircleShape
                        )
                        .throttledClickable( onClick = { onDismiss() }), // 防抖点击 ,防连点
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cancelText,
                        color = AppColors.primary(),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // The filled confirm button is drawn with the same primary colour as the cancel
                // outline.
                Box(
                    modifier = Modifier
                        .size(
                            width = 120.dp,
                            height = 46.dp
                        )
                        .background(
                            color = AppColors.primary(),
                            shape = CircleShape
                        )
                        .throttledClickable {
                            // onDismiss runs before onConfirm, so a confirm also closes the dialog
                            // and onConfirm handlers need not reset show themselves.
                            onDismiss();
                            onConfirm()
                        },
                    contentAlignment = Alignment.Center
                ) {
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
}
