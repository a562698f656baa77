/*
 * Renders a calendar header: a weekday row, an expandable month view and a collapsed week strip,
 * each drawn as rows of day cells. Calender owns two PagerStates, one paging months and one paging
 * weeks. Its LaunchedEffects keep both pagers aligned with the view model's expanded flag,
 * selected day and selected/current year and month. Page mapping, data loading and selection are
 * left to CalenderViewModel; this code only turns pages into year/month pairs and writes them back
 * through applyYearMonth. Toggling sets the syncing flag, and it is cleared once the mode-change
 * effect has repositioned a pager; while it is set, settled-page and week-page title updates are
 * skipped.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLocale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.throttledClickable
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import app.calendar.model.CalendarData
import app.calendar.model.CalendarMonth
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs
import app.theme2.AppColors

/**
 * Horizontal inset shared by the weekday row, the month grid and the week row, so their seven
 * columns line up under one another.
 */
val edgePadding = 10.dp
/**
 * Zero gap between pages, used by both the month pager and the week pager.
 */
val pageSpacing = 0.dp

/**
 * 顶部日历主组件。
 *
 * 这里同时维护两套分页器：
 * - 长日历分页器：管理“月”滚动
 * - 短日历分页器：管理“周”滚动
 *
 * 核心目标不是单纯渲染，而是让“滚动位置 / 展开折叠 / 选中日期 / barTitle”
 * 这四者在任何交互下都保持一致，因此这里包含了一层很重的状态同步逻辑。
 */
