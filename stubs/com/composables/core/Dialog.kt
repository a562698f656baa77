// Stand-in for Compose Unstyled "composables core" (com.composables:core), not served by the
// registry: a modal dialog with its visibility state, scrim and centred panel. Only the members the
// app calls.
package com.composables.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties

/** Whether the dialog is shown; setting [visible] opens or closes it. */
@Stable
class DialogState(initiallyVisible: Boolean = false) {
    var visible: Boolean by mutableStateOf(initiallyVisible)
}

@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState =
    remember { DialogState(initiallyVisible) }

class DialogScope internal constructor(
    val dialogState: DialogState,
    internal val boxScope: BoxScope,
)

/** Shows [content] in a modal window over the screen while [state] is visible. */
@Composable
fun Dialog(
    state: DialogState,
    onDismiss: () -> Unit = {},
    content: @Composable DialogScope.() -> Unit,
) {
    if (!state.visible) return
    androidx.compose.ui.window.Dialog(
        onDismissRequest = {
            state.visible = false
            onDismiss()
        },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        Box(Modifier.fillMaxSize()) {
            DialogScope(state, this).content()
        }
    }
}

/** Dims the screen behind the panel; tapping it closes the dialog. */
@Composable
fun DialogScope.Scrim(
    modifier: Modifier = Modifier,
    scrimColor: Color = Color.Black.copy(alpha = 0.6f),
) {
    Box(
        modifier
            .fillMaxSize()
            .background(scrimColor)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                dialogState.visible = false
            }
    )
}

/** The dialog's content, centred on the screen. */
@Composable
fun DialogScope.DialogPanel(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    with(boxScope) {
        Box(
            modifier
                .align(Alignment.Center)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
        ) {
            content()
        }
    }
}
