/*
 * On release, adds a copy of its sticker to the group with an identity matrix and centers it on a
 * point from the getNewItemCenter callback. The sticker's text goes to that callback only when the
 * sticker has no rotation and a scaleX of 1; otherwise it gets null. Press and move do nothing,
 * and a down listener on the shared touch state that returns true cancels the copy.
 */
package app.shape

import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import app.geometry.StickerGroup
import app.sticker.IconSticker
import kotlin.math.abs

/**
 * 此类为移动到画布中心的控制点
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 * @param getNewItemCenter 返回新贴纸的中心点
 */
internal class ItemCenterHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
    private val getNewItemCenter: (String?) -> Offset,
) : ShadowHandle(width, height, publicData, window) {

    /**
     * The hit area sits at local (0, height), the same spot and getKind value that ResizeHandle
     * uses.
     */
    init {
        moveCenterTo(bounds, 0f, window.height.toFloat())
    }

    override fun getKind(): Int {
        return 2
    }

    override fun onDown(x: Float, y: Float) {
    }

    override fun onMove(x: Float, y: Float) {
    }

    /**
     * 松开时根据窗口选择变换逻辑
     */
    override fun onUp(x: Float, y: Float) {
        val downListener = publicData.getOnDownListener()
        if (downListener != null && downListener.onDown(publicData)) return
        val parent = publicData.windowGroup
        // 判断是否已经摆正（无旋转、无缩放）
        val isTiltChange = abs(window.getRotation() % 360) > 1e-6
        val isNotSizeChange = abs(window.getScaleX() - 1f) > 1e-6
        val flagText = if (isTiltChange || isNotSizeChange) null else window.text//标记：大小和角度没变时传入文本

        val handle = this
        parent.addStickerWithMatrix(
            Matrix(),
            window.width,
            window.height,
            window.getCurrentDrawable()
        ) { c ->
            applyItemCenter(handle, flagText, c)
        }
    }

    companion object {
        private fun applyItemCenter(
            handle: ItemCenterHandle,
            flagText: String?,
            c: IconSticker,
        ) {
            // 正常放置到中心
            val center = handle.getNewItemCenter.invoke(flagText)
            val cx = center.x
            val cy = center.y
            val w = c.width
            val h = c.height
            // Subtracts half the copy's size so its center lands on the point; e.g. center (500,
            // 300) and a 200x100 copy translate by (400, 250).
            val targetX = cx - w / 2
            val targetY = cy - h / 2

            c.translateBy(targetX, targetY)
            handle.window.copyTo(c)
        }
    }
}
