/*
 * Keeps the touch controller, BuriedPoint and work bean so the material picker can be emitted as
 * AnimatedVisibility content, handing them directly to MaterialSelection without any view model.
 */
package com.dorvoza.pettranslator.cutout.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.sticker.touch.StickerTouchController
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.component.MaterialSelection

class MaterialSelectionVisibility(
    val controller: StickerTouchController,
    val point: BuriedPoint,
    val workBean: WorkBean
) {
    /**
     * The scope receiver goes unused and serves only to restrict where this call compiles.
     */
    @Composable
    fun AnimatedVisibilityScope.showMaterialSelection() =
        MaterialSelection(
            stickersTouchValroRel = controller,
            point = point,
            workBean = workBean
        )
}
