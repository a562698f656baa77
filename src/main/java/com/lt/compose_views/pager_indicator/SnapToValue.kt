/*
 * Sets the animatable to value at once, cancelling any running animation instead of tweening.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun SnapToValue(animatable: Animatable<Float, AnimationVector1D>, value: Float) {
    animatable.snapTo(value)
}
