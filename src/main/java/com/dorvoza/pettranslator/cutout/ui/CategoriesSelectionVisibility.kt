/*
 * Holds the view model, touch controller, BuriedPoint and work bean so the category picker can be
 * emitted as AnimatedVisibility content, passing all four straight to CategoriesSelection.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.sticker.touch.StickerTouchController
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.component.CategoriesSelection
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel

class CategoriesSelectionVisibility(
    val viewModel: ImageEditViewModel,
    val controller: StickerTouchController,
    val point: BuriedPoint,
    val workBean: WorkBean
) {
    /**
     * The AnimatedVisibilityScope receiver is never read; it only limits calls to places where
     * such a scope is available, such as an AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.showCategoriesSelection() =
        CategoriesSelection(
            viewModel = viewModel,
            stickersTouchValroRel = controller,
            point = point,
            workBean = workBean
        )
}
