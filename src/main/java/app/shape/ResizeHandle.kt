/*
 * On release, adds a new sticker with this sticker's size and drawable, positions it, and hands it
 * to onTransformed for subclasses. When the group is movable, the new sticker starts from a copy
 * of the current matrix and is shifted by half its scaled size. Otherwise it starts from an
 * identity matrix and is moved to the current sticker's center. A down listener on the shared
 * touch state that returns true cancels the release.
 */
package app.shape

import android.graphics.Matrix
import app.geometry.StickerGroup
import app.sticker.IconSticker

/**
 * 该按钮在松开时以当前贴纸为模板添加一个新贴纸
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
internal open class ResizeHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : ShadowHandle(width, height, publicData, window) {
    init {
        moveCenterTo(bounds, 0f, window.height.toFloat())
    }

    override fun getKind(): Int {
        return 2
    }

    // 新贴纸添加后的回调，子类可以在此方法中处理后续逻辑
    open fun onTransformed(window: IconSticker) {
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
        // Matrix(window.matrix) builds a separate Matrix, so transforming the new sticker leaves
        // this sticker's matrix unchanged.
        if (parent.movable) {
            val handle = this
            parent.addStickerWithMatrix(
                Matrix(window.matrix),
                window.width,
                window.height,
                window.getCurrentDrawable()
            ) { c ->
                applyScaleTransform(parent, handle, c)
            }
        } else {
            // 重置旋转/缩放
            val matrix = Matrix()
            val centerX = window.getCenterX()
            val centerY = window.getCenterY()
            val handle = this
            parent.addStickerWithMatrix(
                matrix,
                window.width,
                window.height,
                window.getCurrentDrawable()
            ) { c ->
                applyTransform(parent, centerX, centerY, handle, c)
            }
        }
    }

    companion object {
        private fun applyTransform(
            parent: StickerGroup,
            centerX: Float,
            centerY: Float,
            handle: ResizeHandle,
            c: IconSticker,
        ) {
            // With anchorRight, the new sticker is shifted left by its scaled width so its right
            // side ends at the center; e.g. center (400, 300), width 100 and scaleX 1 translate by
            // (300, 300).
            if (parent.anchorRight) c.translateBy(
                centerX - c.width * c.getScaleX(), centerY
            )
            else c.translateBy(centerX, centerY)
            handle.window.copyTo(c)
            // onTransformed receives the new sticker, not the one this handle sits on.
            handle.onTransformed(c)
        }

        private fun applyScaleTransform(
            parent: StickerGroup,
            handle: ResizeHandle,
            c: IconSticker,
        ) {
            // Half the scaled width goes left under anchorRight and right otherwise, while y moves
            // down by half the height times scaleX; e.g. width 200, height 100 and scale 2 give
            // (-200, 100) or (200, 100).
            if (parent.anchorRight) c.translateBy(
                -c.width / 2f * c.getScaleX(), c.height / 2f * c.getScaleX()
            )
            else c.translateBy(c.width / 2f * c.getScaleX(), c.height / 2f * c.getScaleX())
            handle.window.copyTo(c)
            handle.onTransformed(c)
        }
    }
}
