/*
 * Shows a blocking loading popup. Loading opens a Dialog from the given DialogState,
 * LoadingDialogContent draws a scrim behind a panel, and LoadingBox lays a spinner and caption on
 * a white rounded card. The default state is remembered as visible, so callers hide the dialog
 * only through a state they pass in.
 */
package com.dorvoza.pettranslator.cutout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.core.Dialog
import com.composables.core.DialogPanel
import com.composables.core.DialogProperties
import com.composables.core.DialogScope
import com.composables.core.DialogState
import com.composables.core.Scrim
import com.composables.core.rememberDialogState
import app.loading2.LoadingCircle

@Composable
fun Loading(text: String = "", state: DialogState = rememberDialogState(true)) {
    Dialog(state, DialogProperties(false, false)) {
        LoadingDialogContent(text)
    }
}

@Composable
private fun DialogScope.LoadingDialogContent(text: String) {
    Scrim()
    DialogPanel {
        LoadingBox(text)
    }
}

@Composable
private fun LoadingBox(text: String) {
    Box(modifier = Modifier.size(250.dp, 120.dp).background(Color.White, RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.Center) {
        // Moved 10dp up from the exact center so the spinner sits clear of the caption pinned near
        // the bottom.
        LoadingCircle(
            Modifier.align(Alignment.Center)
                .offset(0.dp, (-10).dp)
        )
        // The default empty text draws nothing visible, leaving only the spinner.
        Text(text, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp))
    }
}
