/*
 * Renders the bottom panel of the add-task screen, with two count labels above a confirm button.
 * Four count flows on AddCalendarTaskViewModel are collected as Compose state, so the labels
 * recompose whenever a count changes. A one-time effect asks VipGate for a flag that replaces the
 * second figure of each label with "max". The panel stores its window bounds in the
 * activity-scoped PublicViewModel, and a throttled tap passes the four current counts to onClick
 * as Ints.
 */
package calendar.component

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.boundsInWindow
import app.common.throttledClickable
import app.theme2.AppColors
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel
import imaging.VipGate

@Composable
fun AddTaskBottomBar(viewModel: AddCalendarTaskViewModel, onClick: (Int, Int, Int, Int) -> Unit) {
    val activity = LocalActivity.current as ComponentActivity
    // Scoped to the activity rather than to this composable, so this PublicViewModel instance and
    // its cellBounds map are shared with anything else hosted by that activity.
    val publicViewModel: PublicViewModel = viewModel(
        viewModelStoreOwner = activity,
        extras = activity.defaultViewModelCreationExtras
    )
    // Starts false, so the real task and reminder counts are shown until the VIP check below
    // completes.
    val isFlag = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, this runs once when the bar enters composition and is cancelled if the bar
    // leaves before the check returns.
    LaunchedEffect(Unit) {
        val isVip = VipGate.checkVip(
            activity
        )
        isFlag.setFlag(isVip)
    }
    val dayCount by viewModel.dayCountFlow.collectAsState()
    val memberCount by viewModel.memberCountFlow.collectAsState()
    val taskCount by viewModel.taskCountFlow.collectAsState()
    val reminderCount by viewModel.reminderCountFlow.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(111.dp)
            .onGloballyPositioned {
                // This runs again on every layout pass, so the entry under key 5 is overwritten
                // with the latest bounds, adjusted by the four offsets passed to boundsInWindow.
                val r = it.boundsInWindow(-4f, -4f, 0f, -10f)
                publicViewModel.cellBounds.put(5, r)
            }
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 28.dp, vertical = 8.dp)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart
        ) {
            // With repeatType 0 the day figure shown is one more than the stored count, so a
            // dayCount of "3" is displayed as 4. Other repeat types show the count unchanged.
            Text(
                text = stringResource(
                    R.string.daily_tasks_show,
                    if (viewModel.repeatType == 0) (dayCount.toInt() + 1).toString() else dayCount,
                    if (isFlag.isFlag()) "max" else taskCount
                ),
                modifier = Modifier.align(Alignment.CenterStart),
                color = AppColors.textColor(),
                fontSize = 12.sp,
            )

            // Mirrors the label above for repeatType 1, so a memberCount of "2" is displayed as 3.
            // The reminder count gives way to "max" under the same flag.
            Text(
                text = stringResource(
                    R.string.special_missions_show,
                    if (viewModel.repeatType == 1) (memberCount.toInt() + 1).toString() else memberCount,
                    if (isFlag.isFlag()) "max" else reminderCount
                ),
                modifier = Modifier.align(Alignment.CenterEnd),
                color = AppColors.textColor(),
                fontSize = 12.sp,
            )
        }
        Box(
            modifier = Modifier
                .size(width = 343.dp, height = 46.dp)
                .background(AppColors.buttonColor(), CircleShape)
                .align(Alignment.CenterHorizontally)
                .throttledClickable {
                    // Passes the raw counts, without the +1 the labels may add, in the order day,
                    // task, member, reminder.
                    onClick.invoke(
                        dayCount.toInt(), taskCount.toInt(),
                        memberCount.toInt(), reminderCount.toInt()
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.com),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }

    }
}

private fun MutableState<Boolean>.isFlag(): Boolean {
    return value
}
private fun MutableState<Boolean>.setFlag(isFlag:Boolean) {
    value=isFlag
}
