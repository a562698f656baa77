package calculator.state

import androidx.compose.runtime.MutableState

/**
 * Each field is Compose state, so writing one recomposes whatever reads that text.
 */
data class CalculatorStringData(
    var petTypeString:  MutableState<String>,
    var petWeightString: MutableState<String>,
    var petTimeString: MutableState<String>,
    var petAgeString: MutableState<String>,
    var petActiveString: MutableState<String>,
)
