/*
 * Builds the task-info part of the add-task form: a completion-time choice and a special-task
 * choice, each shown as two CheckBoxItem options in a rounded row. Each option reads one
 * AddCalendarTaskViewModel field to decide whether it is checked, and writes that field when
 * picked, so the view model holds the selection. The entry point gets a PublicViewModel scoped to
 * the activity and passes both models down. After layout, each section stores its window bounds in
 * publicViewModel.cellBounds, in slots 3 and 4. A help icon on the second section flips a
 * remembered flag that opens a dialog with a hint.
 */
package calendar.component

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.boundsInWindow
import app.theme2.AppColors
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel

@Composable
fun AddTaskInfoCard(viewModel: AddCalendarTaskViewModel) {
    // The cast assumes the host is a ComponentActivity; a null or different activity throws here.
    val activity = LocalActivity.current as ComponentActivity
    // Passing the activity as owner means this composable gets the same PublicViewModel instance
    // as any other composable in this activity that asks for it the same way.
    val publicViewModel = viewModel<PublicViewModel>(viewModelStoreOwner = activity)
    AddTaskCard(modifier = Modifier.padding(16.dp)) {
        AddTaskInfoCardContent(publicViewModel, viewModel)
    }
}

@Composable
private fun ColumnScope.AddTaskInfoCardContent(
    publicViewModel: PublicViewModel,
    viewModel: AddCalendarTaskViewModel
) {
    // The callback runs after each layout pass and on position changes, so slot 3 follows this
    // column's current bounds, computed by boundsInWindow with 16f.
    Column(
        modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
            publicViewModel.cellBounds[3] = layoutCoordinates.boundsInWindow(16f)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddTaskTitle(R.string.task_completion_time)
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(AppColors.containerColor(), RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Picking this option also resets hour and minute to 0 before setting reminderType to
            // -1. The second option sets only reminderType to 6 and leaves hour and minute as they
            // are. Any other reminderType value shows neither option checked.
            CheckBoxItem(
                checked = viewModel.reminderType == -1,
                textRes = R.string.task_completion_time_item_0,
                modifier = Modifier.weight(1f),
                onCheck = {
                    viewModel.hour = 0
                    viewModel.minute = 0
                    viewModel.reminderType = -1
                }
            )
            CheckBoxItem(
                checked = viewModel.reminderType == 6,
                textRes = R.string.task_completion_time_item_1,
                modifier = Modifier.weight(1f),
                onCheck = {
                    viewModel.reminderType = 6
                }
            )
        }
    }
    // This gap lies outside both measured columns, so neither slot 3 nor slot 4 includes it.
    Spacer(modifier = Modifier.height(16.dp))
    // run limits isShowDialog to the second section. remember keeps the flag across
    // recompositions, but it starts again at false once this content leaves composition.
    run {
        val isShowDialog = remember { mutableStateOf(false) }
        // Same bounds pattern as the first section, recorded in slot 4.
        Column(
            modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                publicViewModel.cellBounds[4] = layoutCoordinates.boundsInWindow(16f)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AddTaskTitle(
                title = R.string.whether_it_is_aspecial_mission,
                icon = R.drawable.ic_task_help,
                onIconClick = {
                    isShowDialog.value = true
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(AppColors.containerColor(), RoundedCornerShape(10.dp))
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // repeatType 1 checks the first option and 0 the second. Both options write only
                // repeatType, and any other value leaves both unchecked.
                CheckBoxItem(
                    checked = viewModel.repeatType == 1,
                    textRes = R.string.task_type_1,
                    modifier = Modifier.weight(1f),
                    onCheck = {
                        viewModel.repeatType = 1
                    }
                )
                CheckBoxItem(
                    checked = viewModel.repeatType == 0,
                    textRes = R.string.task_type_0,
                    modifier = Modifier.weight(1f),
                    onCheck = {
                        viewModel.repeatType = 0
                    }
                )
            }
        }
        // The dialog exists only while the flag is true. Its content has no close control, so the
        // only way to close it is onDismissRequest, for example a back press or a tap outside,
        // which clears the flag.
        if (isShowDialog.value) {
            Dialog(
                onDismissRequest = {
                    isShowDialog.value = false
                },
                content = {
                    SpecialTaskHelpContent()
                }
            )
        }
    }
}

/**
 * The special-task hint shown by the help icon: a white rounded card with the hint text.
 */
@Composable
private fun SpecialTaskHelpContent() {
    Box(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(20.dp))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The colour is fixed to black to stay readable on the white card, whatever theme is
        // active.
        Text(
            text = stringResource(R.string.task_type_hint),
            color = Color.Black,
            fontSize = 14.sp
        )
    }
}
