package app.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import app.geometry.StickerGroup
import app.sticker.IconSticker

/**
 * 这是 Sticker 的可操作部件（按钮），实现按钮触摸监听，目前有如下几个按钮：
 * @see DeleteHandle 删除贴纸
 * @see ItemCenterHandle 移动到画布中心
 * @see LockHandle 翻转
 * @see ResizeHandle 添加贴纸副本
 *
 * @param width 按钮宽度，单位：像素[px]
 * @param height 按钮高度，单位：像素[px]
 * @param publicData 共享的触摸数据
 * @param window 在该贴纸上显示本按钮
 */

abstract class BaseHandle(
    var width: Float,
    var height: Float,
    val publicData: StickerGroup.TouchState,
    val window: IconSticker,
) {

    /**
     * Local, unmapped box of the handle: it starts at the origin with size width×height, and each
     * subclass's init moves its center onto a corner of the sticker. hitTest maps only its center
     * through window.matrix.
     */
    val bounds: RectF = RectF(0f, 0f, width, height)
    private val drawBounds: RectF = RectF()
    var scale = 1F

    var enabled = true
    var touchListener: TouchListener? = null
    var renderer: Renderer? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Only DOWN, MOVE and UP are dispatched; CANCEL only clears the dirty flag set on press.
        // Any other action is ignored, yet the event is still reported as consumed.
        when (event.actionMasked) {//根据屏幕触点，调用各按钮类的onDown()、onUp()、onMove()
            MotionEvent.ACTION_DOWN -> dispatchDown(x, y)
            MotionEvent.ACTION_MOVE -> dispatchMove(x, y)
            MotionEvent.ACTION_UP -> dispatchUp(x, y)
            MotionEvent.ACTION_CANCEL -> publicData.windowGroup.dirty = false
        }
        return true
    }

    /**
     * A set touchListener receives the release through onTap, and onUp is then not called at all.
     */
    fun dispatchUp(x: Float, y: Float): Boolean {
        touchListener.run {
            if (this != null)
                onTap(this@BaseHandle, x, y)
            else
                onUp(x, y)
        }
        return true
    }

    /**
     * Writes into the shared publicData.floatValues buffer, so the result must be read before
     * another handle reuses it. The hit box stays axis-aligned in screen space however the sticker
     * is rotated.
     */
    open fun hitTest(x: Float, y: Float): Boolean {
        val pointF = publicData

        pointF.floatValues[0] = bounds.centerX()
        pointF.floatValues[1] = bounds.centerY()
        window.matrix.mapPoints(pointF.floatValues)
        return isInside(x, y, pointF.floatValues[0], pointF.floatValues[1])
    }

    /**
     * Edges are inclusive. With width 40 and scale 1.5, halfW is 30, so a center x of 100 accepts
     * touchX from 70 to 130.
     */
    fun isInside(touchX: Float, touchY: Float, cx: Float, cy: Float): Boolean {
        val halfW = width * scale / 2
        val halfH = height * scale / 2
        return touchX >= cx - halfW && touchX <= cx + halfW &&
                touchY >= cy - halfH && touchY <= cy + halfH
    }

    /**
     * 当用户按下按钮时
     * @param x 按下时屏幕上的横坐标
     * @param y 按下时屏幕上的纵坐标
     */
    abstract fun onDown(x: Float, y: Float)

    /**
     * A set touchListener receives the press through onPress, which replaces onDown.
     */
    fun dispatchDown(x: Float, y: Float): Boolean {
        touchListener.run {
            if (this != null)
                onPress(this@BaseHandle, x, y)
            else
                onDown(x, y)
        }
        return true
    }

    /**
     * 滑动屏幕时，处理按钮的移动逻辑
     * @param x 按钮新的横坐标
     * @param y 按钮新的纵坐标
     */
    abstract fun onMove(x: Float, y: Float)

    fun dispatchMove(x: Float, y: Float): Boolean {
        touchListener.run {
            if (this != null)
                onDrag(this@BaseHandle, x, y)
            else
                onMove(x, y)
        }
        return true
    }

    /**
     * 当用户放开按钮时
     * @param x 放开时屏幕上的横坐标
     * @param y 放开时屏幕上的纵坐标
     */
    abstract fun onUp(x: Float, y: Float)

    abstract fun getCenter(): PointF

    open fun draw(canvas: Canvas, paint: Paint) {
        if (!enabled) return
        // 覆盖写入，避免频繁创建对象
        drawBounds.set(bounds)
        val handlePoint = getCenter()
        moveCenterTo(drawBounds, handlePoint.x, handlePoint.y)

        // A renderer replaces drawContent completely, including any shadow.
        if (renderer != null) {
            renderer!!.draw(this, canvas, paint, drawBounds)
            return
        }
        drawContent(canvas, paint, drawBounds)
    }

    abstract fun drawContent(canvas: Canvas, paint: Paint, drawRectF: RectF)

    /**
     * A scale of 1 leaves the rect as it is, and a scale of 0 or less empties it. For example,
     * (0,0,10,20) at scale 2 becomes (-5,-10,15,30) around the same center.
     */
    fun scaleRect(rect: RectF, scale: Float) {
        if (scale == 1f) return
        if (scale <= 0f) {
            rect.setEmpty(); return
        }
        val cx = rect.centerX()
        val cy = rect.centerY()
        val halfW = rect.width() * scale / 2f
        val halfH = rect.height() * scale / 2f
        rect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH)
    }

    /**
     * Keeps width and height and only moves the rect. A 40×40 rect moved to (100,50) becomes
     * (80,30,120,70).
     */
    fun moveCenterTo(destRectF: RectF, cx: Float, cy: Float) {
        destRectF.set(
            cx - destRectF.width() / 2, cy - destRectF.height() / 2, cx + destRectF.width() / 2,
            cy + destRectF.height() / 2
        )
    }

    interface TouchListener {
        fun onTap(handle: BaseHandle, x: Float, y: Float)
        fun onDrag(handle: BaseHandle, x: Float, y: Float)
        fun onPress(handle: BaseHandle, x: Float, y: Float)
    }

    fun interface Renderer {
        fun draw(handle: BaseHandle, canvas: Canvas, paint: Paint, rectF: RectF)
    }
}
