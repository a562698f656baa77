package app.tools

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import calculator.state.FoodIntakeCalculatorResultScreen
import com.dorvoza.pettranslator.food_intake_calculator.ui.FoodIntakeCalculatorScreen
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorResultNavKey

/**
 * Registers the toolbox's food intake calculator and its result page on the top-level stack.
 */
fun EntryProviderScope<NavKey>.registerToolsEntry(
    navigator: BackStackController,
) {
    entry<FoodIntakeCalculatorNavKey> {
        FoodIntakeCalculatorScreen(navigator)
    }
    // The result reads its three inputs from the key.
    entry<FoodIntakeCalculatorResultNavKey> { key ->
        FoodIntakeCalculatorResultScreen(
            navigator = navigator,
            weight = key.weight,
            level = key.active,
            parters = key.time,
        )
    }
}
