/*
 * Float state for weight, time and activity; type and age have no numeric counterpart.
 */
package calculator.state

import androidx.compose.runtime.MutableState

data class CalculatorValueData(
    var petWeightField: MutableState<Float>,
    var petTimeField: MutableState<Float>,
    var petActiveField: MutableState<Float>,

)
