/*
 * Draws an editor toolbar inside one Box, placing a close icon at the start, undo and redo icons
 * in the centre, and an export pill at the end, each by alignment. The bar holds no state: the
 * caller owns the undo/redo history, passes canUndo and canRedo on every recomposition, and
 * receives each tap through the matching callback. Undo and redo taps are ignored while their flag
 * is false, so callers need not guard onUndo or onRedo themselves.
 */
package com.dorvoza.pettranslator.cutout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.cutout.R
import app.theme2.AppColors

@Composable
fun TopBar(
    modifier : Modifier = Modifier,
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onExport: () -> Unit,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth().then(modifier).padding(horizontal = 12.dp, vertical = 11.dp).statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ){
        AsyncImage(
            model = R.drawable.ic_close_black,
            contentDescription = null,
            modifier = Modifier.size(24.dp).align(Alignment.CenterStart).noFeedbackClick {
                onBack()
            }
        )
        // The Row is centred on the whole Box, not on the space left between the close icon and
        // the export pill.
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
            AsyncImage(
                model = R.drawable.ic_repeal,
                contentDescription = null,
                modifier = Modifier.size(24.dp).noFeedbackClick {
                    // The icon stays clickable either way, and a tap only does nothing here. When
                    // the flag is false, colorFilter is null, so the icon keeps its drawable's own
                    // colours instead of the black tint.
                    if (canUndo) onUndo()
                },
                colorFilter = if (canUndo) ColorFilter.tint(Color.Black) else null
            )
            Spacer(modifier = Modifier.width(32.dp))
            AsyncImage(
                model = R.drawable.ic_redo,
                contentDescription = null,
                modifier = Modifier.size(24.dp).noFeedbackClick {
                    if (canRedo) onRedo()
                },
                colorFilter = if (canRedo) ColorFilter.tint(Color.Black) else null
            )
        }
        // The export pill takes no enabled flag and calls onExport on every tap.
        Box(
            modifier = Modifier
                .size(width = 64.dp, height = 28.dp)
                .background(AppColors.primary(), CircleShape)
                .align(Alignment.CenterEnd)
                .noFeedbackClick { onExport() },
            contentAlignment = Alignment.Center,
        ){
            Text(
                text = stringResource(R.string.export),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
