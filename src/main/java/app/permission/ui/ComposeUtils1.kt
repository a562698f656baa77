/*
 * Provides a Modifier extension that adds click handling with indication set to null, so a tap
 * runs onClick without a ripple or other visual feedback.
 */
package app.permission.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposeUtils1 {

    @Composable
    fun Modifier.noAnimClickable(onClick: () -> Unit): Modifier {
        return this.then(
            Modifier.clickable(
                interactionSource = null,
                indication = null, onClick = { onClick() }
            )
        )
    }
}
