/*
 * Holds three shared composable lambdas that take no arguments; each body is empty, so calling any
 * emits no UI.
 */
package app.loading2

import androidx.compose.runtime.Composable

public object ThreeBounceSingletons {
    public val lambda1: @Composable () -> Unit = {
    }

    public val lambda2: @Composable () -> Unit = {
    }

    public val lambda3: @Composable () -> Unit = {
    }
}
