package com.belroro.ads

import android.graphics.Color
import android.util.Size
import android.view.Gravity

/**
 * Banner ad settings: the ad unit id and its direction, and the close button and divider drawn
 * over the banner. Sizes and margins are in dp except bannerTopMargin, which is used as pixels.
 */
data class ADSBannerConfigBean(
    var codeId: String? = null,
    var direction: Int = 0,
    // 关闭按钮
    var showCloseButton: Boolean = true,
    var closeSize: Size = Size(16, 16),
    var closeGravity: Int = Gravity.END or Gravity.TOP,
    var closeMarginLeft: Int = 0,
    var closeMarginTop: Int = 4,
    var closeMarginRight: Int = 4,
    var closeMarginBottom: Int = 0,
    // 为关闭按钮留出空间
    var reserveCloseSpace: Boolean = false,
    var bannerTopMargin: Int = 0,
    // 分割线
    var showDivider: Boolean = false,
    var dividerColor: Int = Color.parseColor("#1A000000"),
)
