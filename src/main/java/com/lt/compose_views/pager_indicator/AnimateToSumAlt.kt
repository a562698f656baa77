/*
 * Tweens the animatable over 150 ms, without delay, to first plus second, suspending until the
 * animation ends.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun AnimateToSumAlt(animatable: Animatable<Float, AnimationVector1D>, first: Float, second: Float) {
    animatable.animateTo(targetValue = first + second,
        animationSpec = tween(150, 0))
}
