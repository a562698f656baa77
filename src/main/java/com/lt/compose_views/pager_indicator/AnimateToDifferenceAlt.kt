/*
 * Suspends while the animatable tweens over 150 ms, without delay, toward current.element minus
 * page.
 */
package com.lt.compose_views.pager_indicator

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlin.jvm.internal.Ref

suspend fun AnimateToDifferenceAlt(animatable: Animatable<Float, AnimationVector1D>, current: Ref.IntRef, page: Int) {
    // Current 0 and page 2 give a target of -2.0.
    animatable.animateTo(targetValue = current.element.toFloat() - page,
        animationSpec = tween(150, 0))
}
