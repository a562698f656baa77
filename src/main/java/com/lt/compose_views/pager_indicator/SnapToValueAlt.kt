/*
 * Moves the animatable straight to value with no tween, cancelling any animation already in
 * progress.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun SnapToValueAlt(animatable: Animatable<Float, AnimationVector1D>, value: Float) {
    animatable.snapTo(value)
}