@Composable
fun Calender(expanded: Boolean, viewModel: CalenderViewModel) {
    // The month pager opens on the page for the current year and month, clamped by
    // getInitialMonthPage. Its page count is read from the view model through a lambda, so the
    // pager picks up a changed count.
    val longCalenderState = rememberPagerState(
        initialPage = getInitialMonthPage(viewModel),
        initialPageOffsetFraction = 0f,
        pageCount = { viewModel.longPages() },
    )
    // The week pager opens on the week holding the selected day. With no selection it opens on
    // today when the current month is today's month, and on day 1 otherwise.
    val shortCalenderState = rememberPagerState(
        initialPage = getInitialWeekPage(viewModel),
        initialPageOffsetFraction = 0f,
        pageCount = { viewModel.shortPages() },
    )

    // When this composable leaves composition the syncing flag is cleared, so a toggle cut short
    // mid-way does not leave title syncing switched off.
    DisposableEffect(Unit) {
        disposeCalenderEffect(viewModel, this)
    }

    // Runs once on entry and only ever expands the model when the caller asks for it; a false
    // expanded argument never collapses it.
    LaunchedEffect(Unit) {
        if (expanded && !viewModel.isExpanded()) {
            viewModel.setExpanded(true)
        }
    }

    val today = viewModel.today()
    // Keyed on today, so it reruns whenever the view model reports a new today value; a null value
    // does nothing.
    LaunchedEffect(today) {
        if (today == null) return@LaunchedEffect
        val year = today.year
        val month = today.month
        val day = today.day
        val monthPage = viewModel.pageOf(year, month)
        // Only the week page is clamped into minPage..maxPage here; the month page goes to the
        // pager unclamped.
        val weekPage = viewModel.pageOfDay(year, month, day)
            .coerceIn(viewModel.minPage(), viewModel.maxPage())

        try {
            // Today's year and month are written before the scrolls so that the title already
            // shows them while the pagers move.
            syncCalendarDate(viewModel, year, month)
            // The pager of the visible mode moves with a suspending scrollToPage. The hidden one
            // only gets a scroll request clamped into its own page count, which is skipped when
            // that count is zero.
            if (viewModel.isExpanded()) {
                longCalenderState.scrollToPage(monthPage)
                scrollToPageSafely(shortCalenderState, weekPage)
            } else {
                shortCalenderState.scrollToPage(weekPage)
                scrollToPageSafely(longCalenderState, monthPage)
            }
            // Today's year and month are written again after the scrolls, so the result does not
            // depend on any page listener that ran while the scrolls were under way.
            syncCalendarDate(viewModel, year, month)
            // Both current pages are read here; the values are not used.
            longCalenderState.currentPage
            shortCalenderState.currentPage
        } finally {
            // The token is reported in finally, so the view model hears of the jump to today even
            // when the scroll is cancelled or throws.
            viewModel.onTodayPage(today.token)
        }
    }

    /* 作用：监听长日历滑动
     * 逻辑：页面变化仅更新标题。
     * 选中周只能由真实日期选择更新（点击 / 进入自动选中）。
     */
    val isExpanded = viewModel.isExpanded()
    // Restarts when the mode changes and only collects while expanded. Each distinct visible month
    // page becomes the selected and current year/month, but the selected day is left as it is.
    LaunchedEffect(longCalenderState, isExpanded) {
        if (!viewModel.isExpanded()) return@LaunchedEffect
        snapshotFlow { getVisiblePageIndex(longCalenderState) }
            .distinctUntilChanged()
            .collect { page ->
                onPageChanged(viewModel, page)
            }
    }

    /* 作用：监听短日历折叠时只在页面稳定后补齐标题同步 */
    LaunchedEffect(shortCalenderState, isExpanded) {
        // Only collects while collapsed. settledPage changes once a swipe comes to rest, and
        // onPageSettled drops the value while a toggle is still syncing.
        if (viewModel.isExpanded()) return@LaunchedEffect
        snapshotFlow { shortCalenderState.settledPage }
            .distinctUntilChanged()
            .collect { settledPage ->
                onPageSettled(viewModel, shortCalenderState, settledPage)
            }
    }

    // Each new selected day makes its lunar year and month the selected and current pair. A null
    // day, or a day without lunar data, is ignored.
    LaunchedEffect(Unit) {
        snapshotFlow { viewModel.selectedDay() }
            .collect { selectedDay ->
                onSelectionChanged(viewModel, selectedDay)
            }
    }

    // Moves the week pager to the week holding the selected day, but only when it is not already
    // on it. This avoids a redundant scroll request after a tap inside the visible week.
    LaunchedEffect(shortCalenderState) {
        snapshotFlow { viewModel.selectedDay() }
            .collect { selectedDay ->
                onPagerSelectionChanged(viewModel, shortCalenderState, selectedDay)
            }
    }

    // Keyed on the model's expanded flag, so it runs on entry and on every toggle.
    LaunchedEffect(viewModel.isExpanded()) {
        if (!viewModel.isExpanded()) {
            val targetYear = viewModel.selectedYear()
            val targetMonth = viewModel.selectedMonth()
            val selectedLunar = viewModel.selectedDay()?.lunar
            // Picks the day whose week to show when collapsing. It is the selected day if that day
            // lies in the selected year and month, else today if the month is today's, else day 1.
            // For example, a selection in another month while browsing a month that is not today's
            // lands on the week holding day 1.
            val targetDay = if (selectedLunar != null && selectedLunar.year == targetYear && selectedLunar.month == targetMonth) {
                selectedLunar.day
            } else if (targetYear == viewModel.todayYear() && targetMonth == viewModel.todayMonth()) {
                viewModel.todayDay()
            } else {
                1
            }
            val weekPage = viewModel.pageOfDay(targetYear, targetMonth, targetDay)
                .coerceIn(viewModel.minPage(), viewModel.maxPage())
            shortCalenderState.scrollToPage(weekPage)
            // The week page's own year and month are written back, and only then is syncing
            // cleared, so onPageSettled sees the final page.
            selectPage(viewModel, weekPage)
            viewModel.setSyncing(false)
            return@LaunchedEffect
        }

        // When expanding, the month pager jumps to the selected month. The year and month that
        // pageToYearMonth gives for that page are then written back as selected and current.
        val page = viewModel.pageOf(viewModel.selectedYear(), viewModel.selectedMonth())
        longCalenderState.scrollToPage(page)
        val pageYearMonth = viewModel.pageToYearMonth(page)
        syncCalendarDate(viewModel, pageYearMonth.first, pageYearMonth.second)
        viewModel.setSyncing(false)
    }

    // animateContentSize animates the height change between the six-row month grid and the single
    // week row.
    val columnModifier = Modifier
        .fillMaxWidth()
        .animateContentSize()

    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The year/month controller above the weekday row is shown only when the expanded argument
        // is true.
        WeekBar(expanded = expanded, viewModel = viewModel, longCalenderState = longCalenderState)

        // Both AnimatedVisibility blocks follow the model's flag, not the expanded argument, so
        // exactly one of the month view and the week strip is targeted visible at a time.
        AnimatedVisibility(
            visible = viewModel.isExpanded(),
            enter = expandVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing
                )
            ) + fadeIn(animationSpec = tween(durationMillis = 300))
        ) {
            CalenderExpandedContent(
                viewModel = viewModel,
                expanded = expanded,
                longCalenderState = longCalenderState,
                scope = this
            )
        }

        // The collapsed week strip uses the same 300 ms expand-and-fade enter as the month view.
        AnimatedVisibility(
            visible = !viewModel.isExpanded(),
            enter = expandVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing
                )
            ) + fadeIn(animationSpec = tween(durationMillis = 300))
        ) {
            CalenderCollapsedContent(viewModel = viewModel, shortCalenderState = shortCalenderState, scope = this)
        }

        /**
         * 有展开切换
         */
        val toggleModifier = Modifier
            .fillMaxWidth()
            .throttledClickable(enabled = !expanded) { toggleExpanded(viewModel) }

        // The toggle row is only clickable when the expanded argument is false, and
        // throttledClickable guards it against rapid repeats.
        Box(
            modifier = toggleModifier.padding(top = 16.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The arrow rotation animates to 180 degrees while expanded and to 0 while collapsed,
            // over the same 300 ms as the content transition.
            val rotation = animateFloatAsState(
                targetValue = if (viewModel.isExpanded()) 180f else 0f,
                animationSpec = tween(
                    durationMillis = 300,
                    easing = FastOutSlowInEasing
                ),
                label = "calender_toggle_rotate"
            )

            /**
             * 作用：展开/收起按钮
             * 逻辑：底部居中显示，带 180 度旋转动画
             */

            if (!expanded) {
                AsyncImage(
                    model = R.drawable.ic_show_calender,
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp, 4.dp)
                        .graphicsLayer {
                            // The rotation state is read inside the graphicsLayer block, so
                            // animation frames update the layer without recomposing the image.
                            applyRotation(rotation, this)
                        }
                )
            }
        }
    }
}

