/*
 * Holds mutable settings for the close button drawn on interaction ads: whether it shows, its
 * gravity, its size, its icon resource and four margins, each with a default.
 */
package com.belroro.ads

import android.util.Size
import android.view.Gravity

/**
 * All fields are var, so an instance can be changed after it is built; the data class copy() gives
 * a separate instance to adjust.
 */
data class AdsInteractionConfig(
    // 广告右上角关闭按钮（交互广告）
    var showInteractionCloseBtn: Boolean = true,
    // 按钮在容器中的位置：例如 Gravity.END or Gravity.TOP = 8388661
    var interactionCloseGravity: Int = Gravity.END or Gravity.TOP,
    // 按钮尺寸(dp)
    var interactionCloseSizeDp: Size = Size(50, 50),
    // 按钮图标资源
    var interactionCloseImageResource: Int = R.drawable.ads_ic_interaction_close,
    // 距离容器边的外边距(dp)
    var interactionCloseTopMargin: Int = 50,
    var interactionCloseRightMargin: Int = 20,
    var interactionCloseLeftMargin: Int = 20,
    var interactionCloseBottomMargin: Int = 50,
)
