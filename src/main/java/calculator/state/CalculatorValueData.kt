package calculator.state

import androidx.compose.runtime.MutableState

/**
 * Float counterparts exist only for weight, time and activity, not type or age.
 */
data class CalculatorValueData(
    var petWeight: MutableState<Float>,
    var petTime: MutableState<Float>,
    var petActive: MutableState<Float>,

)