/**
 * Hosts the month view while expanded, passing the pager state through to LongCalender.
 */
@Composable
private fun CalenderExpandedContent(
    viewModel: CalenderViewModel,
    expanded: Boolean,
    longCalenderState: PagerState,
    scope: AnimatedVisibilityScope
) {
    LongCalender(viewModel, expanded, longCalenderState)
}
/**
 * Hosts the week strip while collapsed.
 */
@Composable
private fun CalenderCollapsedContent(
    viewModel: CalenderViewModel,
    shortCalenderState: PagerState,
    scope: AnimatedVisibilityScope
) {
    ShortCalender(viewModel, shortCalenderState)
}
private fun getAnimatedFloatValue(state: State<Float>): Float {
    return state.value
}

/**
 * Syncing is set before the flag flips, so settled-page and week-page title updates stay off until
 * the mode-change effect has repositioned the pager.
 */
private fun toggleExpanded(viewModel: CalenderViewModel) {
    viewModel.setSyncing(true)
    viewModel.setExpanded(!viewModel.isExpanded())
}

private fun applyRotation(rotationState: State<Float>, scope: GraphicsLayerScope) {
    scope.rotationZ = getAnimatedFloatValue(rotationState)
}

/**
 * Returns the dispose result that clears syncing, for the DisposableEffect in Calender.
 */
private fun disposeCalenderEffect(viewModel: CalenderViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        viewModel.setSyncing(false)
    }
}

