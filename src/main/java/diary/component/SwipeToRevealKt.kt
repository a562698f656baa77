/*
 * Shows a row whose content slides aside under a horizontal drag to uncover an action drawn behind
 * it at the trailing edge. One anchored drag state with two anchors, hidden at zero and revealed
 * at action width plus gap, holds the drag offset. A subcompose layout measures the content first
 * and then measures the action at the content's height. Both layers read that drag state.
 */
package diary.component

import androidx.compose.animation.core.tween
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.max
import kotlin.math.roundToInt

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeToReveal(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    action: @Composable ((isVisible: Boolean) -> Unit),
    actionWidth: Dp = 80.dp,
    gap: Dp = 8.dp,
) {
    val density = LocalDensity.current
    // The anchors are remembered without keys, so they are computed once. Later changes to
    // actionWidth, gap or density do not move them. With the defaults at density 2, the revealed
    // anchor is (80 + 8) × 2 = 176px.
    val anchors = remember {
        DraggableAnchors {
            SwipeState.Hidden at 0f
            val revealedOffsetPx = with(density) { actionWidth.toPx() + gap.toPx() }
            SwipeState.Revealed at revealedOffsetPx
        }
    }
    val decay = rememberSplineBasedDecay<Float>()
    // Half the anchor distance decides where a slow release settles. With the anchors above,
    // letting go past 88px settles on Revealed. A release faster than 125dp per second settles by
    // its direction instead.
    val dragState = remember {
        AnchoredDraggableState(
            initialValue = SwipeState.Hidden,
            anchors = anchors,
            positionalThreshold = { distance -> distance * 0.5f },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            snapAnimationSpec = tween(200),
            decayAnimationSpec = decay
        )
    }

    // reverseDirection makes a leftward drag raise the offset toward the positive revealed anchor.
    SubcomposeLayout(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 1.dp)
            .clip(RoundedCornerShape(8.dp))
            .anchoredDraggable(dragState, reverseDirection = true, orientation = Orientation.Horizontal)
    ) { constraints ->
        val contentPlaceables = subcompose(0) {
            // The offset is negated so that a positive drag offset moves the content left. It is
            // read inside the offset lambda, so drags re-place the content without recomposing it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(-dragState.requireOffset().roundToInt(), 0) },
                contentAlignment = Alignment.Center
            ) {
                content()
            }
        }.map { it.measure(constraints) }
        // Takes the largest width and height over all content placeables, or zero when there are
        // none.
        val contentSize = contentPlaceables.fold(IntSize.Zero) { acc, placeable ->
            IntSize(
                width = max(acc.width, placeable.width),
                height = max(acc.height, placeable.height)
            )
        }

        val actionPlaceables = subcompose(1) {
            // zIndex -1 draws the action beneath the content, and CenterEnd puts it where the
            // sliding content uncovers it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .zIndex(-1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                // isVisible is true only when the state's current value is Revealed.
                action(dragState.currentValue == SwipeState.Revealed)
            }
        }.map { measurable ->
            // The action layer is pinned to the height of the content
            measurable.measure(constraints.copy(minHeight = contentSize.height, maxHeight = contentSize.height))
        }

        // Both layers sit at the origin, and the layout takes the content's size.
        layout(contentSize.width, contentSize.height) {
            contentPlaceables.forEach { it.placeRelative(0, 0) }
            actionPlaceables.forEach {
                it.placeRelative(0, 0)
            }
        }
    }
}
