/*
 * Holds four empty composable lambdas on a singleton, each created once and emitting no UI when
 * invoked.
 */
package app.loading2

import androidx.compose.runtime.Composable

object FoldingCubeSingletons {
  internal val lambda1: @Composable () -> Unit = {
  }

  internal val lambda2: @Composable () -> Unit = {
  }

  internal val lambda3: @Composable () -> Unit = {
  }

  internal val lambda4: @Composable () -> Unit = {
  }
}
