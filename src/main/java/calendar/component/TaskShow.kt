/*
 * Shows the tasks for one calendar day as swipeable cards, and pays out a weekly "dog food" reward
 * when a task is completed. TaskShow collects two database flows and merges them into TaskList,
 * which draws one TaskItem per record. Each TaskItem keeps its own status state (0 not started, 1
 * not completed, 2 completed, 3 overdue). Its LaunchedEffect refreshes that status through
 * TaskCheckEffect and then checkSpecialTaskState. Completing a task goes up to TaskShow's
 * handleClick, which updates the reward counters in CalendarPrefs, launches taskStateUpdate on IO
 * and opens GettingDogFoodDialog. Deleting a task goes through TaskShow to taskReset.
 */
package calendar.component

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.backstack.BackStackController
import app.calendar.model.CalendarData
import app.common.CalendarPrefs
import app.common.TimeUtils
import app.common.boundsInWindow
import app.data.OrdinaryTaskRecord
import app.data.TaskRecord
import app.dao.OrdinaryTaskRecordDao
import app.dao.TaskDao
import app.dialog.GettingDogFoodDialog
import app.theme2.AppColors
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.StringUtils
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.bean.GetDogFoodBean
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.navigation.AddCalendarTaskNavKey
import java.util.Calendar
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.composables.core.rememberDialogState

/**
 * 展示当前日期的任务界面
 */

