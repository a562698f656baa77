package app.shape

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.geometry.StickerGroup
import app.geometry2.DensityUtil
import app.sticker.IconSticker

/**
 * 这是一个按钮抽象 Base 类，实现对图标自带阴影功能
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
abstract class ShadowHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : BaseHandle(width, height, publicData, window) {

    var drawable: Drawable? = null
    var shadow = false
    private val shadowColor = Color.parseColor("#2A000000")
    /**
     * Converted from dp once at construction. Later density changes are not picked up.
     */
    private val shadowDy = DensityUtil.dp(2)
    private val shadowRadius = DensityUtil.dp(6)
    private var shadowDx = 0f

    /**
     * Returns the shared publicData.point, which the next caller overwrites. Copy x and y if they
     * must outlive this call. getKind() selects the corner.
     */
    override fun getCenter(): PointF {
        // 1. 获取复用的 PointF
        val pointF = publicData.point
        // 2. 更新复用的 PointF 对象的值
        window.getCornerPoint(getKind(), pointF)
        return pointF
    }

    override fun drawContent(canvas: Canvas, paint: Paint, drawRectF: RectF) {
        if (shadow) {
            // 底盘阴影：灰色弥散阴影
            paint.color = 0x00000000 // 透明色，防止 ShadowLayer 继承颜色
            paint.style = Paint.Style.FILL
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
            val cx = drawRectF.centerX();
            val cy = drawRectF.centerY();
            canvas.drawCircle(cx, cy, drawRectF.width() / 2, paint)
            // Cleared right away because the paint is shared. Otherwise the drawable and later
            // draws would inherit the shadow.
            paint.clearShadowLayer()
        }

        drawable?.let {
            // setBounds takes ints, and toInt() truncates toward zero, so fractional edges are cut
            // off.
            it.setBounds(
                drawRectF.left.toInt(),
                drawRectF.top.toInt(),
                drawRectF.right.toInt(),
                drawRectF.bottom.toInt()
            )
            it.draw(canvas)
        }
    }

    abstract fun getKind(): Int
}
