/*
 * Shows a modal confirmation dialog with a centred message and two buttons, built on the
 * composables core Dialog. DiaryCommonDialog passes its arguments through DiaryDialogContent,
 * which draws the scrim and panel inside the dialog scope, and on to DiaryDialogLayout, which lays
 * out the card. Visibility lives in the caller's DialogState. Either button sets visible to false
 * before running its callback, so a callback that sets visible back to true leaves the dialog
 * shown.
 */
package diary.component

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
import app.theme2.AppColors
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.composables.core.Dialog
import com.composables.core.Scrim
import com.composables.core.DialogPanel
import com.composables.core.DialogScope
import com.composables.core.DialogState

/**
 * 日记通用双按钮弹窗：居中文字 + 左（描边）/ 右（实心）两个按钮。
 *
 * - leftButton / rightButton 文案由调用者传入
 * - onLeftClick / onRightClick 默认 no-op，调用者按需覆盖
 * - 点击左 / 右后自动关闭弹窗，再回调对应的点击事件
 */
@Composable
fun DiaryCommonDialog(
    dialogState: DialogState,
    content: String,
    leftButton: String,
    onLeftClick: () -> Unit = {},
    rightButton: String,
    onRightClick: () -> Unit = {},
) {
    // The content lambda runs with a DialogScope receiver, and that receiver is passed
    // on as dialogScope.
    Dialog(
        state = dialogState,
        content = {
            DiaryDialogContent(
                content = content,
                dialogState = dialogState,
                onLeftClick = onLeftClick,
                onRightClick = onRightClick,
                leftButton = leftButton,
                rightButton = rightButton,
                dialogScope = this,
            )
        },
    )
}

/**
 * 弹窗作用域内的外观与内容容器。
 */
@Composable
private fun DiaryDialogContent(
    content: String,
    dialogState: DialogState,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftButton: String,
    rightButton: String,
    dialogScope: DialogScope,
) {
    // Scrim and DialogPanel are extensions on DialogScope, so they are called on the received
    // scope, and the scrim comes before the panel.
    dialogScope.Scrim()
    dialogScope.DialogPanel() {
        DiaryDialogLayout(
            content = content,
            dialogState = dialogState,
            onLeftClick = onLeftClick,
            onRightClick = onRightClick,
            leftButton = leftButton,
            rightButton = rightButton,
        )
    }
}

/**
 * 312 宽白色圆角卡片：文字（居中）→ 25 spacer → 横排按钮（左描边 / 右实心）。
 */
@Composable
private fun DiaryDialogLayout(
    content: String,
    dialogState: DialogState,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    leftButton: String,
    rightButton: String,
) {
    // This is the card's bottom padding, and the button row below reuses it as pad - 4.dp, a 28dp
    // inset on each side, so on the 312dp card the row's inner width is 312 - 2 × 28 = 256dp.
    val pad = 32.dp                  // 卡片底部内边距
    val padTop = 36.dp               // 卡片顶部内边距
    // This stays a plain Float and becomes sp only at the Text call, the same as btnTextSize.
    val textSize = 18f               // 正文字号
    // On the 312dp card, 38dp on each side leaves the message 312 - 76 = 236dp of width.
    // fillMaxWidth after the padding makes the text take all of it, so TextAlign.Center centres
    // each wrapped line within that width.
    val textHPad = 38.dp             // 正文水平内边距
    val actionsGap = 25.dp           // 正文与按钮行之间的间距
    val btnGap = 20.dp               // 两按钮间距
    val btnWidth = 120.dp            // 单按钮宽
    val btnHeight = 46.dp            // 单按钮高
    val btnTextSize = 17f            // 按钮文字字号

    // background comes before padding in the modifier chain, so the white rounded fill also covers
    // the padded area.
    Column(
        modifier = Modifier
            .width(312.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(top = padTop, bottom = pad),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = content,
            modifier = Modifier
                .padding(horizontal = textHPad, vertical = 0.dp)
                .fillMaxWidth(),
            color = AppColors.textPrimary(),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
        // This gap is fixed, so the card height is 36 + message height + 25 + 46 + 32, which is
        // the message height plus 139dp.
        Spacer(modifier = Modifier.height(actionsGap))
        // 横排按钮行：水平内边距 28，按钮间距 20
        Row(
            modifier = Modifier
                .padding(horizontal = pad - 4.dp, vertical = 0.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(btnGap),
            verticalAlignment = Alignment.Top,
        ) {
            // 左侧描边按钮
            Box(
                modifier = Modifier
                    .size(btnWidth, btnHeight)
                    .border(
                        width = 2.dp,
                        color = AppColors.primary(),
                        shape = CircleShape,
                    )
                    .noFeedbackClick {
                        // Visibility is cleared before the callback runs, so the callback sees the
                        // dialog already hidden, and if it sets dialogState.visible back to true
                        // the dialog stays open.
                        dialogState.visible = false
                        onLeftClick()
                    },
                contentAlignment = Alignment.Center,
            ) {
                // This is the outlined button, so the label uses the primary colour to match the
                // 2dp border, while the filled button on the right uses white text on a primary
                // background.
                Text(
                    text = leftButton,
                    color = AppColors.primary(),
                    fontSize = btnTextSize.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // 右侧实心按钮
            Box(
                modifier = Modifier
                    .size(btnWidth, btnHeight)
                    .background(AppColors.primary(), CircleShape)
                    .noFeedbackClick {
                        // This follows the same order as the left button: hide the dialog first,
                        // then run onRightClick.
                        dialogState.visible = false
                        onRightClick()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = rightButton,
                    color = Color.White,
                    fontSize = btnTextSize.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
