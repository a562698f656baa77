package calendar

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.calendar.addtask.AddCalendarTaskScreen
import app.calendar.CalendarBuilder
import app.common.CalendarPrefs
import app.common.TimeUtils
import app.data.TaskRecord
import calendar.component.AddTaskDogFoodCard
import calendar.component.CalendarBar
import com.dorvoza.pettranslator.calendar.component.Calender
import calendar.component.TaskShow
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.calendar.R
import com.dorvoza.pettranslator.calendar.bean.GetDogFoodBean
import com.dorvoza.pettranslator.calendar.viewmodel.AddCalendarTaskViewModel
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.navigation.PetCalendarNavKey
import com.tencent.mmkv.MMKV
import imaging.ChannelUtils
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.ShadowMMKV

/** Tasks added on the calendar are listed on their day; completing one earns dog food by the weekly rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class CalendarTasksTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val now = Calendar.getInstance()
    private val complete get() = app.getString(R.string.click_to_complete)

    @Before
    fun setUp() {
        Utils.init(app)
        MMKV.initialize(app)
        MMKV.defaultMMKV()
        CalendarPrefs.setDogFood(0f)
        CalendarPrefs.dogFoodWeek = GetDogFoodBean(0, 0, 0, 0)
    }

    /** Adds a task through the add-task view model, as the add-task screen does, and waits for its row. */
    private fun addTask(name: String, repeatType: Int, reminderType: Int) {
        val model = AddCalendarTaskViewModel()
        model.taskName = name
        model.repeatType = repeatType
        model.reminderType = reminderType
        model.hour = now.get(Calendar.HOUR_OF_DAY)
        model.minute = now.get(Calendar.MINUTE)
        var saved = false
        model.saveTask(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)) { _, _ -> saved = true }
        awaitMain { saved }
    }

    /** Runs the main looper until the view model's callback has come back to it. */
    private fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Shows today's tasks as the calendar tab does under the month view. */
    private fun showToday() {
        val calendar = CalenderViewModel()
        val day = calendar.todayData()
        val navigator = BackStackController(NavigationState(PetCalendarNavKey.INSTANCE, NavBackStack<NavKey>(PetCalendarNavKey.INSTANCE)))
        val millis = TimeUtils.toMillis(calendar.todayYear, calendar.todayMonth, calendar.todayDay, 23, 59)
        compose.setContent { TaskShow(navigator, day, millis) }
        compose.waitForIdle()
    }

    private fun completeFirst() {
        compose.waitUntil(5_000) { compose.onAllNodesWithText(complete).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(complete)[0].performClick()
        compose.waitForIdle()
    }

    @Test
    fun twoTasksAreListedAndCompletingOneEarnsDogFood() {
        addTask("Walk the dog", repeatType = 0, reminderType = -1)
        addTask("Vet visit", repeatType = 1, reminderType = 6)
        showToday()
        compose.onNodeWithText("Walk the dog").assertExists()
        compose.onNodeWithText("Vet visit").assertExists()

        completeFirst()

        // The first completion of a week earns half of the first step (10).
        assertEquals(5f, CalendarPrefs.dogFood)
        compose.onNodeWithText(app.getString(R.string.get_dog_food_x, 5)).assertExists()
        val walk = runBlocking { AppDatabase.getInstance().petDao().getTodayRecords() }.first { it.taskName == "Walk the dog" }
        val record = runBlocking { AppDatabase.getInstance().photoProfileDao().findByTaskRecordId(walk.id!!) }
        assertEquals(walk.id, record?.taskRecordId)
    }

    @Test
    fun atMostTwoRewardsADay() {
        val week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        // Already rewarded twice today, on the third step of the week.
        CalendarPrefs.dogFoodWeek = GetDogFoodBean(System.currentTimeMillis(), 2, week, 3)
        CalendarPrefs.setDogFood(100f)
        addTask("Brush", repeatType = 0, reminderType = -1)
        showToday()

        completeFirst()

        // The third completion of the day earns nothing and shows no reward.
        assertEquals(100f, CalendarPrefs.dogFood)
        compose.onNodeWithText(app.getString(R.string.get_dog_food_x, 40)).assertDoesNotExist()
    }

    @Test
    fun aNewDayOfTheWeekMovesUpOneStep() {
        val week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        val twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L
        // Rewarded on an earlier day of this week, at the second step (20).
        CalendarPrefs.dogFoodWeek = GetDogFoodBean(twoDaysAgo, 2, week, 1)
        addTask("Brush", repeatType = 0, reminderType = -1)
        showToday()

        completeFirst()

        // The third step is 40: half of it is earned, and the day count starts over.
        assertEquals(20f, CalendarPrefs.dogFood)
        assertEquals(2, CalendarPrefs.dogFoodWeek.weekCount)
        assertEquals(1, CalendarPrefs.dogFoodWeek.dayCount)
    }

    @Test
    fun anExtraTaskSlotIsBoughtWithDogFood() {
        val model = AddCalendarTaskViewModel()
        var closed = false
        CalendarPrefs.setDogFood(600f)
        compose.setContent {
            Column {
                AddTaskDogFoodCard(model) { closed = true }
                // The ordinary-task limit the add-task bar checks a non-member against.
                Text("limit " + model.taskCountFlow.collectAsState().value)
            }
        }
        compose.onNodeWithText("limit 4").assertExists()
        val buy = app.getString(R.string.click_to_buy)

        // 600 is short of the 635 price: nothing is bought.
        compose.onNodeWithText(buy).performClick()
        compose.waitForIdle()
        assertEquals(600f, CalendarPrefs.dogFood)

        CalendarPrefs.setDogFood(700f)
        // The button takes one tap per 200 ms.
        Thread.sleep(300)
        compose.onNodeWithText(buy).performClick()
        awaitMain { closed }
        assertEquals(65f, CalendarPrefs.dogFood)
        // One more ordinary-task slot (repeat type 0) for the next seven days.
        val slots = runBlocking { AppDatabase.getInstance().petAlbumDao().countTasks(0, System.currentTimeMillis()) }
        assertEquals(1, slots)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("limit 5").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aNonMemberAtTheOrdinaryTaskLimitCannotAddAnother() {
        ChannelUtils.setChannel("huawei")
        CalendarPrefs.showCalendarGuide = false
        val tasks = AppDatabase.getInstance().petDao()
        runBlocking { tasks.getAll().forEach { tasks.deleteRecord(it) } }
        // Four ordinary tasks, plus any slot bought with dog food.
        val limit = 4 + runBlocking { AppDatabase.getInstance().petAlbumDao().countTasks(0, System.currentTimeMillis()) }
        repeat(limit) { addTask("Task $it", repeatType = 0, reminderType = -1) }
        var limited = -1
        // The screen's view models come from this owner, as the app's Hilt factory gives them.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        val navigator = BackStackController(NavigationState(PetCalendarNavKey.INSTANCE, NavBackStack<NavKey>(PetCalendarNavKey.INSTANCE)))
        compose.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                AddCalendarTaskScreen(navigator) { limited = it }
            }
        }
        compose.onNode(hasSetTextAction()).performTextInput("One more")
        compose.waitUntil(5_000) { compose.onAllNodesWithText(app.getString(R.string.daily_tasks_show, "${limit + 1}", "$limit")).fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(250)
        compose.onNodeWithText(app.getString(R.string.com)).performClick()
        compose.waitForIdle()

        // Short of the dog food for another slot, the task is refused.
        assertEquals(0, limited)
        assertEquals(limit, runBlocking { tasks.getAll() }.size)
        runBlocking { tasks.getAll().forEach { tasks.deleteRecord(it) } }
    }

    @Test
    fun theMonthViewShowsLunarDates() {
        val model = CalenderViewModel()
        compose.setContent { Calender(true, model) }
        compose.runOnUiThread { model.jumpToDate(2026, 2, 17) }

        // 17 February 2026 is the first day of the first lunar month, labelled with the month's name;
        // the next day is the second.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("正月").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("初二").assertExists()
        compose.onNodeWithText("2026/02/17").assertExists()
    }

    @Test
    fun theHeaderFollowsTheMonthShownAfterTheYearTurns() {
        val model = CalenderViewModel()
        compose.setContent { Calender(true, model) }
        compose.runOnUiThread { model.jumpToDate(2025, 12, 20) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("2025/12/20").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(250)

        // The header's icons: previous year, previous month, next month, next year.
        val icons = hasClickAction() and hasAnySibling(hasText("2025/12/20")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        compose.onAllNodes(icons)[2].performClick()
        compose.waitForIdle()

        // January 2026 is shown; the selected 20 December lies outside it, so the header shows the
        // shown month with today's day, not the selected day's month under the new year.
        compose.onNodeWithText("2026/12/20").assertDoesNotExist()
        compose.onNodeWithText(String.format(Locale.ROOT, "2026/01/%02d", model.todayDay())).assertExists()
    }

    @Test
    fun theYearMonthSheetKeepsTheSelectedDay() {
        // A day of March 2026 other than today's day of the month, the day the sheet must not fall back to.
        val day = if (now.get(Calendar.DAY_OF_MONTH) == 10) 11 else 10
        val selected = runBlocking { CalenderViewModel().loadMonthData(2026, 3) }.days
            .first { it?.lunar?.month == 3 && it.lunar?.day == day }
        var confirmed: Triple<Int, Int, Int>? = null
        compose.setContent { CalendarBar(2026, 3, selected, onDateSelected = { y, m, d -> confirmed = Triple(y, m, d) }) }

        compose.onNodeWithText(app.getString(R.string.calendar_year_month_format, 2026, 3)).performClick()
        compose.waitForIdle()
        Thread.sleep(250)
        compose.onNodeWithText(app.getString(R.string.confirm)).performClick()
        compose.waitForIdle()

        // Confirming without scrolling keeps the selected day.
        assertEquals(Triple(2026, 3, day), confirmed)
    }
}
