/*
 * Holds one empty composable lambda, created once and emitting nothing when invoked.
 */
package app.loading2

import androidx.compose.runtime.Composable

object PulseSingletons {
  internal val lambda1: @Composable () -> Unit = {
  }
}