@Composable
fun TaskShow(
    navigator: BackStackController,
    calendarData: CalendarData,
    currentTimeMillis: Long
) {
    // Both DAOs are remembered once per composition. The petDao instance is the TaskDao later
    // handed to taskStateUpdate and taskReset, and photoProfileDao is the OrdinaryTaskRecordDao
    // passed to taskStateUpdate.
    val taskDao = remember { AppDatabase.getInstance().petDao() }
    val photoProfileDao = remember { AppDatabase.getInstance().photoProfileDao() }
    // The flow is keyed on currentTimeMillis, so switching the displayed day builds a new query
    // instead of reusing the previous day's flow.
    val taskFlow = remember(currentTimeMillis) { taskDao.observeRecordsOfTypeOnDay(currentTimeMillis) }
    val taskAllFlow = remember { taskDao.observeTypeZeroRecords() }
    // collectAsState starts both lists as empty, so until the first emission the empty branch
    // below (NoRecord) is what gets drawn.
    val taskList = taskFlow.collectAsState(emptyList())
    val taskListAll = taskAllFlow.collectAsState(emptyList())

    // The dialog state and the reward amount live here, not in TaskItem, so the
    // GettingDogFoodDialog at the bottom of this function can show the amount from handleClick.
    // That dialog is composed on every pass, whichever branch is taken.
    val showProgressDialog = rememberDialogState(false)
    val dialogProgress = remember { mutableFloatStateOf(0f) }
    val coroutineScope = rememberCoroutineScope()

    // The key is needed because the lambda captures currentTimeMillis. Without it, the derived
    // list would keep filtering against the first day shown. It keeps every record from the
    // all-records flow whose startTime is at or before the displayed time.
    val specialTaskList = remember(currentTimeMillis) {
        derivedStateOf {
            taskListAll.value.filter {
                it.startTime <= currentTimeMillis
            }
        }
    }

    // The empty screen appears only when both lists are empty. A single entry in either list
    // switches to the card column.
    if (taskList.value.isEmpty() && specialTaskList.value.isEmpty()) {
        //显示没有任务记录的界面
        NoRecord {
            navigator.push(AddCalendarTaskNavKey.INSTANCE)
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            //任务列表
            TaskList(
                list = taskList.value,
                list1 = specialTaskList.value,
                calendarData = calendarData,
                currentTimeMillis = currentTimeMillis,
                onTaskCompleteClick = { transform, onComplete ->
                    //更新任务完成状态，加狗粮
                    fun handleClick() {
                        // The reward state is a week-scoped bean read from CalendarPrefs. It is
                        // mutated in place below and written back only when a reward is granted.
                        val realm = CalendarPrefs.dogFoodWeek
                        // countList holds the base reward for each weekly step. The amount paid is
                        // half the entry, so the steps give 5, 10, 20 … 320.
                        val countList = listOf(10, 20, 40, 80, 160, 320, 640)
                        val checkWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
                        // This local shadows the currentTimeMillis parameter. The reward
                        // bookkeeping uses the real clock, not the day being displayed.
                        val currentTimeMillis = System.currentTimeMillis()
                        // A change in the week-of-year number starts a fresh bean. Calendar week
                        // numbering depends on the device locale's first day of week.
                        if (realm.week != checkWeek) {
                            //不是同一周，重置数据。
                            LogUtils.d(
                                "重置计算周狗粮"
                            )
                            CalendarPrefs.dogFoodWeek = (
                                GetDogFoodBean(
                                    currentTimeMillis,
                                    1,
                                    checkWeek,
                                    0
                                )
                            )
                            // The first completion in a new week always pays countList[0] * 0.5 =
                            // 5.
                            dialogProgress.floatValue = countList[0] * 0.5f
                            CalendarPrefs.setDogFood(CalendarPrefs.dogFood + dialogProgress.floatValue)
                        } else {
                            //同一周的内容
                            if (TimeUtils.isSameDay(realm.lastDate, currentTimeMillis)) {
                                LogUtils.d(
                                    "加次数"
                                )
                                // A repeat completion on the same day keeps the same weekCount, so
                                // it pays the same step again.
                                realm.dayCount++
                            } else {
                                // The first completion on a new day moves one step up the list and
                                // restarts the daily counter at 1.
                                realm.weekCount++
                                realm.lastDate = currentTimeMillis
                                realm.dayCount = 1
                            }
                            // Only the first two completions of a day pay. For example,
                            // completions one and two on a day where weekCount is 2 each add
                            // countList[2] * 0.5 = 20, and the third adds nothing.
                            if (realm.dayCount <= 2) {
                                // weekCount indexes countList directly. For example, weekCount 3
                                // gives 80 * 0.5 = 40.
                                dialogProgress.floatValue = countList[realm.weekCount] * 0.5f
                                LogUtils.d(
                                    "获得狗粮 ${dialogProgress.floatValue}"
                                )

                                //添加狗粮到总数
                                CalendarPrefs.setDogFood(CalendarPrefs.dogFood + dialogProgress.floatValue)
                                // Persisting the bean here stores the new dayCount, weekCount and
                                // lastDate for the next click.
                                CalendarPrefs.dogFoodWeek = realm
                            } else {
                                // A zero amount makes the check below skip the dialog.
                                dialogProgress.floatValue = 0f
                            }
                        }
                        // The task update runs on IO whether or not a reward was paid. The dialog
                        // flag below is set without waiting for the update to finish.
                        coroutineScope.launch(Dispatchers.IO) {
                            taskStateUpdate(
                                transform,
                                taskDao,
                                onComplete,
                                photoProfileDao
                            )
                        }
                        // The dialog opens only for a non-zero amount. It displays the amount
                        // rounded to an int, and its onClose resets the amount to 0.
                        if (dialogProgress.floatValue != 0f) showProgressDialog.visible = true

                    }
                    handleClick()
                },
                onTaskDeleteClick = { task ->
                    coroutineScope.launch(Dispatchers.IO) {
                        // Deletion hands the record to TaskResetEffect on IO. Nothing else in this
                        // composable changes, so the list updates only through the observed flows.
                        taskReset(
                            taskDao,
                            task
                        )
                    }
                },
            )
            // The add button is shown below the list only when there is at least one task. The
            // empty state offers its own add action.
            Spacer(modifier = Modifier.height(16.dp))
            // The same navigation key as NoRecord, so both entry points open the same add-task
            // screen.
            AddButton { navigator.push(AddCalendarTaskNavKey.INSTANCE) }
        }
    }
    //进度加载弹窗
    GettingDogFoodDialog(
        dialogState = showProgressDialog,
        outsideClose = false,
        count = dialogProgress.floatValue.roundToInt(),
        onClose = {
            dialogProgress.floatValue = 0f
        }
    )
}

/**
 * 任务列表显示
 */
