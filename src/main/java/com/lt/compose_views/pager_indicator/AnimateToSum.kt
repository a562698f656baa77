/*
 * Suspends while the animatable tweens for 150 ms, with no delay, to the sum of first and second.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun AnimateToSum(animatable: Animatable<Float, AnimationVector1D>, first: Float, second: Float) {
    animatable.animateTo(targetValue = first + second,
        animationSpec = tween(150, 0))
}
