package com.dorvoza.pettranslator.diary

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.test.core.app.ApplicationProvider
import analytics.Analytics
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import app.data.PetDiary
import com.blankj.utilcode.util.Utils
import com.ralbenex.accountservices.AccountConfig
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.diary.ui.AddPetDiaryContent
import com.dorvoza.pettranslator.diary.ui.PetDiaryScreen
import com.dorvoza.pettranslator.diary.viewmodel.AddPetDiaryViewModel
import com.dorvoza.pettranslator.navigation.AddPetDiaryNavKey
import com.dorvoza.pettranslator.navigation.PetDiaryNavKey
import imaging.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import testing.ShadowMMKV

/** Job 10: a diary written on the add page is saved and listed; a non-member with three diaries gets the membership page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], qualifiers = "w411dp-h891dp-xxhdpi")
class PetDiaryTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val state = NavigationState(PetDiaryNavKey.INSTANCE, NavBackStack<NavKey>(PetDiaryNavKey.INSTANCE))

    @Before
    fun setUp() {
        Utils.init(app)
        ChannelUtils.setChannel("huawei")
        // As BaseApp does once the privacy notice is agreed: the membership page is SubscriptionActivity.
        AccountConfig.peekInstance().featureConfig.launch(SubscriptionActivity::class.java)
        // The database outlives a test: start from no diaries.
        val dao = AppDatabase.getInstance().petDiaryDao()
        runBlocking { dao.observeAll().first().forEach { dao.delete(it) } }
        val navigator = BackStackController(state)
        // AddPetDiaryScreen takes this model from Hilt and shows AddPetDiaryContent with it.
        val model = AddPetDiaryViewModel()
        rule.setContent {
            val point = remember { Analytics.getBuriedPoint("PetNote", rule.activity) }
            NavDisplay(
                entries = state.toEntries(entryProvider {
                    entry<PetDiaryNavKey> { PetDiaryScreen(navigator) }
                    entry<AddPetDiaryNavKey> { AddPetDiaryContent(model, point, navigator, {}) { navigator.pop(); model.reset() } }
                }),
                onBack = { navigator.pop() },
            )
        }
        rule.waitForIdle()
    }

    // The add button is the list page's last clickable; taps closer than 200 ms apart are dropped.
    private fun tapAdd() {
        Thread.sleep(250)
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.waitForIdle()
    }

    @Test
    fun aWrittenDiaryIsListed() {
        tapAdd()
        assertEquals(AddPetDiaryNavKey(-1), state.routerStack.last())
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Park day")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Chased a ball")
        Thread.sleep(250)
        rule.onNodeWithText(app.getString(R.string.com)).performClick()

        // Saving (on the IO dispatcher, then back on the main looper) returns to the list, which shows the new diary.
        val end = System.currentTimeMillis() + 5_000
        while (state.routerStack.last() != PetDiaryNavKey.INSTANCE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertEquals(PetDiaryNavKey.INSTANCE, state.routerStack.last())
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Park day").fetchSemanticsNodes().isNotEmpty() }
        val saved = runBlocking { AppDatabase.getInstance().petDiaryDao().observeAll().first() }.first { it.diary.title == "Park day" }
        assertEquals("Chased a ball", saved.diary.content)
    }

    @Test
    fun aNonMemberWithThreeDiariesGetsTheMembershipPage() {
        runBlocking {
            repeat(3) { AppDatabase.getInstance().petDiaryDao().insertWithImages(PetDiary("Day $it", "", it.toLong(), it.toLong()), emptyList()) }
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Day 2").fetchSemanticsNodes().isNotEmpty() }

        tapAdd()

        assertEquals(PetDiaryNavKey.INSTANCE, state.routerStack.last())
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component!!.className)
    }
}
