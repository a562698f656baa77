/*
 * Observable Compose boolean kept beside two request launchers, one returning a result; nothing
 * here writes state, so callers update it.
 */
package app.permission.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class BooleanRequestState(
    initialState: Boolean,
    val launchRequest: () -> Unit,
    val launchRequestWithResult: suspend () -> Boolean
) {
    var state by mutableStateOf(initialState)
}
