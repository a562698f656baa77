/*
 * Builds a task-calendar screen in Jetpack Compose. It shows a white title bar above a scrolling
 * area that holds a date bar, a month calendar and the task list for the chosen day, with a
 * first-use guide drawn over everything. Date selection lives in a Hilt-provided
 * CalenderViewModel: CalendarBar, Calender and TaskShow read from it, and taps feed back through
 * jumpToDate and reload. Guide progress (step index and recorded cell bounds) lives in a
 * PublicViewModel scoped to the hosting activity, so it is shared beyond this composable. Card,
 * Title and TopBar are small layout helpers the screen composes.
 */
package com.dorvoza.pettranslator.calendar.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.backstack.BackStackController
import app.common.CalendarPrefs
import app.common.TimeUtils
import app.common.withStatusBarPadding
import app.theme2.AppColors
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.component.Calender
import com.dorvoza.pettranslator.calendar.component.GuidePage
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.PublicViewModel
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.navigation.AddCalendarTaskNavKey
import com.dorvoza.pettranslator.navigation.PetCalendarNavKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import calendar.component.CalendarBar
import calendar.component.TaskShow

/**
 * 日历页面
 * @param navigator 返回栈控制器
 * @param homeNavigator 返回栈控制器(首页使用)
 */
@Composable
fun CalendarScreen(
    navigator: BackStackController,
    homeNavigator: BackStackController
) {
    val scrollState = rememberScrollState()
    val model = hiltViewModel<CalenderViewModel>()
    // Precondition: the screen must be hosted in a ComponentActivity, or this cast throws.
    val activity = LocalActivity.current as ComponentActivity
    // Passing the activity as owner scopes PublicViewModel to the activity, so guide state
    // outlives this screen leaving composition and is shared with other composables in the same
    // activity.
    val home: PublicViewModel = viewModel(activity)
    val scope = rememberCoroutineScope()

    //页面销毁时释放
    DisposableEffect(Unit) {
        // Releases the view model when this composable leaves composition.
        onDispose { model.release() }
    }
    // Reading the current key here and passing it as the effect key restarts the effect below
    // whenever the route changes.
    val state = navigator.state.currentKey
    //如果当前路由为 PetCalendarNavKey  不进行释放
    LaunchedEffect(state) {
        // Covers the case where another page is pushed while this screen stays composed, so
        // onDispose has not run; on returning to PetCalendarNavKey nothing is released.
        if (navigator.state.currentKey != PetCalendarNavKey.INSTANCE) {
            model.release()
        }
    }
    Column(
        modifier = Modifier.Companion
            .fillMaxSize().background(Color.White).withStatusBarPadding().navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar()
        // weight(1f) gives this column only the height left after the 50dp TopBar, which gives
        // verticalScroll a bounded viewport.
        Column(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .weight(1f)
                .background(AppColors.pageBackground())
                .padding(horizontal = 12.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // The bar gets the selected year, month and day from the model; picking a date calls
            // jumpToDate, and the today button reloads the model.
            CalendarBar(
                model.selectedYear(), model.selectedMonth(), model.selectedData(),
                onDateSelected = model::jumpToDate,
                onToday = {
                    //点击今日按钮
                    model.reload()
                })
            Spacer(modifier = Modifier.height(12.dp))
            Card(modifier = Modifier.padding(top = 16.dp).padding(horizontal = 14.dp)) {
                Calender(false, model)
            }
            Title(stringResource(R.string.today_s_task))
            Column(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //获取选中数据对象
                val date =
                    model.selectedData() ?: model.todayData()
                //获取日历选中项的信息
                val calendarInfo = date.lunar
                //获取 calendarInfo 对应的 年/月/日
                val year = calendarInfo?.year ?: model.todayYear()
                // Each field falls back to today separately, so if lunar is null all three come
                // from today.
                val month = calendarInfo?.month ?: model.todayMonth()
                val day = calendarInfo?.day ?: model.todayDay()
                //将其转换为毫秒
                val millis = TimeUtils.toMillis(year, month, day, 23, 59)
                TaskShow(homeNavigator, date, millis)
            }
        }
    }
    //新手引导
    GuidePage(home.pageIndex, home.cellBounds,
        {
            // closeGuide runs in the composition-bound scope, so it is cancelled if the screen
            // leaves composition before it finishes.
            scope.launch {
                //加载数据
                home.closeGuide()
            }
        },
        {
            //更新引导页索引
            home.pageIndex = it
            // Step 2 overrides the index just set with -1 before opening the add-task page on the
            // home back stack.
            if (it == 2) {
                //通过 homeNavigator 跳转到添加任务页面
                home.pageIndex = -1
                homeNavigator.push(AddCalendarTaskNavKey.INSTANCE)
            }
            //引导最后一步
            if (it == 8) {
                // After the final step, invalid pet records are deleted on the IO dispatcher, then
                // the code switches back to Main to clear the shared bounds and turn the guide
                // flag off.
                scope.launch((Dispatchers.IO)) {
                    //删除所有
                    AppDatabase.getInstance().petDao().deleteInvalidRecords()
                    withContext(Dispatchers.Main) {
                        home.cellBounds.clear()
                        //设置为 false
                        CalendarPrefs.showCalendarGuide = false
                    }
                }
            }
        }
    )
}

/**
 * 封装 Card 统一处理的圆角 + 白色背景
 */
@Composable
fun Card(
    modifier: Modifier = Modifier.padding(horizontal = 14.dp, vertical = 16.dp),
    content: @Composable (BoxScope.() -> Unit),
) {
    // The white rounded background is applied before the caller's modifier, so caller padding
    // lands inside the white area. The screen passes 16dp top and 14dp horizontal padding in place
    // of the default 14dp horizontal and 16dp vertical.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(20.dp))
            .then(modifier),
        contentAlignment = Alignment.Companion.TopStart,
        content = content
    )
}

/**
 * Left-aligned 12sp section label with 12dp space above and 8dp below.
 */
@Composable
fun Title(title: String) {
    Row(
        modifier = Modifier.padding(top = 12.dp, bottom = 8.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(title, color = AppColors.textColor(), fontSize = 12.sp)
    }
}

/**
 * Fixed 50dp white bar with the task-management string centred in it.
 */
@Composable
fun TopBar() {
    Box(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .height(50.dp).background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.task_management),
            color = AppColors.textColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
