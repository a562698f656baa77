/*
 * Bundles five observable text values about a pet in one object.
 */
package calculator.state

import androidx.compose.runtime.MutableState

/**
 * copy() shares the same MutableState holders.
 */
data class CalculatorStringData(
    var petTypeField:  MutableState<String>,
    var petWeightField: MutableState<String>,
    var petTimeField: MutableState<String>,
    var petAgeField: MutableState<String>,
    var petActiveField: MutableState<String>,
)
