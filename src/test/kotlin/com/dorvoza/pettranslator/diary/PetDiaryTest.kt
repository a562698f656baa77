package com.dorvoza.pettranslator.diary

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import app.data.PetDiary
import app.diary.navigation.registerAddPetDiaryEntry
import app.diary.navigation.registerPetDiaryEntry
import com.blankj.utilcode.util.Utils
import com.ralbenex.accountservices.AccountConfig
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.activity.MainActivity
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.navigation.AddPetDiaryNavKey
import com.dorvoza.pettranslator.navigation.PetDiaryNavKey
import imaging.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import java.io.File

/**
 * A diary written on the add page is saved and listed; one with photos opens and is edited; a non-member
 * with three diaries gets the membership page. The diary pages are the app's own entries, hosted by MainActivity,
 * whose Hilt view models the add page takes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMMKV::class], qualifiers = "w411dp-h891dp-xxhdpi")
class PetDiaryTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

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
        // MainActivity has shown the app; its ComposeView shows the diary pages instead.
        rule.runOnUiThread { (rule.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).setContent {
            NavDisplay(
                entries = state.toEntries(entryProvider {
                    registerPetDiaryEntry(navigator)
                    registerAddPetDiaryEntry(navigator)
                }),
                onBack = { navigator.pop() },
            )
        } }
        rule.waitForIdle()
    }

    // The add button is the list page's last clickable; taps closer than 200 ms apart are dropped.
    private fun tapAdd() {
        Thread.sleep(250)
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.waitForIdle()
    }

    /** Taps the add page's save; saving (on the IO dispatcher, then back on the main looper) returns to the list. */
    private fun save() {
        Thread.sleep(250)
        rule.onNodeWithText(app.getString(R.string.com)).performClick()
        val end = System.currentTimeMillis() + 5_000
        while (state.routerStack.last() != PetDiaryNavKey.INSTANCE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Taps the add page's edit button, the top bar's right-hand one (shown while the page is read-only). */
    private fun tapEdit() {
        val edit = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.top < 400f }.maxBy { it.boundsInRoot.left }
        Thread.sleep(250)
        rule.onNode(SemanticsMatcher("the edit button") { it.id == edit.id }).performClick()
    }

    @Test
    fun aWrittenDiaryIsListed() {
        tapAdd()
        assertEquals(AddPetDiaryNavKey(-1), state.routerStack.last())
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Park day")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Chased a ball")
        save()
        // the list shows the new diary
        assertEquals(PetDiaryNavKey.INSTANCE, state.routerStack.last())
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Park day").fetchSemanticsNodes().isNotEmpty() }
        val saved = runBlocking { AppDatabase.getInstance().petDiaryDao().observeAll().first() }.first { it.diary.title == "Park day" }
        assertEquals("Chased a ball", saved.diary.content)
    }

    @Test
    fun aDiaryWithPhotosOpensAndIsEdited() {
        val photos = listOf(Color.BLUE, Color.GREEN).mapIndexed { i, color ->
            File(app.filesDir, "photo$i.png").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        val dao = AppDatabase.getInstance().petDiaryDao()
        runBlocking { dao.insertWithImages(PetDiary("Beach walk", "Sand and sea", 1L, 1L), photos) }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Beach walk").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(250)
        rule.onNodeWithText("Beach walk").performClick()

        // It opens read-only with its text; the edit button is the top bar's right-hand one.
        rule.waitUntil(5_000) { rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and hasText("Sand and sea")).fetchSemanticsNodes().isNotEmpty() }
        val edit = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.top < 400f }.maxBy { it.boundsInRoot.left }
        Thread.sleep(250)
        rule.onNode(SemanticsMatcher("the edit button") { it.id == edit.id }).performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Sunny ")
        save()
        // Saving copied both photos again (read through the file provider they were shown with).
        val saved = runBlocking { dao.observeAll().first() }.single()
        assertEquals("Sunny Beach walk", saved.diary.title)
        assertEquals(2, saved.images.size)
        saved.images.forEach { assertTrue(File(it.imagePath).length() > 0) }

        // The page stays open; editing and saving again copies the photos the first save stored, then removes those.
        tapEdit()
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Cloudy beach walk")
        save()
        val again = runBlocking { dao.observeAll().first() }.single()
        assertEquals("Cloudy beach walk", again.diary.title)
        assertEquals(2, again.images.size)
        again.images.forEach { assertTrue("photo ${it.imagePath} is stored", File(it.imagePath).length() > 0) }
        saved.images.forEach { assertFalse("the first save's ${it.imagePath} is removed", File(it.imagePath).exists()) }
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
