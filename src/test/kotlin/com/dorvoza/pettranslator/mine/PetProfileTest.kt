/*
 * Drives the pet-profile pages in a NavDisplay built over a NavigationState whose back stack
 * starts at the list. BackStackController pushes and pops that state, and the tests check where
 * navigation went by reading its last key. Input goes through Compose semantics, with clicks
 * spaced past the app's throttle.
 */
package com.dorvoza.pettranslator.mine

import android.app.Application
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.mine.page.AddPetProfileScreen
import com.dorvoza.pettranslator.mine.page.PetProfileDetailScreen
import com.dorvoza.pettranslator.mine.page.PetProfileScreen
import com.dorvoza.pettranslator.navigation.AddPetProfileNavKey
import com.dorvoza.pettranslator.navigation.PetProfileDetailNavKey
import com.dorvoza.pettranslator.navigation.PetProfileNavKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Pet profiles are listed, added (a blank name is refused with its toast) and shown in detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi")
class PetProfileTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Rebuilt in init before each test, so each one starts from the list page alone.
     */
    private lateinit var state: NavigationState

    @Before
    fun init() {
        Utils.init(app)
        // The back stack holds only the list key at the start.
        state = NavigationState(PetProfileNavKey.INSTANCE, NavBackStack(PetProfileNavKey.INSTANCE))
        val navigator = BackStackController(state)
        // The entries the Mine tab registers for pet profiles (navigation/MineNavEntryProvider).
        rule.setContent {
            NavDisplay(
                entries = state.toEntries(entryProvider {
                    entry<PetProfileNavKey> { PetProfileScreen(navigator) }
                    entry<AddPetProfileNavKey> { AddPetProfileScreen(navigator) }
                    entry<PetProfileDetailNavKey> { key -> PetProfileDetailScreen(navigator, key.petId) }
                }),
                onBack = { navigator.pop() },
            )
        }
        rule.waitForIdle()
    }

    private fun latestToast(): String? {
        ShadowLooper.idleMainLooper()
        // When no toast text was recorded, this falls back to the android.R.id.message TextView
        // inside the toast's view.
        return ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    // Taps closer than 200 ms apart (wall clock) are dropped by the app's click throttle.
    private fun click(text: String) {
        // 250 ms keeps each tap past the 200 ms throttle window.
        Thread.sleep(250)
        rule.onNodeWithText(text).performClick()
    }

    private fun openAdd() {
        Thread.sleep(250)
        // The add button is an icon, found by its content description.
        rule.onNodeWithContentDescription(app.getString(R.string.add_pet_profile)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun addedProfileIsListedAndOpensItsDetail() {
        openAdd()
        val fields = rule.onAllNodes(hasSetTextAction())
        // The first text field is the name and the second is the breed; the blank-name test relies
        // on that order.
        fields[0].performTextInput("Mochi")
        fields[1].performTextInput("Corgi")
        click(app.getString(R.string.add))
        // A successful add pops back to the list page.
        rule.waitUntil(5_000) { state.routerStack.last() is PetProfileNavKey }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Mochi").fetchSemanticsNodes().isNotEmpty() }
        click("Mochi")
        // The breed appears only on the detail page, so seeing it shows the detail loaded.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Corgi").fetchSemanticsNodes().isNotEmpty() }
        assert(state.routerStack.last() is PetProfileDetailNavKey)
    }

    @Test
    fun blankNameIsRefused() {
        openAdd()
        // Only the breed is filled, leaving the name blank.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Tabby")
        click(app.getString(R.string.add))
        rule.waitForIdle()
        assertEquals(app.getString(R.string.pet_name_cannot_be_empty_or_blank), latestToast())
        // The refused add stays on the add page.
        assert(state.routerStack.last() is AddPetProfileNavKey)
    }
}