/**
 * Turns a visible month page into its year and month and writes them as both selected and current.
 */
private fun onPageChanged(viewModel: CalenderViewModel, page: Int) {
    val pageYearMonth = viewModel.pageToYearMonth(page)
    syncCalendarDate(viewModel, pageYearMonth.first, pageYearMonth.second)
}

private fun onPageSettled(viewModel: CalenderViewModel, shortCalenderState: PagerState, settledPage: Int) {
    // Ignored while a toggle is syncing; otherwise the settled week page is clamped and its year
    // and month are applied.
    if (viewModel.isSyncing()) return
    selectPage(viewModel, settledPage.coerceIn(viewModel.minPage(), viewModel.maxPage()))
}

private fun onSelectionChanged(viewModel: CalenderViewModel, selectedDay: CalendarData?) {
    // Only the lunar year and month are used here; the day itself is handled by the pager
    // selection listener.
    val lunar = selectedDay?.lunar ?: return
    syncCalendarDate(viewModel, lunar.year, lunar.month)
}

private fun onPagerSelectionChanged(viewModel: CalenderViewModel, shortCalenderState: PagerState, selectedDay: CalendarData?) {
    val lunar = selectedDay?.lunar ?: return
    // The week holding the day is clamped into minPage..maxPage before it is compared with the
    // pager's current page.
    val weekPage = viewModel.pageOfDay(lunar.year, lunar.month, lunar.day)
        .coerceIn(viewModel.minPage(), viewModel.maxPage())
    if (shortCalenderState.currentPage != weekPage) {
        scrollToPageSafely(shortCalenderState, weekPage)
    }
}

