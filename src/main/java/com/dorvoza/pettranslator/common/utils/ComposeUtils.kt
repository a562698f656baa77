/*
 * Holds small Compose helpers for setting the status bar icon style, converting Dp offsets to
 * pixel offsets, and debouncing clicks. The status bar effects change the window's light-icon flag
 * and restore the old value when they leave composition. Each noFeedbackClick overload ends in the
 * three-argument version, which sends taps through throttleClick. Because throttleClick keeps one
 * top-level timestamp, all throttled clicks in the process share a single time window.
 */
package com.dorvoza.pettranslator.common.utils

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.WindowCompat

/**
 * Shared by every throttleClick caller, so a tap on one control can block a tap on another within
 * the delay.
 */
var lastClickTime = 0L
private const val DEFAULT_CLICK_DELAY_MS = 200L

@Composable
fun LightStatusBarEffect() {
    StatusBarEffect(isLight = true)
}

@Composable
fun DarkStatusBarEffect() {
    StatusBarEffect(isLight = false)
}

@Composable
private fun StatusBarEffect(isLight: Boolean) {
    val view = LocalView.current
    DisposableEffect(isLight) {
        // The cast throws if the view's context is not an Activity, for example a wrapped context.
        val activity = view.context as Activity
        val windowInsetsController = WindowCompat.getInsetsController(activity.window, view)
        // Saved so that onDispose puts back whatever appearance was active before this effect ran.
        val previousAppearance = windowInsetsController.isAppearanceLightStatusBars
        windowInsetsController.isAppearanceLightStatusBars = isLight
        onDispose {
            windowInsetsController.isAppearanceLightStatusBars = previousAppearance
        }
    }
}

fun toIntOffset(x: Dp, y: Dp, density: Density): IntOffset {
    // toInt truncates, so 10.dp at density 2.625 is 26.25 px and becomes 26.
    return IntOffset(x = with(density) { x.toPx() }.toInt(), y = with(density) { y.toPx() }.toInt())
}

// Runs the block only if more than delayMs has passed since the last accepted click (shared across callers).
fun throttleClick(delayMs: Long = DEFAULT_CLICK_DELAY_MS, block: () -> Unit) {
    val currentTime = System.currentTimeMillis()
    // The comparison is strict. With delay 200 and a last click at 1000, a tap at 1200 is dropped
    // and a tap at 1201 runs.
    if (currentTime - lastClickTime > delayMs) {
        block()
        // The time is read after the block, so a slow block pushes the window forward by its own
        // run time.
        lastClickTime = System.currentTimeMillis()
    }
}

fun Modifier.noFeedbackClick(onClick: () -> Unit): Modifier {
    return noFeedbackClick(DEFAULT_CLICK_DELAY_MS, true, onClick)
}

fun Modifier.noFeedbackClick(delayMs: Long, onClick: () -> Unit): Modifier {
    return noFeedbackClick(delayMs, true, onClick)
}

fun Modifier.noFeedbackClick(delayMs: Long, enabled: Boolean, onClick: () -> Unit): Modifier {
    return this.composed {
        // The interaction source is remembered, so it survives recomposition; indication null
        // removes the ripple.
        val interactionSource = remember { MutableInteractionSource() }
        this.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
        ) {
            throttleClick(delayMs) {
                onClick()
            }
        }
    }
}