@Composable
private fun TaskList(
    list: List<TaskRecord>,
    list1: List<TaskRecord>,
    calendarData: CalendarData,
    currentTimeMillis: Long,
    onTaskCompleteClick: (transform: TaskRecord, onComplete: (() -> Unit)) -> Unit,
    onTaskDeleteClick: (TaskRecord) -> Unit
) {
    // The items are stacked with 6dp gaps and share the completion and deletion callbacks passed
    // down from TaskShow.
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start
    ) {
        // Records from list1 (the filtered all-records list) are drawn before the day's own
        // records.
        list1.forEach {
            TaskItem(
                transform = it,
                calendarData = calendarData,
                currentTimeMillis = currentTimeMillis,
                onCompleteClick = onTaskCompleteClick,
                onDeleteClick = onTaskDeleteClick
            )
        }
        // A record present in both lists is drawn twice, because nothing here removes duplicates.
        list.forEach {
            TaskItem(
                transform = it,
                calendarData = calendarData,
                currentTimeMillis = currentTimeMillis,
                onCompleteClick = onTaskCompleteClick,
                onDeleteClick = onTaskDeleteClick,
            )
        }
    }
}

/**
 * 有任务记录后的任务item
 *
 * @param transform 任务item数据
 * @param onCompleteClick 点击完成按钮，转发到对应的scope
 * @param onDeleteClick 点击删除按钮，转发到对应的scope
 */
