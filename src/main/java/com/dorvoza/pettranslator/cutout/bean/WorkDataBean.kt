/*
 * Bundles a WorkBean with its list of MaterialStickers and a flag saying whether it is a cutout.
 */
package com.dorvoza.pettranslator.cutout.bean

import androidx.annotation.Keep
import com.ralbenex.stickers.bean.MaterialStickers

@Keep
data class WorkDataBean(
    val workBean: WorkBean,
    val materialStickers: List<MaterialStickers>,
    val isCutout: Boolean,
)
