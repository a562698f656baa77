// Stand-in for Compose Unstyled "composables core" (com.composables:core), not served by the
// registry: its Dialog with state, properties, scrim and panel. Only the members the app calls.
package com.composables.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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

/** Whether the dialog is shown. */
@Stable
class DialogState(initiallyVisible: Boolean = false) {
    var visible: Boolean by mutableStateOf(initiallyVisible)
}

@Composable
fun rememberDialogState(initiallyVisible: Boolean = false): DialogState =
    remember { DialogState(initiallyVisible) }

/** How the dialog may be dismissed. */
data class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
)

/** Receiver of a dialog's content. */
class DialogScope internal constructor(val state: DialogState)

/**
 * Shows content in a window of its own while state.visible; a dismiss request (back, or a tap
 * outside when allowed) calls onDismiss and hides the dialog.
 */
@Composable
fun Dialog(
    state: DialogState,
    properties: DialogProperties = DialogProperties(),
    onDismiss: () -> Unit = {},
    content: @Composable DialogScope.() -> Unit,
) {
    if (!state.visible) return
    val scope = remember(state) { DialogScope(state) }
    androidx.compose.ui.window.Dialog(
        onDismissRequest = {
            onDismiss()
            state.visible = false
        },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            scope.content()
        }
    }
}

/** A dimmed backdrop behind the panel. */
@Composable
fun DialogScope.Scrim(modifier: Modifier = Modifier, scrimColor: Color = Color.Black.copy(alpha = 0.6f)) {
    Box(modifier.fillMaxSize().background(scrimColor))
}

/** The dialog's panel, centred. */
@Composable
fun DialogScope.DialogPanel(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier, contentAlignment = Alignment.Center) { content() }
}
