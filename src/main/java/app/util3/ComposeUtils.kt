/*
 * Adds a Modifier extension that makes an element clickable without any ripple or press
 * indication, appended after the receiver's existing modifiers.
 */
package app.util3

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * ComposeUtils 工具
 */
object ComposeUtils {

    /**
     * 去除动画效果
     */
    @Composable
    fun Modifier.noAnimClickable(onClick: () -> Unit): Modifier {
        return this.then(
            Modifier.clickable(interactionSource = null, indication = null) { onClick() }
        )
    }
}
