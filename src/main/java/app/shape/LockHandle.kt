/*
 * Toggles its sticker's mirrored flag on release and ignores press and move; its hit area sits at
 * local (width, 0).
 */
package app.shape

import app.geometry.StickerGroup
import app.sticker.IconSticker

/** 此类为翻转（镜像）贴纸的控制点
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
internal class LockHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : ShadowHandle(width, height, publicData, window) {

    init {
        moveCenterTo(bounds, window.width.toFloat(), 0F)

    }

    override fun getKind(): Int {
        return 1
    }

    override fun onDown(x: Float, y: Float) {
    }

    override fun onMove(x: Float, y: Float) {
    }

    override fun onUp(x: Float, y: Float) {
        val group = publicData.windowGroup
        // Each release flips the flag, so two releases restore the original state.
        window.mirrored = !window.mirrored
    }
}
