/*
 * Holds five shared composable lambdas that take no arguments; each has an empty body.
 */
package app.loading2

import androidx.compose.runtime.Composable

public object WaveSingletons {
    /**
     * Created once with the object, so every caller shares one instance.
     */
    public val lambda1: @Composable () -> Unit = {
    }

    public val lambda2: @Composable () -> Unit = {
    }

    public val lambda3: @Composable () -> Unit = {
    }

    public val lambda4: @Composable () -> Unit = {
    }

    public val lambda5: @Composable () -> Unit = {
    }
}
