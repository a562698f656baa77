/*
 * Builds the task time section of the add-task screen: a titled card that, when the view model's
 * reminderType is not -1, shows an hour and minute wheel picker, and always shows a summary row
 * for the chosen time span. The picker keeps its own wheel states and reports each new selection
 * through a callback. The card turns those reports into writes to viewModel.hour and
 * viewModel.minute. The summary row reads the same two fields, so it follows the picker once a
 * selection is reported.
 */
package calendar.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import app.theme2.AppColors
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel

/**
 * AddTaskTimeCard（任务时间）
 */
@Composable
fun AddTaskTimeCard(viewModel: AddCalendarTaskViewModel) = AddTaskCard(
    modifier = Modifier
        .padding(16.dp)
        .animateContentSize(),
) {
    AddTaskTitle(R.string.task_select_time_title)
    // A reminderType of -1 leaves the picker out, and the same check below makes the summary show
    // a fixed string instead of times.
    if (viewModel.reminderType != -1) {
        Spacer(Modifier.height(8.dp))
        // Keyed on viewModel, so the lambda handed to the picker stays the same object across
        // recompositions and is rebuilt only for a different view model.
        val updateTime = remember(viewModel) {
            { hour: Int, minute: Int ->
                viewModel.hour = hour
                viewModel.minute = minute
            }
        }
        AddTaskTimeSelect(updateTime)
    }
    // 时间段
    Spacer(Modifier.height(6.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(AppColors.cardBackground(), RoundedCornerShape(10.dp))
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.task_select_time_hint),
            color = AppColors.hintText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.width(16.dp))
        Text(
            text = if (viewModel.reminderType == -1) {
                stringResource(R.string.task_completion_time_item_0)
            } else {
                // The span always runs six hours from the start with the same minute: hour 9,
                // minute 30 gives "09:30 ~ 15:30". Because the picker offers hours 0 to 17, an end
                // hour from a picker value stays between 6 and 23.
                String.format(
                    "%02d:%02d ~ %02d:%02d",
                    viewModel.hour,
                    viewModel.minute,
                    viewModel.hour + 6,
                    viewModel.minute,
                )
            },
            color = AppColors.primaryText(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Draws an hour wheel and a minute wheel between up and down arrows, and calls onChange with their
 * numeric values whenever the selected index of either wheel changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddTaskTimeSelect(onChange: (Int, Int) -> Unit) {
    // Eighteen two-digit labels, "00" to "17", so hours 18 to 23 cannot be picked here.
    val hoursList = remember {
        List(18) { String.format("%02d", it) }.toMutableStateList()
    }
    val minuteList = remember {
        // Sixty labels, "00" to "59".
        List(60) { String.format("%02d", it) }.toMutableStateList()
    }

    // Each wheel gets its own state from the same helper, and its computePageIndex value indexes
    // into hoursList or minuteList below.
    val hoursState = MyValueSelectStateKt.rememberMyValueSelectState(currentComposer, 0)
    val minuteState = MyValueSelectStateKt.rememberMyValueSelectState(currentComposer, 0)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(219.dp)
            .background(AppColors.cardBackground(), RoundedCornerShape(10.dp))
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        AsyncImage(
            model = R.drawable.ic_task_arrow_up,
            contentDescription = null,
            modifier = Modifier.size(10.dp)
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Extra sizes and colors passed to the wheel alongside the textSize and textColor used
            // for the selected item; each wheel keeps its own remembered lists.
            val fontSizeList = remember {
                listOf(12.sp, 10.sp).toMutableStateList()
            }
            val fontColorList = remember {
                listOf(AppColors.hintText(), AppColors.hintText()).toMutableStateList()
            }
            MyValueSelector(
                values = hoursList,
                state = hoursState,
                circular = true,
                textSizes = fontSizeList,
                textSize = 16.sp,
                textColors = fontColorList,
                textColor = AppColors.primaryText(),
                itemHeightExtra = 30.dp,
                selectedItemFontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.width(16.dp))
            // Five colons sized 10, 12, 16 (semi-bold, primary color), 12 and 10 are spread over
            // the full row height, mirroring the sizes given to the wheels so the separator lines
            // up with their rows.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(10.dp)
                    .offset(y = (-4).dp),
                verticalArrangement = Arrangement.SpaceBetween ,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = ":", color = AppColors.hintText(), fontSize = 10.sp)
                Text(text = ":", color = AppColors.hintText(), fontSize = 12.sp)
                Text(text = ":", color = AppColors.primaryText(), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(text = ":", color = AppColors.hintText(), fontSize = 12.sp)
                Text(text = ":", color = AppColors.hintText(), fontSize = 10.sp)
            }
            Spacer(Modifier.width(16.dp))
            val fontSizeListMinute = remember {
                listOf(12.sp, 10.sp).toMutableStateList()
            }
            val fontColorListMinute = remember {
                listOf(AppColors.hintText(), AppColors.hintText()).toMutableStateList()
            }
            MyValueSelector(
                values = minuteList,
                state = minuteState,
                circular = true,
                textSizes = fontSizeListMinute,
                textSize = 16.sp,
                textColors = fontColorListMinute,
                textColor = AppColors.primaryText(),
                itemHeightExtra = 30.dp,
                selectedItemFontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(16.dp))
        // The same arrow drawable as at the top, turned 180 degrees to point down.
        AsyncImage(
            model = R.drawable.ic_task_arrow_up,
            contentDescription = null,
            modifier = Modifier
                .size(10.dp)
                .rotate(180f)
        )
        // Keyed on both selected indices, so it runs again whenever either wheel moves to a new
        // item. The labels are parsed back to numbers, e.g. hour index 9 gives "09" and then 9,
        // and the null checks skip the call until both wheels have a list state.
        LaunchedEffect(hoursState.computePageIndex(),minuteState.computePageIndex()) {
            if (hoursState.getListState() != null && minuteState.getListState() != null) {
                val hour = hoursList[hoursState.computePageIndex()].toInt()
                val minute = minuteList[minuteState.computePageIndex()].toInt()
                onChange(hour, minute)
            }
        }
    }
}
