/*
 * Holds nine empty composable lambdas as vals of one object, created once when the object is first
 * accessed and then shared by every caller in the module.
 */
package app.loading2

import androidx.compose.runtime.Composable

object CubeGridSingletons {
  /**
   * Its body is empty, so invoking it emits nothing.
   */
  internal val lambda1: @Composable () -> Unit = {
  }

  internal val lambda2: @Composable () -> Unit = {
  }

  internal val lambda3: @Composable () -> Unit = {
  }

  internal val lambda4: @Composable () -> Unit = {
  }

  internal val lambda5: @Composable () -> Unit = {
  }

  internal val lambda6: @Composable () -> Unit = {
  }

  internal val lambda7: @Composable () -> Unit = {
  }

  internal val lambda8: @Composable () -> Unit = {
  }

  internal val lambda9: @Composable () -> Unit = {
  }
}
