/*
 * App-wide boolean held in Compose state, so readers of flagState recompose when it changes.
 */
package app.state2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object ObservableFlag {
  var flagState by mutableStateOf(false)
}
