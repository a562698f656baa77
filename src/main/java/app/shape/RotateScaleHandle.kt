/*
 * Rotates and scales its sticker about the sticker's center, measuring each move against baselines
 * captured at the press rather than against the previous move. onDown records the center in screen
 * coordinates, the sticker's scale and rotation, and the distance and angle from the center to a
 * start point, so it must run before onMove. onMove turns the distance ratio and angle difference
 * into absolute targets and applies only the difference from the sticker's present scale and
 * rotation. An onTap listener on the shared touch state that returns true turns hits into misses.
 */
package app.shape

import app.geometry.StickerGroup
import app.sticker.IconSticker
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/** 此按钮以贴纸中心为圆心旋转、缩放贴纸
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */
internal class RotateScaleHandle(
    width: Float,
    height: Float,
    publicData: StickerGroup.TouchState,
    window: IconSticker,
) : ShadowHandle(width, height, publicData, window) {

    private var pivotX = 0f
    private var pivotY = 0f
    private var touchX = 0f
    private var touchY = 0f
    private var startDistance = 0f
    private var startAngle = 0f
    private var startScale = 1f
    private var startRotation = 0f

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
        return !(tapListener != null && tapListener.onTap(publicData))
    }

    /**
     * 当滑动屏幕时，应根据窗口中心点，旋转、缩放按钮中心点的屏幕坐标
     */
    override fun onMove(x: Float, y: Float) {


        // 移动中：应用变换
        // 1. 计算新距离和新角度
        val currentDistance = distanceBetween(x, y, pivotX, pivotY)
        // Angle from the pivot to the finger, in radians, which is compared with startAngle.
        val currentAngle = angleBetween(x, y, pivotX, pivotY)

        // 2. 计算缩放因子
        val scaleFactor = currentDistance / startDistance * startScale

        // 3. 计算增量角度 (弧度转角度)
        val deltaAngle = Math.toDegrees((currentAngle - startAngle).toDouble()).toFloat()

        // 4. 计算最终绝对角度
        val newRotation = startRotation + deltaAngle

        // 5. 应用变换 (即时更新)

            val currentRot = window.getRotation()
            // e.g. a start 100 px away at scale 0.8 and a point now 150 px away give a target of
            // 1.5 x 0.8 = 1.2.
            val currentScale = window.getScale()

            val diffRot = newRotation - currentRot
            // Applying the ratio of target to current makes the result independent of how many
            // moves came before; e.g. target 1.2 at current 1.0 scales by 1.2, and the next
            // identical move scales by 1.
            val diffScale = scaleFactor / currentScale

        // These comparisons are false for NaN and infinite values, so those steps are skipped.
        if (abs(diffRot) <= Float.MAX_VALUE) window.rotateAroundPoint(
            diffRot,
            pivotX,
            pivotY
        )
            if (abs(diffScale) <= Float.MAX_VALUE) window.scaleToFitAround(
                diffScale,
                pivotX,
                pivotY,
                0.04f,
                5f
            )

        // Marks the sticker dirty after both changes.
        window.markDirty()
    }

    /**
     * 处理拖动结束
     */
    override fun onUp(x: Float, y: Float) {
    }

    /**
     * 当用户按下按钮时，记录图标的中心点坐标，重置基准值
     */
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
        startScale = window.getScale()
        // These two values are the baselines that each move's targets are built from.
        startRotation = window.getRotation()

        // 缩放较小时以按钮中心作为起始触点
        if (startScale < 0.5f) {
            // Below scale 0.5 the start point is the handle's own center mapped to screen, not the
            // finger, so the start distance and angle come from the button position.
            val pointF = publicData
            pointF.floatValues[0] = bounds.centerX()
            pointF.floatValues[1] = bounds.centerY()
            window.matrix.mapPoints(pointF.floatValues)
            touchX = pointF.floatValues[0]
            touchY = pointF.floatValues[1]
        }
        // 1. 计算初始距离
        startDistance = distanceBetween(touchX, touchY, pivotX, pivotY)

        // 2. 计算初始角度
        startAngle = angleBetween(touchX, touchY, pivotX, pivotY)
    }

    /**
     * 计算两点之间的距离
     */
    private fun distanceBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
    }
}
