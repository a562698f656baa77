/*
 * Shows ToolBoxScreen with two separate back stack controllers, one for the tabs and one for the
 * full-screen pages, and taps the five cards in order. After each tap the top of the full-screen
 * stack is recorded, so the recorded tops must match the card order one for one. The last check
 * shows the cards never push onto the tab stack.
 */
package com.dorvoza.pettranslator.start

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.theme2.ToolBoxScreen
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.navigation.BralaRoNavKey
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey
import com.dorvoza.pettranslator.navigation.PetBathingNavKey
import com.dorvoza.pettranslator.navigation.PetDiaryNavKey
import com.dorvoza.pettranslator.navigation.PetToolboxNavKey
import com.dorvoza.pettranslator.navigation.TreasureChestNavKey
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each of the toolbox's five cards opens its page on the full-screen stack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolBoxTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun cardsOpenTheirPages() {
        Utils.init(app)
        // Kept as a variable so its routerStack can be read after each tap; the tab controller
        // gets its own state.
        val home = NavigationState(PetToolboxNavKey.INSTANCE, NavBackStack<NavKey>(PetToolboxNavKey.INSTANCE))
        val tabs = BackStackController(NavigationState(PetToolboxNavKey.INSTANCE, NavBackStack<NavKey>(PetToolboxNavKey.INSTANCE)))
        // The tab controller goes first and the full-screen one second.
        rule.setContent { ToolBoxScreen(tabs, BackStackController(home)) }

        // String resources in the same order as the expected keys below.
        val cards = listOf(R.string.pet_tools_box, R.string.pet_diary, R.string.pet_bath, R.string.calculator_calculator, R.string.pet_quotes)
        val opened = cards.map { title ->
            // The toolbox title shares the first card's text; the card is the last node. The lower
            // cards sit below the fold of the scrolling column.
            rule.onAllNodesWithText(app.getString(title)).let { it[it.fetchSemanticsNodes().size - 1] }.performScrollTo().performClick()
            rule.waitForIdle()
            Thread.sleep(250) // the app-wide click throttle is 200 ms
            // Every card pushes onto the same stack, so only the newest entry is taken for each
            // card.
            home.routerStack.last()
        }
        assertEquals(
            listOf(
                TreasureChestNavKey("com.dorvoza.pettranslator.page.MemePage", false, false),
                PetDiaryNavKey.INSTANCE,
                PetBathingNavKey.INSTANCE,
                FoodIntakeCalculatorNavKey.INSTANCE,
                BralaRoNavKey(false),
            ),
            opened,
        )
        // single() also fails if the tab stack grew or was emptied.
        assertEquals(PetToolboxNavKey.INSTANCE, tabs.state.routerStack.single())
    }
}
