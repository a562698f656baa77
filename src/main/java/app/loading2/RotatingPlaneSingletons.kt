/*
 * Holds one shared composable lambda with a BoxScope receiver; its body emits no UI.
 */
package app.loading2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

public object RotatingPlaneSingletons {
    public val lambda1: @Composable BoxScope.() -> Unit = {}
}
