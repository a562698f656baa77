/*
 * Seeds the database with two pets and one bath record for Nala, shows the bathing screen alone on
 * a navigation back stack, and drives it through Compose semantics. Each test opens the add dialog
 * through the floating button. One test saves a remark for the preselected pet and checks the pet
 * strip's filter and the all-records reset. The other checks the remark field's length cap. Every
 * tap waits first so the app's click throttle does not drop it.
 */
package com.dorvoza.pettranslator.bathing

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import app.data.PetBathRecord
import app.data.PetProfile
import app.navigation.bathing.petBathingNavEntry
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.bathing_record.R
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.navigation.PetBathingNavKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A bath record is added for a pet from the dialog, listed, and the pet strip filters the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
class BathRecordTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val db get() = AppDatabase.getInstance()

    @Before
    fun init() {
        Utils.init(app)
        // Blocking until the IO work ends means the rows exist before the screen is composed and
        // first reads them.
        runBlocking(Dispatchers.IO) {
            db.clearAllTables()
            db.petProfileDao().insertProfile(PetProfile("Bolt", "Husky", 0, 1, 1, 0, 1, 1))
            // The value insertProfile returns for Nala is passed to the record, so the seeded
            // record belongs to her and not to Bolt.
            val nala = db.petProfileDao().insertProfile(PetProfile("Nala", "Ragdoll", 0, 2, 2, 0, 2, 2))
            db.petBathRecordDao().insertRecord(PetBathRecord(nala, "Nala in the sink", 1_000, 1_000, 1_000))
        }
        val start = PetBathingNavKey.INSTANCE
        // The back stack holds only the bathing key, and back pops it through the controller.
        val state = NavigationState(start, NavBackStack(start))
        val navigator = BackStackController(state)
        rule.setContent {
            NavDisplay(entries = state.toEntries(entryProvider { petBathingNavEntry(navigator) }), onBack = { navigator.pop() })
        }
        // Lets the first composition and its data load settle before a test looks for nodes.
        rule.waitForIdle()
    }

    /**
     * Counts matches instead of asserting, so it returns false on zero nodes and can be used
     * inside waitUntil.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    // Taps closer than 200 ms apart (wall clock) are dropped by the app's click throttle.
    private fun click(text: String) {
        Thread.sleep(250)
        // Runs the node's click action directly instead of injecting a touch. Of several clickable
        // nodes with the same text, the first in tree order is used.
        rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun openAddDialog() {
        Thread.sleep(250)
        // The floating add button: the last clickable without text (the back icon is the first).
        rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).onLast().performClick()
        // The dialog counts as open once its pick-a-pet title is on screen.
        rule.waitUntil(15_000) { shown(app.getString(R.string.choose_a_pet)) }
    }

    @Test
    fun addedRecordIsListedAndFilteredByPet() {
        openAddDialog()
        // The first pet (Bolt) is preselected.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Bolt").fetchSemanticsNodes().size == 2 }
        // onNode needs exactly one match, so the dialog's remark field must be the only text input
        // on screen.
        rule.onNode(hasSetTextAction()).performTextInput("Warm water")
        click(app.getString(R.string.add))
        rule.waitUntil(15_000) { shown("Warm water") }
        // No pet filter is set yet, so the seeded record for Nala is still listed beside the new
        // one.
        assert(shown("Nala in the sink"))

        click("Bolt")
        // Bolt's filter hides Nala's record but keeps the remark just saved, which was added for
        // Bolt.
        rule.waitUntil(15_000) { !shown("Nala in the sink") }
        assert(shown("Warm water"))

        click(app.getString(R.string.all_records))
        rule.waitUntil(15_000) { shown("Nala in the sink") }
        assert(shown("Warm water"))
    }

    @Test
    fun remarkKeepsAtMost100Characters() {
        openAddDialog()
        rule.onNode(hasSetTextAction()).performTextInput("a".repeat(120))
        rule.waitForIdle()
        // Reads what the field actually holds after input, not what was typed.
        val text = rule.onNode(hasSetTextAction()).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // Of the 120 characters typed, only 100 are kept.
        assertEquals(100, text.length)
    }
}
