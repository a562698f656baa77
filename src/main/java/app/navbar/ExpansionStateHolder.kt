/*
 * Wraps one Compose-observable expansion value, so writing it recomposes whatever reads it.
 */
package app.navbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class ExpansionStateHolder {

    /**
     * Starts collapsed.
     */
    val state: MutableState<ExpansionState> = mutableStateOf(ExpansionState.Collapsed)

}
