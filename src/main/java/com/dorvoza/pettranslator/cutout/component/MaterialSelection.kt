/*
 * Shows a strip of the user's material image files, taken from ImageEditViewModel.files. Tapping
 * one logs two tracking events and adds that file as a sticker through the StickerTouchController.
 * MaterialSelection gets the view model and a coroutine scope, then lays out a title and a
 * LazyRow. buildMaterialItems fills the row with one MaterialSelectionItem per file. Each item's
 * click lambda launches the tracking and the addSticker call in that scope.
 */
package com.dorvoza.pettranslator.cutout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.dorvoza.pettranslator.common.utils.noFeedbackClick
import com.dorvoza.pettranslator.cutout.R
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import app.sticker.touch.StickerTouchController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

@Composable
fun MaterialSelection(
    modifier: Modifier = Modifier,
    stickersTouchValroRel: StickerTouchController,
    point: BuriedPoint?,
    workBean: WorkBean
) {
    // The view model is resolved through Hilt at this call site, and the row reads its file list
    // from it.
    val model = hiltViewModel<ImageEditViewModel>()
    // Click work launches here, so it is cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The caller's modifier is chained after the fixed full-width, 113dp-high size, so it can
    // refine that size. The translucent white background and vertical padding are applied after
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(113.dp)
            .then(modifier)
            .background(Color(0xB3FFFFFF))
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.my_material),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFF000000),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(Modifier.height(8.dp))
        // The row's 20dp side padding is wider than the title's 16dp, so the first image sits
        // slightly inset from the heading.
        LazyRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(horizontal = 20.dp)) {
            buildMaterialItems(model, scope, point, workBean, stickersTouchValroRel, this)
        }
    }
}

private fun buildMaterialItems(
    model: ImageEditViewModel,
    scope: CoroutineScope,
    point: BuriedPoint?,
    bean: WorkBean,
    stickersTouchValroRel: StickerTouchController,
    lazyRow: LazyListScope
) {
    // The list is indexed by position below, so its size and order at composition time decide
    // which file each slot shows.
    val list = model.files
    // With key null, items are identified by position only.
    lazyRow.items(
        count = list.size,
        key = null,
        contentType = { null }
    ) { index ->

        val file = list[index]
        MaterialSelectionItem(file) {
            scope.launch {
                // When point is null, both tracking calls are skipped, but the sticker is still
                // added.
                point?.trackParams("ContentPage", "素材")?.flush()
                // This event joins the work bean's source with the material tag, separated by '&'.
                point?.trackParams("Detail", "${bean.source}&素材")?.flush()
                stickersTouchValroRel.addSticker(file, null, null, null, true) {}
            }
        }
    }
}

@Composable
private fun MaterialSelectionItem(file: File, function: () -> Unit) {
    // Background and clip share the 12dp rounded shape, and Crop makes each image fill the 56dp
    // square.
    AsyncImage(
        model = file,
        contentDescription = null,
        modifier = Modifier
            .size(56.dp)
            .background(
                Color(0xFFD3D3D3),
                shape = RoundedCornerShape(12.dp)
            )
            .clip(RoundedCornerShape(12.dp))
            .noFeedbackClick {
                function.invoke()
            },
        contentScale = ContentScale.Crop
    )
}