@Composable
private fun TaskItem(
    transform: TaskRecord,
    calendarData: CalendarData,
    currentTimeMillis: Long,
    onCompleteClick: (transform: TaskRecord, onComplete: (() -> Unit)) -> Unit,
    onDeleteClick: (TaskRecord) -> Unit,
) {
    // The ViewModel is scoped to the hosting activity, so cellBounds written here is the same
    // instance other screens of that activity read. The cast requires the host to be a
    // ComponentActivity.
    val mainViewModel: PublicViewModel = viewModel(LocalActivity.current as ComponentActivity)

    // This holds only the initial status. Later values come from the LaunchedEffect below and from
    // the completion callback.
    val taskStatus = remember { mutableIntStateOf(transform.status) }
    // The effect reruns when the displayed day or the record object changes, so a status computed
    // for another day is replaced.
    LaunchedEffect(currentTimeMillis, transform) {
        // Only the hour and minute of the record's start are kept. The date comes from
        // calendarData below.
        val date = TimeUtils.toHourMinute(transform.startTime)
        // Each of lunar's year, month and day falls back to 0 when lunar is null. The result is
        // the record's clock time placed on that date.
        val startTime = TimeUtils.toMillis(
            calendarData.lunar?.year ?: 0,
            calendarData.lunar?.month ?: 0,
            calendarData.lunar?.day ?: 0,
            date.first,
            date.second,
        )
        // TaskCheckEffect runs first and may write taskStatus. The special-task check after it
        // runs second, so for tasks it handles, its result wins.
        withContext(Dispatchers.IO) {
            TaskCheckEffect(
                task = transform,
                savedTime = startTime,
                state = taskStatus
            ).invoke()
        }
        // The callback logs and overwrites the item's status with 1 or 3.
        checkSpecialTaskState(transform) {
            LogUtils.d("checkSpecialTaskState name= ${transform.taskName} $it")
            taskStatus.intValue = it
        }
    }

    // The delete panel is 60dp wide with a 4dp gap. Their sum is the full reveal distance in
    // pixels.
    val maxSwipeDistance: Dp = 60.dp
    val spaceDistance = 4.dp
    val density = LocalDensity.current
    // This is converted once with the density at first composition.
    val maxSwipeDistancePx = remember {
        // dp 转换为像素
        with(density) { (maxSwipeDistance + spaceDistance).toPx() }
    }

    // offset is the swipe distance in pixels, kept between 0 and maxSwipeDistancePx by the drag
    // handler.
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The offset maps to a 0–1 progress value. For example, an offset of half the reveal
        // distance gives 0.5, which shrinks the card by 32dp and gives 30dp to the delete panel.
        val progress = (offset.value / maxSwipeDistancePx).coerceIn(0f, 1f)
        // The delete action counts as fully open from 99% onward.
        val isProgress = progress >= 0.99f

        // The card width, the gap and the delete panel all scale with progress. Their total is
        // always maxWidth: (maxWidth − 64dp·p) + 4dp·p + 60dp·p.
        val maxWidth = maxWidth

        // pointerInput is keyed on Unit, so the detector is installed once. It only touches the
        // remembered offset and scope.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            scope.launch {
                                // Release rules: at 0, nothing moves. At or above 80% of the
                                // reveal distance, or anywhere above 50px, the row settles open.
                                // At 50px or below, it closes. For example, with a 192px reveal
                                // distance, a release at 40px closes and a release at 100px opens.
                                when {
                                    offset.value == 0f -> {
                                        // 恢复原位
                                        offset.animateTo(
                                            targetValue = 0f,
                                            animationSpec = tween(durationMillis = 200)
                                        )
                                    }

                                    offset.value >= maxSwipeDistancePx * 0.8f -> {
                                        // 固定展开状态
                                        offset.animateTo(
                                            targetValue = maxSwipeDistancePx,
                                            animationSpec = tween(durationMillis = 300)
                                        )
                                    }

                                    offset.value <= 50f -> {
                                        // 恢复原位
                                        offset.animateTo(
                                            targetValue = 0f,
                                            animationSpec = tween(durationMillis = 200)
                                        )
                                    }

                                    else -> {
                                        // 固定展开状态
                                        offset.animateTo(
                                            targetValue = maxSwipeDistancePx,
                                            animationSpec = tween(durationMillis = 300)
                                        )
                                    }
                                }
                            }
                        },
                        onDragCancel = {
                            scope.launch {
                                // 取消时恢复原位
                                offset.animateTo(
                                    targetValue = 0f,
                                    animationSpec = tween(durationMillis = 200)
                                )
                            }
                        }
                    ) { change, dragAmount ->
                        change.consume()
                        // Each drag event adds half the finger movement, clamped to the range. For
                        // example, a 100px drag adds 50px. A positive x movement opens the row and
                        // a negative one closes it.
                        scope.launch {
                            val newOffset =
                                (offset.value + dragAmount / 2).coerceIn(0f, maxSwipeDistancePx)
                            offset.snapTo(newOffset)
                        }
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //主任务 item
            Box(
                modifier = Modifier
                    .width(maxWidth - (maxSwipeDistance + spaceDistance) * progress)
                    .height(58.dp)
                    .background(AppColors.taskItemBackground, RoundedCornerShape(8.dp))
                    .padding(start = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Statuses 2 and 3 switch the task name to the highlight colour.
                    Text(
                        text = transform.taskName,
                        // 未开始(0)、未完成(1)用普通颜色
                        color = if (taskStatus.intValue == 0 || taskStatus.intValue == 1) AppColors.normalTextColor else AppColors.highlightTextColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(Modifier.height(6.dp))
                    // A duration of −1 shows a fixed label instead of a time range.
                    if (transform.duration == -1) {
                        Text(
                            text = stringResource(R.string.task_completion_time_item_0),
                            color = AppColors.highlightTextColor,
                            fontSize = 8.sp,
                        )
                    } else {
                        // The start hour and minute are recomputed only when startTime changes.
                        val date = remember(transform.startTime) {
                            TimeUtils.toHourMinute(transform.startTime)
                        }
                        // The end shown is durationAlias hours after the start hour, wrapped past
                        // midnight, with the same minutes.
                        Text(
                            text = stringResource(
                                R.string.time_start_to_end,
                                date.first,
                                date.second,
                                (date.first + transform.duration) % 24,
                                date.second
                            ),
                            color = AppColors.highlightTextColor,
                            fontSize = 8.sp,
                        )
                    }
                }

                // This logs on every recomposition of the card.
                LogUtils.d("name= ${transform.taskName} state = ${taskStatus.intValue}")
                // The right side of the card is chosen by the local taskStatus, not by
                // transform.status. The two can differ after the effects above run.
                when (taskStatus.intValue) {
                    // 未开始
                    0 -> {
                        // A not-started task shows the same pill as one in progress, but tapping
                        // it only shows a toast.
                        Box(
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .onGloballyPositioned {
                                    // This reports the pill's window bounds to the guide on every
                                    // layout pass. The helper checks transform.status, not the
                                    // displayed status.
                                    highlightGuideCompleted(
                                        transform,
                                        mainViewModel,
                                        it
                                    )
                                }
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color(0xFFFF898D),
                                            Color(0xFFFF6C71)
                                        )
                                    ),
                                    shape = CircleShape
                                )
                                .align(Alignment.CenterEnd)
                                .padding(horizontal = 16.dp, vertical = 5.dp)
                                .noFeedbackClick { showNotStartedToast() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                AsyncImage(
                                    model = R.drawable.ic_task_click_complete,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = stringResource(R.string.the_task_has_not_started_yet),
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }

                    // 未完成
                    1 -> {
                        // Only this state can trigger completion.
                        Box(
                            modifier = Modifier
                                .padding(end = 6.dp)
                                .onGloballyPositioned {
                                    // This sends the same bounds to the guide, under the same
                                    // conditions, as the status-0 branch.
                                    highlightGuideNotStarted(
                                        transform,
                                        mainViewModel,
                                        it
                                    )
                                }
                                .background(
                                    brush = Brush.verticalGradient(
                                        listOf(
                                            Color(0xFFFF898D),
                                            Color(0xFFFF6C71)
                                        )
                                    ),
                                    shape = CircleShape
                                )
                                .align(Alignment.CenterEnd)
                                .padding(horizontal = 16.dp, vertical = 5.dp)
                                .noFeedbackClick {
                                    // The callback handed to TaskShow sets this card to 2. It is
                                    // invoked later from taskStateUpdate, not at the tap.
                                    onCompleteClick(transform) {
                                        taskStatus.intValue = 2
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                AsyncImage(
                                    model = R.drawable.ic_task_click_complete,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                Text(
                                    text = stringResource(R.string.click_to_complete),
                                    color = Color.White,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }

                    // 已完成
                    2 -> {
                        // Completed and overdue tasks show only an image on the right and have no
                        // click action.
                        AsyncImage(
                            model = R.drawable.ic_task_complete,
                            contentDescription = null,
                            modifier = Modifier
                                .size(100.dp, 58.dp)
                                .align(Alignment.CenterEnd),
                            contentScale = ContentScale.FillHeight
                        )
                    }

                    // 超时未完成
                    3 -> {
                        AsyncImage(
                            model = R.drawable.ic_task_failure,
                            contentDescription = null,
                            modifier = Modifier
                                .size(100.dp, 58.dp)
                                .align(Alignment.CenterEnd),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }
            }

            // The gap grows from 0 to 4dp with progress, so nothing separates the card and the
            // panel while closed.
            Spacer(Modifier.width(spaceDistance * progress))

            // The panel grows from 0 to 60dp wide. Its click is enabled only when fully open, so a
            // partly revealed panel cannot delete.
            Box(
                modifier = Modifier
                    .width(maxSwipeDistance * progress)
                    .height(58.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFFF4444))
                    .noFeedbackClick(
                        delayMs = 200,
                        enabled = isProgress,
                    ) {
                        // This passes the record up to TaskShow, which resets it on IO. The swipe
                        // offset is not reset here.
                        onDeleteClick(transform)
                    },
                contentAlignment = Alignment.Center
            ) {
                // The icon and label are drawn only at full width, so the narrow panel stays empty
                // while opening.
                if (isProgress) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        AsyncImage(
                            model = R.drawable.ic_task_delete,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = stringResource(R.string.delete),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

private fun highlightGuideNotStarted(
    task: TaskRecord,
    mainViewModel: PublicViewModel,
    layoutCoordinates: LayoutCoordinates
) {
    // The guide highlight requires the guide flag, a task named exactly like the guide example
    // string, and a stored status of 1.
    if (CalendarPrefs.showCalendarGuide && task.taskName == StringUtils.getString(R.string.guide_example_1) && task.status == 1) {
        // This writes the card's window bounds into slot 6 of the shared cellBounds, with a 6
        // start padding passed to boundsInWindow.
        mainViewModel.cellBounds[6] = layoutCoordinates.boundsInWindow(startPadding = 6f)
    }
}

private fun taskStateWatch(
    transform: TaskRecord,
    startTime: Long,
    taskState: MutableIntState
) {
    if (transform.status == 1) {
        return
    }
    val isSpecialTask =
        transform.type == 1 && transform.status != 2

    if (isSpecialTask) {
        val taskStartTimeMillis = startTime
        taskState.intValue =
            if (taskStartTimeMillis < System.currentTimeMillis()) 1
            else 0
    } else {
        taskState.intValue = transform.status
    }
}

/**
 * 检查已开始的普通任务是否超时，并更新任务状态
 */
private suspend fun checkSpecialTaskState(
    transform: TaskRecord,
    action: (status: Int) -> Unit
) = withContext(Dispatchers.IO) {
    // This skips records that are not type 1, are already completed, or have not started yet. This
    // time is the record's own startTime, not the date-adjusted time computed in TaskItem.
    val taskStartTimeMillis = transform.startTime
    if (transform.type != 1 || transform.status == 2 || taskStartTimeMillis >= System.currentTimeMillis()) {
        return@withContext
    }

    val completeTimeMillis = System.currentTimeMillis()
    // A duration of −1 gives the task a 24-hour window (86 400 000 ms) from its start.
    if (transform.duration == -1) {
        if (taskStartTimeMillis + 86400000 < completeTimeMillis) {
            // The database write and callback happen only on a change into 3. An already-overdue
            // record just returns.
            if (transform.status != 3) {
                transform.status = 3
                AppDatabase.getInstance().petDao().updateRecord(transform)
                action(3)
            }
            LogUtils.d(
                11111
            )
            return@withContext
        }
    } else {
        // Otherwise the deadline is start plus duration hours. For example, a 09:00 start with
        // duration 2 expires at 11:00, and a check at 11:01 marks it 3.
        val saveCompleteTimeMillis = taskStartTimeMillis + transform.duration * 3600000
        if (saveCompleteTimeMillis < completeTimeMillis) {
            if (transform.status != 3) {
                transform.status = 3
                AppDatabase.getInstance().petDao().updateRecord(transform)
                action(3)
            }
            LogUtils.d(
                2222
            )
            return@withContext
        }
    }
    // A started, unexpired task is set to 1 and saved on every check. The callback runs on the IO
    // context.
    transform.status = 1
    action(1)
    LogUtils.d(3333)
    AppDatabase.getInstance().petDao().updateRecord(transform)
}


/**
 * 更新任务完成状态
 *
 * @param transform 直接修改任务数据
 * @param taskDao 需要保存更新的任务数据
 * @param onComplete 完成后更新界面状态
 * @param photoProfileDao 保存相片记录
 */
private suspend fun taskStateUpdate(
    transform: TaskRecord,
    taskDao: TaskDao,
    onComplete: () -> Unit,
    photoProfileDao: OrdinaryTaskRecordDao
) {
    // A special task in progress is marked complete; an ordinary task gets a completion record for
    // the day. onComplete then flips the item to 2 (completed).
    TaskCompletionEffect(transform, taskDao, onComplete, photoProfileDao).invoke()
}

/**
 * 重置任务状态
 *
 * @param taskDao 需要保存更新的任务数据
 * @param task 需要重置的任务
 */
private suspend fun taskReset(
    taskDao: TaskDao,
    task: TaskRecord,
) {
    // The whole reset, including any database writes, is done by TaskResetEffect. The caller has
    // already moved this onto Dispatchers.IO.
    TaskResetEffect(taskDao, task).invoke()
}

/**
 * This is a full-width 50dp button with an icon and a label. Every tap calls addClick.
 */
@Composable
fun AddButton(addClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(
                AppColors.addButtonBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .noFeedbackClick { addClick() },
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AsyncImage(
                model = R.drawable.ic_add,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.add_task),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * This reuses the same string as the not-started pill's label, shown as a short toast.
 */
private fun showNotStartedToast() {
    ToastUtils.showShort(
        R.string.the_task_has_not_started_yet
    )
}

/**
 * This performs the same check and write as highlightGuideNotStarted, and both target slot 6.
 */
private fun highlightGuideCompleted(
    task: TaskRecord,
    mainViewModel: PublicViewModel,
    layoutCoordinates: LayoutCoordinates
) {
    if (
        CalendarPrefs.showCalendarGuide &&
        task.taskName == StringUtils.getString(R.string.guide_example_1) &&
        task.status == 1
    ) {
        mainViewModel.cellBounds[6] = layoutCoordinates.boundsInWindow(startPadding = 6f)
    }
}