@Composable
private fun CalenderItem(
    viewModel: CalenderViewModel, item: CalendarData, expanded: Boolean, onClick: (CalendarData) -> Unit
) {
    // A cell without lunar data renders nothing at all.
    val lunar = item.lunar ?: return

    val isSelected = viewModel.isSelected(item)
    val isToday = with(viewModel) { item.isToday() }
    val inMonth = viewModel.isInMonth(item)

    val itemModifier = Modifier
        .width(22.dp)
        .throttledClickable { onItemClick(onClick, item) }

    Column(
        modifier = itemModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isSelected) {
            // For a selected cell the label takes the first match in this order: the today text,
            // then the select text while expanded, else the day number.
            val labelText = when {
                isToday -> stringResource(R.string.calender_today)
                expanded -> stringResource(R.string.calender_select)
                else -> lunar.day.toString()
            }
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .background(Color(0xFFFF6C71), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = labelText,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .background(Color.Transparent, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Unselected days outside the shown month are drawn grey and the rest black.
                Text(
                    text = lunar.day.toString(),
                    color = if (item.isOtherMonth) Color(0xFFAAAAAA) else Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // The day label line is left blank when dayLabel is null.
        Text(
            text = item.dayLabel ?: "",
            color = AppColors.textSecondary(),
            fontSize = 8.sp
        )

        Spacer(modifier = Modifier.height(6.dp))

        // The dot colour takes the first match in this order: in-month, then today, then default.
        // Today's dot only gets the selected ring colour when isInMonth is false for it.
        Box(
            modifier = Modifier
                .size(6.dp)
                .background(
                    when {
                        inMonth -> AppColors.accent()
                        isToday -> AppColors.selectedRing()
                        else -> AppColors.ringDefault()
                    },
                    CircleShape
                )
        )
    }
}

private fun onItemClick(onClick: (CalendarData) -> Unit, item: CalendarData) {
    onClick(item)
}

/**
 * 下拉列表的头部
 */
@Composable
private fun DateController(viewModel: CalenderViewModel) {
    // Year and month stepper shown above the weekday row while expanded. The outer arrows step the
    // year and the inner arrows step the month.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .background(AppColors.weekHeader(), RoundedCornerShape(10.dp))
            .padding(horizontal = 26.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = R.drawable.ic_task_year_sub,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .throttledClickable { previousYear(viewModel) }
        )

        Spacer(modifier = Modifier.width(16.dp))

        AsyncImage(
            model = R.drawable.ic_task_month_sub,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .throttledClickable { previousMonth(viewModel) }
        )

        Spacer(modifier = Modifier.width(20.dp))

        val displayLunar = viewModel.selectedDay()?.lunar
            ?.takeIf { it.year == viewModel.currentYear() && it.month == viewModel.currentMonth() }
        // The year comes from currentYear. The month and day come from the selected day when it lies
        // in the current month, else the current month and today's day. Zero padding gives e.g. year 5, month 3, day
        // 7 → "0005/03/07".
        val dateText = String.format(
            LocalLocale.current.platformLocale,
            "%04d/%02d/%02d",
            viewModel.currentYear(),
            displayLunar?.month ?: viewModel.currentMonth(),
            displayLunar?.day ?: viewModel.todayDay()
        )

        Text(dateText)

        Spacer(modifier = Modifier.width(20.dp))

        // The same left-pointing icons as the previous-month and previous-year buttons, turned 180
        // degrees to point forward.
        AsyncImage(
            model = R.drawable.ic_task_month_sub,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .rotate(180f)
                .throttledClickable { nextMonth(viewModel) }
        )

        Spacer(modifier = Modifier.width(16.dp))

        AsyncImage(
            model = R.drawable.ic_task_year_sub,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .rotate(180f)
                .throttledClickable { nextYear(viewModel) }
        )
    }
}

private fun previousYear(viewModel: CalenderViewModel) {
    // Steps the current year only; the month is unchanged and no range limit is applied.
    viewModel.setCurrentYear(viewModel.currentYear() - 1)
}

private fun previousMonth(viewModel: CalenderViewModel) {
    // Wraps across the year boundary: from month 1 of a year it moves to month 12 of the year
    // before.
    if (viewModel.currentMonth() == 1) {
        viewModel.setCurrentYear(viewModel.currentYear() - 1)
        viewModel.setCurrentMonth(12)
    } else {
        viewModel.setCurrentMonth(viewModel.currentMonth() - 1)
    }
}

private fun nextMonth(viewModel: CalenderViewModel) {
    // Wraps forward: from month 12 it moves to month 1 of the following year.
    if (viewModel.currentMonth() == 12) {
        viewModel.setCurrentYear(viewModel.currentYear() + 1)
        viewModel.setCurrentMonth(1)
    } else {
        viewModel.setCurrentMonth(viewModel.currentMonth() + 1)
    }
}

private fun nextYear(viewModel: CalenderViewModel) {
    viewModel.setCurrentYear(viewModel.currentYear() + 1)
}

/**
 * 下拉展开的日历 / 月历
 */
@Composable
private fun LongCalender(viewModel: CalenderViewModel, expanded: Boolean, longCalenderState: PagerState) {
    // With the expanded argument true it draws a single month for the current year and month,
    // loaded through produceState and redrawn when either changes. Nothing is drawn until that
    // data arrives. Otherwise the month pager is shown.
    if (expanded) {
        val monthYear = viewModel.currentYear()
        val monthMonth = viewModel.currentMonth()

        val monthData by produceState<CalendarMonth?>(initialValue = null, monthYear, monthMonth) {
            value = viewModel.loadMonthData(viewModel.currentYear(), viewModel.currentMonth())
        }

        /**
         * 加载完成前用背景占位
         */
        monthData?.let { data ->
            MonthGrid(data.days, viewModel, expanded)
        }
    } else {
        HorizontalPager(
            state = longCalenderState,
            modifier = Modifier.fillMaxWidth(),
            pageSpacing = pageSpacing
        ) { page ->
            LongCalenderPage(viewModel, expanded, page)
        }
    }
}

@Composable
fun LongCalenderPage(viewModel: CalenderViewModel, expanded: Boolean, page: Int) {
    // Maps the page to a year and month and loads that month. Until loading finishes the list is
    // empty, so MonthGrid draws six rows of blank cells.
    val pageInfo = viewModel.pageToYearMonth(page)
    val pageYear = pageInfo.first
    val pageMonth = pageInfo.second

    /**
     * 加载完成前用背景占位
     */
    val pageDays by produceState<List<CalendarData?>>(initialValue = emptyList(), page) {
        value = viewModel.loadMonthData(pageYear, pageMonth).days
    }

    MonthGrid(pageDays, viewModel, expanded)
}

@Composable
private fun MonthGrid(
    days: List<CalendarData?>,
    viewModel: CalenderViewModel,
    expanded: Boolean
) {
    val fixedWeeks = 6

    // Always lay out six week rows, padding missing weeks with empty cells.
    val normalizedWeeks: List<List<CalendarData?>> = remember(days) {
        val weeks: List<List<CalendarData?>> = days.chunked(7)
        if (weeks.size < fixedWeeks) {
            weeks + List(fixedWeeks - weeks.size) { List<CalendarData?>(7) { null } }
        } else {
            weeks
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = edgePadding),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        normalizedWeeks.forEach { week ->
            val fixedWeek = week.toMutableList()
            // The last chunk can be shorter than seven. For example, 31 days chunk into 7, 7, 7, 7
            // and 3, and the final row gets four null cells.
            repeat(7 - week.size) { fixedWeek.add(null) }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                fixedWeek.forEach { day ->
                    if (day == null) {
                        // An empty slot takes the same 22 dp width as a day cell, so SpaceBetween
                        // keeps each column aligned.
                        Box(Modifier.width(22.dp))
                    } else {
                        CalenderItem(viewModel, day, expanded) { data -> selectDay(viewModel, data) }
                    }
                }
            }
        }
    }
}

/**
 * Grid taps go straight to the view model's selection; the listeners in Calender then realign the
 * title and the week pager.
 */
private fun selectDay(viewModel: CalenderViewModel, item: CalendarData) {
    viewModel.onDaySelected(item)
}

/**
 * 短日历
 */
@Composable
private fun ShortCalender(viewModel: CalenderViewModel, shortCalenderState: PagerState) {
    // Week pager shown while collapsed; each page is one week loaded by index.
    HorizontalPager(
        state = shortCalenderState,
        modifier = Modifier.fillMaxWidth(),
        pageSpacing = pageSpacing
    ) { page ->
        ShortCalenderPage(viewModel, shortCalenderState, page)
    }
}

@Composable
private fun ShortCalenderPage(viewModel: CalenderViewModel, shortCalenderState: PagerState, page: Int) {
    // Called for every composed page, including neighbours laid out during a swipe, but only the
    // settled page writes the title.
    SyncCalendarBarFromCurrentWeekPage(viewModel, shortCalenderState, page)

    /**
     * 加载完成前用背景占位
     */
    val weekDays by produceState<List<CalendarData>>(initialValue = emptyList(), page) {
        // The row stays empty until the week's days have loaded.
        value = viewModel.loadWeekData(page)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = edgePadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        weekDays.forEach { day -> CalenderItem(viewModel, day, false) { data -> selectShortDay(viewModel, data) } }
    }
}

private fun selectShortDay(viewModel: CalenderViewModel, item: CalendarData) {
    viewModel.onDaySelected(item)
}

/**
 * 只在“折叠态”根据真正稳定停留的周页面同步 barTitle。
 */
/* 作用：
 * - 只在折叠态同步标题 */
@Composable
private fun SyncCalendarBarFromCurrentWeekPage(viewModel: CalenderViewModel, shortCalenderState: PagerState, page: Int) {
    // While a toggle is syncing, no page writes the title.
    if (viewModel.isSyncing()) return

    val currentWeekPage = shortCalenderState.settledPage.coerceIn(viewModel.minPage(), viewModel.maxPage())
    // Pages other than the clamped settled page return here, so only the one the pager rests on
    // updates the year and month.
    if (page != currentWeekPage) return

    val pageYearMonth = viewModel.pageToYearMonthValue(currentWeekPage)
    val pageYear = pageYearMonth.first
    val pageMonth = pageYearMonth.second

    // SideEffect defers the write until composition succeeds, so the model is not changed in the
    // middle of composing.
    SideEffect {
        applyYearMonth(viewModel, pageYear, pageMonth)
    }
}

/**
 * 星期状态
 */
@Composable
private fun WeekBar(expanded: Boolean, viewModel: CalenderViewModel, longCalenderState: PagerState) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (expanded) {
            DateController(viewModel)
            Spacer(modifier = Modifier.height(12.dp))
        }

        // Seven labels in Monday-first order. They use the same padding and SpaceBetween as the
        // day rows, so each label sits over one column.
        val dayOfWeeks = listOf(
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday,
            R.string.sunday,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = edgePadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            dayOfWeeks.forEach { day ->
                Text(
                    text = stringResource(day),
                    modifier = Modifier.size(22.dp),
                    textAlign = TextAlign.Center,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    color = AppColors.accent()
                )
            }
        }
    }
}

