/*
 * Removes its sticker from the group on release, and draws its icon only while the group holds
 * more than one sticker or is locked. A press marks the group dirty, and the release clears that
 * flag on every path before any removal. An up listener from the shared touch state that returns
 * true takes over the release entirely.
 */
package app.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import app.geometry.StickerGroup
import app.sticker.IconSticker

/**
 * 此类为移除贴纸的控制点
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
internal class DeleteHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : ShadowHandle(width, height, publicData, window) {

    /**
     * Centers the hit area on local (0, 0) of the sticker's width-by-height rectangle; hitTest
     * maps this center through the sticker matrix.
     */
    init {
        moveCenterTo(bounds, 0F, 0F)
    }

    override fun getKind(): Int {
        return 0
    }

    override fun onDown(x: Float, y: Float) {
        publicData.windowGroup.dirty = true
    }

    override fun drawContent(canvas: Canvas, paint: Paint, drawRectF: RectF) {
        val group = publicData.windowGroup
        // This is the same condition onUp checks before removing, so the icon is hidden exactly
        // when a release would remove nothing.
        if (group.size > 1 || group.touchState.windowGroup.locked) {
            super.drawContent(
                canvas,
                paint,
                drawRectF
            )
        }
    }

    override fun onMove(x: Float, y: Float) {
    }

    /**
     * 当松开时移除贴图
     */
    override fun onUp(x: Float, y: Float) {
        val onUpListener = publicData.getOnUpListener()
        // A listener returning true consumes the release: the flag is cleared and the sticker
        // stays.
        if (onUpListener != null && onUpListener.onUp(publicData)) {
            publicData.windowGroup.dirty = (false)
            return
        }
        val group = publicData.windowGroup
        group.dirty = false
        if (group.size > 1 || group.touchState.windowGroup.locked)
            // Exceptions from removal or deselection are swallowed, so the release still ends
            // normally.
            try {
                group.remove(window)
                group.touchState.windowGroup.selectSticker(null)
            } catch (e: Exception) {
            }
    }
}
