/*
 * Shows a row whose content slides left under a horizontal drag to uncover an action slot behind
 * it, and settles either closed or open. An anchored draggable state holds the drag offset between
 * the two anchors. The content box reads that offset at placement time, and the action is told
 * whether the settled value is open. Layout measures the content first, sizes the action to the
 * content's height, and stacks both at the origin. A back press animates an open row closed.
 */
package com.dorvoza.pettranslator.mine.page

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun SwipeToReveal(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    action: @Composable (isRevealed: Boolean) -> Unit,
    actionWidth: Dp = 80.dp,
    actionSpacing: Dp = 8.dp,
) {
    val density = LocalDensity.current

    // Hidden sits at 0 and Revealed at the action width plus the spacing, in pixels; with the
    // defaults at density 2 that is (80 + 8) * 2 = 176px.
    val dragAnchors = remember {
        DraggableAnchors {
            SwipeRevealState.Hidden at 0f
            SwipeRevealState.Revealed at with(density) { actionWidth.toPx() + actionSpacing.toPx() }
        }
    }

    val decayAnimationSpec = rememberSplineBasedDecay<Float>()

    // A release settles on the nearer side of half the anchor distance (88px of 176 in the
    // example) unless the fling exceeds 125dp per second.
    val state = remember {
        AnchoredDraggableState(
            initialValue = SwipeRevealState.Hidden,
            anchors = dragAnchors,
            positionalThreshold = { distance: Float -> distance * 0.5f },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            snapAnimationSpec = tween(200),
            decayAnimationSpec = decayAnimationSpec
        )
    }

    val scope = rememberCoroutineScope()

    // Back is intercepted only while the settled value is Revealed, so in the closed state back
    // presses reach other handlers.
    BackHandler(enabled = state.currentValue == SwipeRevealState.Revealed) {
        scope.launch {
            state.animateTo(SwipeRevealState.Hidden)
        }
    }

    // Subcomposition lets the action be measured after the content, so the action can take the
    // content's height.
    SubcomposeLayout(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 1.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .pointerInput(Unit, HorizontalDragHandler)
            .anchoredDraggable(
                state = state,
                reverseDirection = true,
                orientation = Orientation.Horizontal
            )
    ) { constraints ->
        val frontPlaceables = subcompose(0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(x = -state.requireOffset().roundToInt(), y = 0) },
                contentAlignment = Alignment.Center
            ) {
                content()
            }
        }.map { it.measure(constraints) }

        // The row takes the largest width and height among the content placeables.
        val contentSize = frontPlaceables.fold(IntSize.Zero) { current, placeable ->
            IntSize(
                width = max(current.width, placeable.width),
                height = max(current.height, placeable.height),
            )
        }

        val backPlaceables = subcompose(1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .zIndex(-1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // This flag follows the settled value, so it changes only once a drag or animation
                // ends at an anchor.
                action(state.currentValue == SwipeRevealState.Revealed)
            }
        }.map {
            // Fixing both height bounds to the content height makes the action exactly as tall as
            // the row.
            it.measure(
                constraints.copy(
                    minHeight = contentSize.height,
                    maxHeight = contentSize.height
                )
            )
        }

        // Both layers start at the origin and overlap; only the content's own offset moves it.
        layout(contentSize.width, contentSize.height) {
            (frontPlaceables + backPlaceables).forEach {
                it.placeRelative(x = 0, y = 0)
            }
        }
    }
}