private fun getInitialWeekPage(viewModel: CalenderViewModel): Int {
    // Same fallback as the collapse path in Calender: the selected day, else today in today's
    // month, else day 1, then clamped into minPage..maxPage.
    val day = viewModel.selectedDay()?.lunar
    val year = day?.year ?: viewModel.currentYear()
    val month = day?.month ?: viewModel.currentMonth()
    val dayValue = day?.day ?: if (viewModel.currentYear() == viewModel.todayYear() && viewModel.currentMonth() == viewModel.todayMonth()) viewModel.todayDay() else 1
    return viewModel.pageOfDay(year, month, dayValue).coerceIn(viewModel.minPage(), viewModel.maxPage())
}

// Index of the visible page whose offset is closest to the viewport start.
private fun getVisiblePageIndex(pagerState: PagerState): Int {
    val layoutInfo = pagerState.layoutInfo
    val visiblePages = layoutInfo.visiblePagesInfo
    // Before any page has been laid out, the pager's currentPage is used instead.
    if (visiblePages.isEmpty()) return pagerState.currentPage

    // For example, with the viewport starting at 0 and pages at offsets -300 and 60, the page at
    // 60 is chosen.
    return visiblePages.minBy { abs(it.offset - layoutInfo.viewportStartOffset) }.index
}

