/*
 * Builds the screen for adding a calendar task: a scrolling form with name, info and time cards,
 * plus a date picker when repeat type is 1, and a bottom bar whose click runs onAddTaskClick. That
 * handler rejects a blank name, checks the per-type task limits against CalendarPrefs.dogFood, and
 * then shows a dialog, reports the limit through onLimitReached, or calls submitTask. submitTask
 * saves the task for the selected lunar date and pops the back stack. A guide overlay driven by
 * PublicViewModel.pageIndex and cellBounds sits over the form, and its step 6 inserts sample
 * records and leaves the screen.
 */
package app.calendar.addtask

import analytics.Analytics
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.backstack.BackStackController
import calendar.component.AddTaskBottomBar
import calendar.component.AddTaskCard
import calendar.component.AddTaskDogFoodCard
import calendar.component.AddTaskInfoCard
import calendar.component.AddTaskTimeCard
import calendar.component.TaskInput
import calendar.component.AddTaskTopBar
import calendar.component.AddTaskTitle
import app.common.CalendarPrefs
import app.common.boundsInWindow
import app.data.TaskRecord
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.component.Calender
import com.dorvoza.pettranslator.calendar.component.GuidePage
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel
import imaging.VipGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

@Composable
fun AddCalendarTaskScreen(navigator: BackStackController, onLimitReached: (Int) -> Unit = {}) {
    val activity = LocalActivity.current as ComponentActivity
    val model: AddCalendarTaskViewModel = hiltViewModel()
    val viewModel: CalenderViewModel = hiltViewModel()
    // Scoped to the activity rather than to this screen, so pageIndex and cellBounds outlive this
    // composable.
    val model1: PublicViewModel = viewModel(activity)
    val scope = rememberCoroutineScope()
    val dialogVisible = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs once when the screen enters composition. It stores the VipGate result in showDialog,
    // which later lets onAddTaskClick skip the limit checks. A pageIndex of -1 starts the guide at
    // step 2, the slot whose bounds the name card records.
    LaunchedEffect(Unit) {
        showDialog.setDialogShown(VipGate.checkVip(activity as ComponentActivity))
        if (model1.pageIndex == -1) {
            model1.pageIndex = 2
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding(),
    ) {
        AddTaskTopBar(
            onBack = { navigatorBack(navigator) }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0xFFFAFAFA))
                .padding(horizontal = 12.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(6.dp))
            // Writes the card's window bounds into cellBounds[2] on every layout so the guide can
            // point at it. The callback comes before padding, so the recorded bounds include the
            // 16dp padding.
            TaskNameInput(
                model,
                modifier = Modifier
                    .onGloballyPositioned { layoutCoordinates ->
                        model1.cellBounds[2] = layoutCoordinates.boundsInWindow(bottomPadding = 0f)
                    }
                    .padding(16.dp),
            )
            AddTaskInfoCard(model)

            AddTaskTimeCard(model)

            // The calendar is shown only for repeat type 1, yet submitTask reads
            // viewModel.selectedData() for every type.
            if (model.repeatType == 1) {
                CalendarContent(viewModel)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
        // 625 is the threshold compared with CalendarPrefs.dogFood, and the four counts come from
        // the bottom bar.
        AddTaskBottomBar(
            model,
            onClick = { commonTaskCount, commonTaskLimit, specialTaskCount, specialTaskLimit ->
                onAddTaskClick(lifecycleOwner, model, 625, onLimitReached, showDialog, viewModel, navigator, dialogVisible, commonTaskCount, commonTaskLimit, specialTaskCount, specialTaskLimit)
            },
        )
    }

    // Both an outside tap and the card's own close callback clear dialogVisible.
    if (dialogVisible.isDialogVisible()) {
        Dialog(onDismissRequest = { dialogVisible.hideDialog() }) {
            TaskDialogContent(model) { dialogVisible.hideDialog() }
        }
    }
    GuidePage(model1.pageIndex, model1.cellBounds, { scope.launch { model1.closeGuide() } }) { index ->
        model1.onGuideStep(index, scope, model, navigator)
    }
}

private fun MutableState<Boolean>.hideDialog() {
    setDialogVisible(false)
}

@Composable
private fun TaskDialogContent(model: AddCalendarTaskViewModel, onClose: () -> Unit) {
    AddTaskDogFoodCard(model, onClose)
}

@Composable
private fun TaskNameInput(model: AddCalendarTaskViewModel, modifier: Modifier) {
    AddTaskCard(modifier) {
        AddTaskTitle(R.string.give_this_mission_aname)
        Spacer(modifier = Modifier.height(8.dp))
        TaskInput(text = model.taskName) {
            // The budget is 20 units, so 20 letters or 10 other characters fit. Digits and spaces
            // cost 2 each, so "ab12" costs 1+1+2+2 = 6.
            val maxByteLength = 20
            var result = ""
            var currentBytes = 0

            // ASCII letters count as one unit, every other character as two
            for (char in it) {
                val charSize = if (char in 'a'..'z' || char in 'A'..'Z') 1 else 2

                if (currentBytes + charSize <= maxByteLength) {
                    result += char
                    currentBytes += charSize
                } else {
                    // Stops at the first character that would overflow, so a later letter that
                    // would still fit is dropped too. For "abcdefghijklmnopqrs12", the 19 letters
                    // use 19 units, the '1' would reach 21, and the result is the 19 letters.
                    break
                }
            }
            model.taskName = result
        }
    }
}

@Composable
private fun CalendarContent(viewModel: CalenderViewModel) {
    AddTaskCard {
        Calender(expanded = true, viewModel = viewModel)
    }
}

/**
 * Order matters: the blank-name check runs first, then the showDialog bypass, then the limit for
 * repeat type 0, then the limit for repeat type 1.
 */
private fun onAddTaskClick(
    lifecycleOwner: LifecycleOwner,
    model: AddCalendarTaskViewModel,
    constraint: Int,
    block: (Int) -> Unit,
    showDialog: MutableState<Boolean>,
    viewModel: CalenderViewModel,
    navigator: BackStackController,
    dialogVisible: MutableState<Boolean>,
    commonTaskCount: Int,
    commonTaskLimit: Int,
    specialTaskCount: Int,
    specialTaskLimit: Int,
) {
    val buriedPoint = Analytics.getBuriedPoint("AddCalendarTask", lifecycleOwner)
    if (model.taskName.isBlank()) {
        ToastUtils.showShort(R.string.no_task_name)
        return
    }
    // When showDialog holds true, the task is submitted without looking at any counts or limits.
    if (showDialog.isSubmitting()) {
        submitTask(viewModel, model, navigator, buriedPoint)
    } else if (model.repeatType == 0 && commonTaskCount >= commonTaskLimit) {
        if (CalendarPrefs.dogFood < constraint) {
            ToastUtils.showShort(R.string.no_common_tasks_count)
            block(0)
        } else {
            dialogVisible.setDialogVisible(true)
        }
    } else {
        if (model.repeatType == 1 && specialTaskCount >= specialTaskLimit) {
            if (CalendarPrefs.dogFood < constraint) {
                ToastUtils.showShort(R.string.no_special_tasks_count)
                block(1)
            } else {
                dialogVisible.setDialogVisible(true)
            }
            return
        }
        // Repeat types other than 0 and 1 reach this call with no limit check.
        submitTask(viewModel, model, navigator, buriedPoint)
    }
}

private fun submitTask(
    viewModel: CalenderViewModel,
    model: AddCalendarTaskViewModel,
    navigator: BackStackController,
    buriedPoint: BuriedPoint,
) {
    // If nothing is selected or it has no lunar date, the method only toasts. Nothing is saved and
    // the screen stays open.
    val calendarData = viewModel.selectedData()
    val lunarDate = calendarData?.lunar
    if (lunarDate == null) {
        ToastUtils.showShort(R.string.no_select_date)
        return
    }
    model.saveTask(
        lunarDate.year,
        lunarDate.month,
        lunarDate.day
    ) { first, second ->
        trackTaskDetail(buriedPoint, first, second)
    }
    // The pop follows saveTask directly in this method. It does not wait for the tracking
    // callback.
    navigator.pop()
}

private fun trackTaskDetail(
    buriedPoint: BuriedPoint,
    first: Int,
    second: Int
) {
    // Only first == -1 gives the first label and only second == 0 gives the first task-type label.
    // Every other value gives the second label.
    val completionTimeStr = if (first == -1) "全天" else "6小时完成"
    val taskTypeStr = if (second == 0) "普通任务" else "特殊任务"
    // Each of the three events is flushed on its own. "Detail" joins both labels with '&'.
    buriedPoint.trackParams("TaskCompletionTime", completionTimeStr).flush()
    buriedPoint.trackParams("ASpecialTask", taskTypeStr).flush()
    buriedPoint.trackParams("Detail", "$completionTimeStr&$taskTypeStr").flush()
}

private fun PublicViewModel.onGuideStep(
    index: Int,
    scope: CoroutineScope,
    model: AddCalendarTaskViewModel,
    navigator: BackStackController,
) {
    // Only index 6 seeds data. Every index, 6 included, is stored in pageIndex at once, before the
    // IO work finishes.
    if (index == 6) {
        scope.launch(Dispatchers.IO) {
            // Today's date at 18:00:00.000 in the default time zone.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 18)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val currentTimeMillis = System.currentTimeMillis()
            val string = StringUtils.getString(R.string.guide_example_1)
            // The three records differ only in the fifth argument (2, then 1, then 3). All share
            // one creation timestamp taken before the inserts.
            model.taskDao.insertRecord(TaskRecord(string,  6, 1, calendar.timeInMillis, 2, -1, -1, currentTimeMillis))
            model.taskDao.insertRecord(TaskRecord(string,  6, 1, calendar.timeInMillis, 1, -1, -1, currentTimeMillis))
            model.taskDao.insertRecord(TaskRecord(string,  6, 1, calendar.timeInMillis, 3, -1, -1, currentTimeMillis))

            // The pop is switched back to Main after all three inserts.
            withContext(Dispatchers.Main) {
                navigator.pop()
            }
        }
    }
    pageIndex = index
}

/**
 * These four accessors only read or write value. showDialog and dialogVisible are separate states,
 * so isSubmitting reads the VipGate result, not dialog visibility.
 */
private fun MutableState<Boolean>.isDialogVisible(): Boolean {
    return value
}

private fun MutableState<Boolean>.setDialogVisible(tab: Boolean) {
    value = tab
}

private fun MutableState<Boolean>.isSubmitting(): Boolean {
    return value
}

private fun MutableState<Boolean>.setDialogShown(tab: Boolean) {
    value = tab
}

private fun navigatorBack(navController: BackStackController) {
    navController.pop()
}
