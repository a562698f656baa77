package com.dorvoza.pettranslator.pet_camera.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.awaitCancellation

// Sets the flag, then suspends until the coroutine is cancelled
internal suspend fun stateDelayTask(state: MutableState<Boolean>) {
    // Cancellation does not reset the flag, so it stays true unless the caller clears it.
    state.value = true
    awaitCancellation()
}
