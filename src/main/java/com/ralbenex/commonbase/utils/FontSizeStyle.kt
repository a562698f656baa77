/*
 * Holds one opening tag's parsed color, size and unit as a marker span.
 */
package com.ralbenex.commonbase.utils

import androidx.annotation.ColorInt

internal class FontSizeStyle(
    @ColorInt val color: Int,
    val size: Float,
    val sizeUnit: String
)
