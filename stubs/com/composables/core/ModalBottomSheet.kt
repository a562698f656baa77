// Stand-in for Compose Unstyled "composables core" (com.composables:core), not served by the
// registry: a modal bottom sheet with its state, detents and scrim. Only the members the app calls.
package com.composables.core

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** A height a sheet can rest at, worked out from the container's and the sheet's own height. */
class SheetDetent(
    val identifier: String,
    val calculateDetentHeight: (containerHeight: Dp, sheetHeight: Dp) -> Dp,
) {
    companion object {
        val FullyExpanded: SheetDetent = SheetDetent("fully-expanded") { _, sheetHeight -> sheetHeight }
        val Hidden: SheetDetent = SheetDetent("hidden") { _, _ -> Dp(0f) }
    }

    override fun equals(other: Any?): Boolean = other is SheetDetent && other.identifier == identifier

    override fun hashCode(): Int = identifier.hashCode()

    override fun toString(): String = "SheetDetent($identifier)"
}

@Stable
class ModalBottomSheetState internal constructor(initialDetent: SheetDetent, val detents: List<SheetDetent>) {
    var currentDetent: SheetDetent by mutableStateOf(initialDetent)
        private set
    var targetDetent: SheetDetent by mutableStateOf(initialDetent)
        internal set

    /** Moves the sheet to [detent]; the sheet slides there and the modal closes once it is hidden. */
    suspend fun animateTo(detent: SheetDetent) {
        require(detent in detents || detent == SheetDetent.Hidden) { "$detent is not one of $detents" }
        targetDetent = detent
        if (detent != SheetDetent.Hidden) currentDetent = detent
    }

    internal fun settled() {
        currentDetent = targetDetent
    }

    internal val isVisible: Boolean
        get() = currentDetent != SheetDetent.Hidden || targetDetent != SheetDetent.Hidden
}

@Composable
fun rememberModalBottomSheetState(
    initialDetent: SheetDetent,
    detents: List<SheetDetent> = listOf(SheetDetent.Hidden, SheetDetent.FullyExpanded),
): ModalBottomSheetState = remember { ModalBottomSheetState(initialDetent, detents) }

class ModalBottomSheetScope internal constructor(
    val state: ModalBottomSheetState,
    internal val boxScope: BoxScope,
)

/** Shows [content] in a modal window over the screen while the sheet is not hidden. */
@Composable
fun ModalBottomSheet(
    state: ModalBottomSheetState,
    onDismiss: () -> Unit = {},
    content: @Composable ModalBottomSheetScope.() -> Unit,
) {
    if (!state.isVisible) return
    val scope = rememberCoroutineScope()
    Dialog(
        onDismissRequest = {
            scope.launch { state.animateTo(SheetDetent.Hidden) }
            onDismiss()
        },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Box(Modifier.fillMaxSize()) {
            ModalBottomSheetScope(state, this).content()
        }
    }
}

/** Dims the screen behind the sheet; tapping it hides the sheet. */
@Composable
fun ModalBottomSheetScope.Scrim(
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.6f),
) {
    val scope = rememberCoroutineScope()
    val shown = state.targetDetent != SheetDetent.Hidden
    Box(
        modifier
            .fillMaxSize()
            .background(if (shown) scrimColor else Color.Transparent)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                scope.launch { state.animateTo(SheetDetent.Hidden) }
            }
    )
}

/** The sheet itself, at the bottom of the screen; it slides up when shown and down when hidden. */
@Composable
fun ModalBottomSheetScope.Sheet(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    var sheetHeight by remember { mutableStateOf(0) }
    val offset = remember { Animatable(1f) }
    val target = state.targetDetent
    LaunchedEffect(target) {
        offset.animateTo(if (target == SheetDetent.Hidden) 1f else 0f, tween(250))
        state.settled()
    }
    with(boxScope) {
        Box(
            modifier
                .align(Alignment.BottomCenter)
                .onSizeChanged { sheetHeight = it.height }
                .offset { IntOffset(0, (sheetHeight * offset.value).roundToInt()) }
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
        ) {
            content()
        }
    }
}
