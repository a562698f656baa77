/*
 * Rotates and scales its sticker about the sticker's center, following the change of the touch
 * point between successive moves. A press records the center in screen coordinates and the touch
 * point. Each move compares the new point with the previous one, posts the rotation and scale onto
 * the sticker matrix, then keeps the new point as the next reference. An onTap listener on the
 * shared touch state that returns true makes hitTest report a miss.
 */
package app.shape

import app.geometry.StickerGroup
import app.sticker.IconSticker
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 此按钮以贴纸中心为圆心，按触点的移动旋转、缩放贴纸
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
internal class RotateHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : ShadowHandle(width, height, publicData, window) {
    private var pivotX = 0f
    private var pivotY = 0f
    private var touchX = 0f
    private var touchY = 0f

    /**
     * The hit area sits at local (width, height), which hitTest maps through the sticker matrix.
     */
    init {
        val centerX = window.width.toFloat()
        val centerY = window.height.toFloat()
        moveCenterTo(bounds, centerX, centerY)
    }

    /**
     * 计算两点之间的角度 (弧度)
     */
    private fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        // 返回从 (x2, y2) 指向 (x1, y1) 的角度，范围是 -PI 到 PI
        return kotlin.math.atan2((y1 - y2).toDouble(), (x1 - x2).toDouble()).toFloat()
    }


    override fun getKind(): Int {
        return 3
    }

    override fun hitTest(x: Float, y: Float): Boolean {
        if (!super.hitTest(x, y)) return false

        // 外部监听拦截时不响应
        val tapListener = publicData.getOnTapListener()
        // A listener returning true turns a hit into a miss even when the point lies inside the
        // bounds.
        return !(tapListener != null && tapListener.onTap(publicData))
    }

    override fun onDown(x: Float, y: Float) {
        // publicData.floatValues is a shared scratch array, so the mapped center is copied into
        // fields right away.
        val pointF = publicData
        pointF.floatValues[0] = window.width / 2f
        pointF.floatValues[1] = window.height / 2f
        window.matrix.mapPoints(pointF.floatValues)
        pivotX = pointF.floatValues[0]
        pivotY = pointF.floatValues[1]

        touchX = x
        touchY = y
    }

    /**
     * 当滑动屏幕时，应根据窗口中心点，旋转、缩放按钮中心点的屏幕坐标
     */
    override fun onMove(x: Float, y: Float) {
        // 计算旋转和缩放
        val d1 = distanceBetween(touchX, touchY, pivotX, pivotY)
        val d2 = distanceBetween(x, y, pivotX, pivotY)
        // This is the ratio of distances from the pivot; e.g. a previous point 100 px away and a
        // new one 150 px away scale by 1.5. A previous point on the pivot gives 1, which avoids
        // dividing by zero.
        val scale = if (d1 > 0f) d2 / d1 else 1f
        val angle1 = angleBetween(touchX, touchY, pivotX, pivotY)
        val angle2 = angleBetween(x, y, pivotX, pivotY)

        // A difference beyond ±PI still gives the intended turn, since it differs from it by a
        // full circle.
        val deltaAngle = angle2 - angle1
        val degrees = Math.toDegrees(deltaAngle.toDouble()).toFloat()

        // Both calls share the pivot, so the sticker's center stays fixed on screen.
        window.matrix.postRotate(degrees, pivotX, pivotY)
        window.matrix.postScale(scale, scale, pivotX, pivotY)

        window.markDirty()

        // The next move is measured from this point.
        touchX = x
        touchY = y
    }

    /**
     * 计算两点间的欧氏距离
     */
    private fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
    }

    override fun onUp(x: Float, y: Float) {
    }
}