internal fun scrollToPageSafely(pagerState: PagerState, page: Int) {
    if (pagerState.pageCount <= 0) return

    // requestScrollToPage does not suspend, so this can be called outside a coroutine. For
    // example, page 15 with 10 pages becomes page 9.
    pagerState.requestScrollToPage(page.coerceIn(0, pagerState.pageCount - 1))
}

internal fun selectPage(viewModel: CalenderViewModel, page: Int) {
    // Week pages map to a year and month through pageToYearMonthValue, then become both selected
    // and current.
    val pageYearMonth = viewModel.pageToYearMonthValue(page)
    val pageYear = pageYearMonth.first
    val pageMonth = pageYearMonth.second
    applyYearMonth(viewModel, pageYear, pageMonth)
}

/**
 * Kept as a separate name for call sites that align to a known year and month rather than to a
 * page.
 */
private fun syncCalendarDate(viewModel: CalenderViewModel, year: Int, month: Int) {
    applyYearMonth(viewModel, year, month)
}

private fun applyYearMonth(viewModel: CalenderViewModel, year: Int, month: Int) {
    // Each field is written only when it differs, so repeated calls with the same pair leave the
    // model untouched. Selected and current always end up equal.
    if (viewModel.selectedYear() != year) viewModel.setSelectedYear(year)
    if (viewModel.selectedMonth() != month) viewModel.setSelectedMonth(month)
    if (viewModel.currentYear() != year) viewModel.setCurrentYear(year)
    if (viewModel.currentMonth() != month) viewModel.setCurrentMonth(month)
}

private fun getInitialMonthPage(viewModel: CalenderViewModel): Int {
    // The current year and month's page is clamped into the month pager's page range.
    return viewModel.pageOf(viewModel.currentYear(), viewModel.currentMonth()).coerceIn(0, viewModel.longPages() - 1)
}
