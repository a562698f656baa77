/*
 * Wraps clickable, with no ripple, so that a click runs onClick only when intervalMillis have
 * passed since the last accepted click; that time is a top-level var shared by every
 * throttledClickable.
 */
package app.theme2

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

var lastClickTime: Long = 0
var clicking: Boolean = false

/**
 * 给 Modifier 加一个带节流的 clickable
 */
fun Modifier.throttledClickable(
    intervalMillis: Long = 200,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    return clickable(interactionSource = null, indication = null, enabled = enabled) {
        if (clicking) return@clickable
        clicking = true
        val currentTime = System.currentTimeMillis()
        // With an interval of 200 and the last accepted click at 1000, a click at 1150 is dropped
        // (950 < 1000) and a click at 1200 runs; a lastClickTime of 0 lets the first click
        // through.
        if (clicking && currentTime - intervalMillis >= lastClickTime) {
            onClick()
            lastClickTime = currentTime
        }
        clicking = false
    }
}
