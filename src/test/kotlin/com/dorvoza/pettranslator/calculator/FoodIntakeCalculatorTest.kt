/*
 * Shows the food intake calculator or its result page alone on a navigation back stack, using the
 * tools entries, and checks what the calculator produces. A confirm tap pushes a result key
 * holding the weight, time and activity factors, and the tests read that key from the returned
 * state's routerStack. A result key can also be shown directly, to check the intake printed with
 * three decimals. The last test calls setCalculatorValue with hand-built carousel states to pin
 * which factor each selected position gives.
 */
package com.dorvoza.pettranslator.calculator

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import app.tools.registerToolsEntry
import calculator.select.setCalculatorValue
import calculator.state.CalculatorValueData
import calendar.component.CarouselState
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.food_intake_calculator.R
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorResultNavKey
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The calculator's confirm pushes its inputs, the result page shows 30 × w × 0.75 × activity × time × 1.5 kcal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FoodIntakeCalculatorTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun init() {
        Utils.init(app)
    }

    /**
     * Builds a fresh back stack whose only entry is the start key, composes it with the tools
     * entries, and returns the state so a test can read the key pushed on top. Each test calls
     * this once, because the rule allows one setContent per test.
     */
    private fun show(start: NavKey): NavigationState {
        val state = NavigationState(start, NavBackStack(start))
        val navigator = BackStackController(state)
        rule.setContent {
            NavDisplay(
                entries = state.toEntries(entryProvider { registerToolsEntry(navigator) }),
                onBack = { navigator.pop() },
            )
        }
        rule.waitForIdle()
        return state
    }

    @Test
    fun defaultInputsGiveTheirIntake() {
        val state = show(FoodIntakeCalculatorNavKey.INSTANCE)
        // With no input changed, the confirm uses the calculator's starting values.
        rule.onNodeWithText(app.getString(R.string.calculator_start)).performClick()
        rule.waitForIdle()
        // Weight 18 kg, morning (1.1), normal activity (1.0): 30 × 18 × 0.75 × 1.0 × 1.1 × 1.5
        assertEquals(FoodIntakeCalculatorResultNavKey(18f, 1.1f, 1f), state.routerStack.last())
        // 30 × 18 = 540, × 0.75 = 405, × 1.0 = 405, × 1.1 = 445.5, × 1.5 = 668.25, printed with
        // three decimals.
        rule.onNodeWithText("668.250").assertExists()
    }

    @Test
    fun cancelledWeightPickerKeepsTheConfirmedWeight() {
        val state = show(FoodIntakeCalculatorNavKey.INSTANCE)
        rule.onNodeWithText(app.getString(R.string.calculator_weight)).performClick()
        rule.waitForIdle()
        // The weight picker, the list inside the calculator's list, scrolled from 18 to 30.
        rule.onNode(hasScrollToIndexAction() and hasAnyAncestor(hasScrollToIndexAction())).performScrollToIndex(30)
        rule.waitForIdle()
        // The picker's two icons, cancel then confirm, sit beside the accurate-weight link.
        val icons = hasClickAction() and hasAnySibling(hasText(app.getString(R.string.calculator_accurate_weight))) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        // The first matching icon is cancel, which closes the picker without keeping the scrolled
        // value.
        rule.onAllNodes(icons)[0].performClick()
        rule.waitForIdle()
        // The weight label still reads the earlier 18 kg.
        rule.onNodeWithText("18KG").assertExists()

        rule.onNodeWithText(app.getString(R.string.calculator_start)).performClick()
        rule.waitForIdle()
        // The cancelled 30 is not used: the intake is still for the shown 18 kg.
        assertEquals(FoodIntakeCalculatorResultNavKey(18f, 1.1f, 1f), state.routerStack.last())
    }

    @Test
    fun secondWeightScalesTheIntake() {
        show(FoodIntakeCalculatorResultNavKey(4f, 1f, 1f))
        // 30 × 4 = 120, × 0.75 = 90, × 1 × 1 = 90, × 1.5 = 135.
        rule.onNodeWithText("135.000").assertExists()
    }

    @Test
    fun selectedPositionsGiveTheFormulaFactors() {
        val data = CalculatorValueData(mutableFloatStateOf(18f), mutableFloatStateOf(1.1f), mutableFloatStateOf(1f))
        // Builds a carousel whose list stands at the given position and holds the given number of
        // pages.
        fun at(position: Int, count: Int) = CarouselState().apply {
            setListState(LazyListState(position))
            pageCount = count
        }
        // The last argument picks the field to write. As the asserts show, 1 writes the weight, 2
        // the time and 4 the activity.
        setCalculatorValue(data, mutableStateListOf("0.01", "1", "2"), at(1, 3), 1)
        // For the weight, the text at the position is used: position 1 of "0.01", "1", "2" gives
        // 1.
        assertEquals(1f, data.petWeightField.value)
        setCalculatorValue(data, mutableStateListOf("m", "n", "e"), at(2, 3), 2)
        // The time labels are not numbers, so the factor follows from the position: the third of
        // three gives 1.2.
        assertEquals(1.2f, data.petTimeField.value)
        setCalculatorValue(data, mutableStateListOf("1", "2", "3", "4", "5"), at(4, 5), 4)
        assertEquals(2.5f, data.petActiveField.value)
        // Across the five activity positions, the last gives 2.5 and the first gives 0.8.
        setCalculatorValue(data, mutableStateListOf("1", "2", "3", "4", "5"), at(0, 5), 4)
        assertEquals(0.8f, data.petActiveField.value)
    }
}
