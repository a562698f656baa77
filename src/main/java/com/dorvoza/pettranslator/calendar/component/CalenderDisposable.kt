/*
 * Adapts the calendar view model to a Compose disposable effect, so disposing the effect calls
 * release on the model.
 */
package com.dorvoza.pettranslator.calendar.component

import androidx.compose.runtime.DisposableEffectResult
import com.dorvoza.pettranslator.calendar.viewmodel.CalenderViewModel

internal class CalenderDisposable(private val model: CalenderViewModel) : DisposableEffectResult {
    override fun dispose() {
        model.release()
    }
}
