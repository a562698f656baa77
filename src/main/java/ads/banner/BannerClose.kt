/*
 * Builds a close button sized from the banner config in dp, and when attached adds an optional top
 * divider and the button to the banner's container, then pushes the banner view down with a top
 * margin. The init block creates closeLayoutParams, and attachToContainer fills in its margins and
 * gravity, so the constructor's sizing always comes first. setCloseClickListener replaces the
 * click callback set at construction.
 */
package ads.banner

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.belroro.ads.ADSBannerConfigBean
import com.belroro.ads.AdsUtils
import com.belroro.ads.R

/**
 * 横幅广告：关闭按钮与分割线
 */
internal class BannerClose(activity: Activity, bannerConfig: ADSBannerConfigBean, onCloseClickListener: () -> Unit) {
    var closeButton: ImageView = ImageView(activity)
    /**
     * Width and height are set in init; margins and gravity are added only in attachToContainer,
     * which changes this same object on each call.
     */
    var closeLayoutParams: FrameLayout.LayoutParams
    var bannerConfig: ADSBannerConfigBean = bannerConfig

    companion object {
        /**
         * 给容器增加分割线
         */
        private fun addDivider(layout: FrameLayout?, activity: Activity, dividerColor: Int) {
            val divider = View(activity)
            divider.setBackgroundColor(dividerColor)
            // A 1dp-high strip across the full width, pinned to the top edge; a null layout makes
            // the whole call a no-op.
            val dividerLayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityConverter.dpToPx(activity, 1f))
            dividerLayoutParams.gravity = Gravity.TOP
            layout?.addView(divider, dividerLayoutParams)
        }

        /**
         * 点击事件
         */
        private fun dispatchClick(listener: () -> Unit, v: View) {
            // The view argument is ignored; the callback takes no arguments.
            listener.invoke()
        }

        /**
         * 点击事件
         */
        private fun dispatchCloseClick(listener: () -> Unit, v: View) {
            listener.invoke()
        }
    }

    /**
     * 初始化
     */
    init {
        closeButton.setImageResource(R.drawable.ads_ic_banner_close)
        closeLayoutParams =
            FrameLayout.LayoutParams(
                DensityConverter.dpToPx(activity, bannerConfig.closeSize.width.toFloat()),
                DensityConverter.dpToPx(activity, bannerConfig.closeSize.height.toFloat())
            )
        AdsUtils.logAds("广告位：BannerCloseUtil：关闭按钮大小： " + "${closeLayoutParams.width}*${closeLayoutParams.height}")
        // A View keeps one OnClickListener, so a later setCloseClickListener call replaces this
        // one.
        closeButton.setOnClickListener { v -> dispatchClick(onCloseClickListener, v) }
    }

    /**
     * 增加关闭按钮 & 分割线
     */
    fun attachToContainer(activity: Activity, mExpressContainer: FrameLayout, bannerView: View) {
        // The divider is added before the close button, so a FrameLayout draws the button above it
        // where they overlap.
        if (bannerConfig.showDivider) { // 分割线
            addDivider(mExpressContainer, activity, bannerConfig.dividerColor)
        }
        if (bannerConfig.showCloseButton) { // 关闭按钮
            closeLayoutParams.setMargins(
                DensityConverter.dpToPx(activity, bannerConfig.closeMarginLeft.toFloat()),
                DensityConverter.dpToPx(activity, bannerConfig.closeMarginTop.toFloat()),
                DensityConverter.dpToPx(activity, bannerConfig.closeMarginRight.toFloat()),
                DensityConverter.dpToPx(activity, bannerConfig.closeMarginBottom.toFloat())
            ) //   设置margin
            closeLayoutParams.gravity = bannerConfig.closeGravity
            mExpressContainer.addView(closeButton, closeLayoutParams) // 添加到父容器
        }
        // 留出关闭按钮空间
        val reservedPadding =
            if (bannerConfig.reserveCloseSpace && bannerConfig.showCloseButton) {
                // The result is in px, for example at density 2 with a 4dp top margin, 4dp bottom
                // margin and 16dp height: 8 + 8 + 32 = 48.
                closeLayoutParams.topMargin + closeLayoutParams.bottomMargin + closeLayoutParams.height
            } else if (bannerConfig.bannerTopMargin > 0) {
                // bannerTopMargin is passed to setMargins unconverted, so it is treated as px.
                bannerConfig.bannerTopMargin
            } else {
                0
            }
        // When the result is zero, the banner view's existing margins are left as they are;
        // otherwise its margins become (0, reservedPadding, 0, 0).
        if (reservedPadding > 0) {
            (bannerView.layoutParams as FrameLayout.LayoutParams).setMargins(0, reservedPadding, 0, 0)
        }
    }

    /**
     * 点击事件
     */
    fun setCloseClickListener(onCloseClickListener: () -> Unit) {
        // This replaces the listener from init, so only the latest callback runs.
        closeButton.setOnClickListener { v -> dispatchCloseClick(onCloseClickListener, v) }
    }

}
