package app.tools

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.backstack.BackStackController
import calculator.state.FoodIntakeCalculatorResultScreen
import com.dorvoza.pettranslator.food_intake_calculator.ui.FoodIntakeCalculatorScreen
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorNavKey
import com.dorvoza.pettranslator.navigation.FoodIntakeCalculatorResultNavKey

/**
 * Registers the toolbox's food intake calculator and its result page on the top-level stack. The
 * result key carries the weight, feeding-time and activity factors to the result screen.
 */
fun registerToolsEntry(scope: EntryProviderScope<NavKey>, navigator: BackStackController) {
    scope.entry<FoodIntakeCalculatorNavKey> {
        FoodIntakeCalculatorScreen(navigator)
    }
    scope.entry<FoodIntakeCalculatorResultNavKey> { key ->
        FoodIntakeCalculatorResultScreen(
            navigator = navigator,
            weight = key.weight,
            level = key.time,
            parters = key.active,
        )
    }
}
