/*
 * Observable Compose integer request state beside two launchers; 1 means granted, 2 requesting, 3
 * denied, and other values match no flag.
 */
package app.permission.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

@Stable
class RequestStateHolder(
    initialState: Int,
    val launchRequest: () -> Unit,
    val launchRequestWithResult: suspend () -> Int,
) {
    var state by mutableIntStateOf(initialState)

    val isDenied get() = state == 3

    val isRequesting get() = state == 2

    val isGranted get() = state == 1
}
