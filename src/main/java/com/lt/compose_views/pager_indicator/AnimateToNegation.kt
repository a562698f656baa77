/*
 * Tweens the animatable for 150 ms, with no delay, to minus page, so page 2 gives -2.0.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun AnimateToNegation(animatable: Animatable<Float, AnimationVector1D>, page: Int) {
    animatable.animateTo(targetValue = -page.toFloat(), animationSpec = tween(150, 0))
}
