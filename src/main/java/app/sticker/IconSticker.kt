/*
 * Draws a transformable sticker as its drawable content, an optional outline and a set of handle
 * icons, and routes touch input either to a hit icon or to moving the sticker. Each touch entry
 * point first hit-tests the icons in array order and keeps the hit one in activeIcon. Later events
 * go to that icon; without one, lastPoint is recorded and the sticker is translated by the delta
 * from it. A move listener taken from the first icon's touch state can take over each move. When a
 * SkewIcon is present, the body's hit area widens along the edges.
 */
package app.sticker

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import androidx.annotation.ColorInt
import app.gesture.ImageTransform
import app.geometry.Line
import app.geometry.StickerGroup
import app.geometry2.DensityUtil
import app.shape.BaseHandle
import app.shape.SkewIcon
import kotlin.math.hypot

/**
 * 贴纸主体，继承 ImageTransform，增加内容绘制和图标交互。
 */
open class IconSticker(
    width: Int,
    height: Int,
    var drawable: Drawable? = null,
    matrix: Matrix,
    vararg icons: BaseHandle
) : ImageTransform(width, height, matrix) {

    var locked = false         // 是否锁定
    var frameVisible = false   // 是否显示外框
    var limitBounds: RectF? = null  // 拖拽边界限制
    var dashed = false         // 虚线方框样式
    var text: String? = null
    var label: String? = null
    var selectable: Boolean = false
    var visible = true
    var editable = true
    var mirrored: Boolean = false
    /**
     * Icons are hit-tested from first to last but drawn from last to first, so the icon drawn on
     * top is the one that wins a touch.
     */
    var icons: Array<out BaseHandle> = icons
    open var activeIcon: BaseHandle? = null
    var strokeWidth = DensityUtil.dp(1f)
    val shadowColor = Color.parseColor("#4D000000")
    val shadowDx = 1f
    val shadowDy = DensityUtil.dp(2)
    val shadowRadius = DensityUtil.dp(4)
    @ColorInt
    var borderColor = Color.WHITE
    val lastPoint = PointF()
    val dashEffect by lazy { createDashEffect() }

    /**
     * Reads 0 and ignores writes when there is no drawable.
     */
    var alpha: Int
        get() = drawable?.alpha ?: 0
        set(value) {
            drawable?.alpha = value
        }

    /** 获取关联的 StickerGroup 触摸状态 */
    val touchHandler: StickerGroup.TouchState?
        get() = icons.firstOrNull()
            ?.publicData

    /**
     * Returns the drawable field here; subclasses can override it.
     */
    open fun getCurrentDrawable(): Drawable? = drawable

    // ── 绘制 ─────────────────────────────────────────

    open fun drawContent(canvas: Canvas, paint: Paint) {
        val d = drawable ?: return
        d.setBounds(0, 0, width, height)
        canvas.save()
        canvas.concat(matrix)
        if (mirrored) {
            // Mirrors horizontally about the content center; integer division means a width of 101
            // pivots at 50.
            canvas.scale(-1f, 1f, (width / 2).toFloat(), (height / 2).toFloat())
        }
        d.draw(canvas)
        canvas.restore()
    }

    /** 按 z-order 顺序绘制：内容 → 边框 → 图标 */
    open fun drawAll(canvas: Canvas, paint: Paint) {
        if (!visible) return
        drawContent(canvas, paint)
        drawFrame(canvas, paint)
        drawIcons(canvas, paint)
    }

    // 边距计算用的临时点
    private val cornerA = PointF()
    private val cornerB = PointF()
    private val projection = PointF()

    open fun drawFrame(canvas: Canvas, paint: Paint) {
        if (!frameVisible) return
        paint.color = borderColor
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        // The frame reads the corners array, so refreshIfDirty is called before it is used.
        refreshIfDirty()
        if (dashed) paint.pathEffect = dashEffect
        // Draws four lines joining the point pairs (0,1)-(2,3), (2,3)-(6,7), (6,7)-(4,5) and
        // (4,5)-(0,1) to close the outline.
        canvas.drawLine(corners[0], corners[1], corners[2], corners[3], paint)
        canvas.drawLine(corners[2], corners[3], corners[6], corners[7], paint)
        canvas.drawLine(corners[4], corners[5], corners[6], corners[7], paint)
        canvas.drawLine(corners[4], corners[5], corners[0], corners[1], paint)
        // The paint is shared with the other draw calls, so the shadow and dash are removed here.
        // Color, stroke width and style stay as set.
        paint.clearShadowLayer()
        if (dashed) paint.pathEffect = null
    }

    open fun drawIcons(canvas: Canvas, paint: Paint) {
        if (!editable) return
        for (i in icons.indices.reversed()) {
            icons[i].draw(canvas, paint)
        }
    }

    // ── 触摸事件 ──────────────────────────────────────

    /** 命中测试图标：命中则派发 DOWN，否则记录起点并检测是否命中自身 */
    fun onTouchDown(x: Float, y: Float): Boolean {
        activeIcon = null
        // Icons can only be hit while the sticker is editable; otherwise every touch falls through
        // to the body test below.
        if (editable) {
            for (icon in icons) {
                if (icon.hitTest(x, y)) {
                    activeIcon = icon
                    break
                }
            }
        }
        if (activeIcon == null) {
            lastPoint.set(x, y)
            // lastPoint is set only on this path, because the move handlers measure their deltas
            // from it.
            return containsPoint(x, y)
        }
        return activeIcon?.dispatchDown(x, y) ?: false
    }

    /** MOVE 事件 → 有活动图标则派发，无则直接平移 */
    fun onTouchMove(x: Float, y: Float): Boolean {
        val icon = activeIcon
        if (icon != null) return icon.dispatchMove(x, y)

        val dx = x - lastPoint.x
        val dy = y - lastPoint.y
        val listener = touchHandler?.getOnMoveListener()
        if (listener != null) {
            // A listener returning true consumes the move and the sticker is not translated.
            // lastPoint still advances, so the next delta starts from this touch.
            if (!listener.onMove(this, dx, dy)) translateBy(dx, dy)
        } else {
            translateBy(dx, dy)
        }
        lastPoint.set(x, y)
        return true
    }

    /** 带边界限制的拖拽移动。有活动图标则派发给图标 */
    fun dragTo(x: Float, y: Float): Boolean {
        val icon = activeIcon
        if (icon != null) return icon.dispatchMove(x, y)

        val nowX = getCenterX()
        val nowY = getCenterY()
        val dx = x - lastPoint.x
        val dy = y - lastPoint.y

        val bounds = limitBounds
        return if (bounds != null) {
            // Limits the horizontal move so the center x stays within the bounds. For example,
            // with nowX=100, dx=50 and right=120, clampedX is 120 and the sticker moves 20 px. The
            // listener still receives the unclamped dx and dy.
            val clampedX = (nowX + dx).coerceIn(bounds.left, bounds.right)
            (nowY + dy).coerceIn(bounds.top, bounds.bottom)
            fun trans() {
                val listener = touchHandler?.getOnMoveListener()
                if (listener != null) {
                    if (!listener.onMove(this, dx, dy)) translateBy(clampedX - nowX, dy)
                } else {
                    translateBy(clampedX - nowX, dy)
                }
                lastPoint.set(x, y)
            }
            trans()
            true
        } else {
            fun translate() {
                val listener = touchHandler?.getOnMoveListener()
                if (listener != null) {
                    if (!listener.onMove(this, dx, dy)) translateBy(dx, dy)
                } else {
                    translateBy(dx, dy)
                }
                lastPoint.set(x, y)
            }
            translate()
            true
        }
    }

    /** UP 事件 → 有活动图标则派发，无则直接平移 */
    fun onDragAt(x: Float, y: Float): Boolean {
        val icon = activeIcon
        if (icon != null) return icon.dispatchUp(x, y)
        val dx = x - lastPoint.x
        val dy = y - lastPoint.y
        val listener = touchHandler?.getOnMoveListener()
        if (listener != null) {
            if (!listener.onMove(this, dx, dy)) translateBy(dx, dy)
        } else {
            translateBy(dx, dy)
        }
        lastPoint.set(x, y)
        return true
    }

    /**
     * 统一触摸分发：DOWN 时命中测试图标，有活动图标则转发事件，否则整体平移。
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Only a DOWN event chooses the icon. Later MOVE and UP events reuse activeIcon and are
        // forwarded whole through onTouchEvent.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            activeIcon = null
            if (editable) {
                for (icon in icons) {
                    if (icon.hitTest(x, y)) {
                        activeIcon = icon
                        break
                    }
                }
            }
            if (activeIcon == null) {
                lastPoint.set(x, y)
                return containsPoint(x, y)
            }
        }
        return activeIcon?.onTouchEvent(event)
            ?: run {
                // With no active icon, every non-DOWN event translates by the delta from the
                // lastPoint recorded at DOWN.
                translateBy(x - lastPoint.x, y - lastPoint.y)
                lastPoint.set(x, y)
                true
            }
    }

    /**
     * 仅在 DOWN 时命中测试图标（不平移），命中则返回 true。
     */
    fun selectOnTouch(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            activeIcon = null
            // Unlike handleTouchEvent, this ignores editable and never records lastPoint or
            // translates.
            for (icon in icons) {
                if (icon.hitTest(x, y)) {
                    activeIcon = icon
                    break
                }
            }
            return activeIcon != null
        }
        return false
    }

    // ── 命中测试 ──────────────────────────────────────

    /** 命中图标后依次派发 DOWN 与 UP，均成功时返回 true */
    fun hitTestIcons(x: Float, y: Float): Boolean {
        if (!visible || !editable) return false
        activeIcon = null
        for (icon in icons) {
            if (icon.hitTest(x, y)) {
                activeIcon = icon
                break
            }
        }
        // The Elvis operator binds tighter than &&, so UP is dispatched only when DOWN returned
        // true, and either null result counts as false.
        return activeIcon?.dispatchDown(x, y) ?: false
            && activeIcon?.dispatchUp(x, y) ?: false
    }

    override fun containsPoint(x: Float, y: Float): Boolean {
        if (super.containsPoint(x, y)) return true
        // SkewIcon 命中区域延伸至整边
        val skewIcon = icons.firstOrNull { it is SkewIcon } ?: return false
        // The edge tolerance is half the icon's scaled width; with scale 1 and width 40, a touch
        // within 20 px of any edge counts as inside.
        val skew = skewIcon.scale * skewIcon.width / 2
        // Edges are taken between corner indices 0-1, 1-3, 3-2 and 2-0.
        return distanceToEdge(0, 1, x, y) <= skew
                || distanceToEdge(1, 3, x, y) <= skew
                || distanceToEdge(3, 2, x, y) <= skew
                || distanceToEdge(2, 0, x, y) <= skew
    }

    // ── 工具方法 ──────────────────────────────────────

    private fun distanceTo(p: PointF, x: Float, y: Float) = hypot((p.x - x).toDouble(), (p.y - y).toDouble()).toFloat()
    private fun distanceBetween(a: PointF, b: PointF) = distanceTo(a, b.x, b.y)

    /**
     * Returns the distance from (x,y) to the point projectInto writes on the line through corners
     * i and j. If that point lies farther from either corner than the edge length w, the distance
     * to the nearer corner is used instead. For example, corners (0,0) and (10,0) with a
     * projection at (15,0) give iw=15 > w=10, so the result is the distance from (x,y) to (10,0).
     */
    fun distanceToEdge(i: Int, j: Int, x: Float, y: Float): Float {
        // cornerA, cornerB and projection are reused scratch points, so this method avoids
        // allocating on each call.
        getCornerPoint(i, cornerA)
        getCornerPoint(j, cornerB)
        Line.createThrough(cornerA, cornerB).projectInto(x, y, projection)
        val w = distanceBetween(cornerA, cornerB)
        val iw = distanceBetween(projection, cornerA)
        val jw = distanceBetween(projection, cornerB)
        if (iw > w || jw > w) {
            return if (iw > jw) distanceTo(cornerB, x, y) else distanceTo(cornerA, x, y)
        }
        return distanceTo(projection, x, y)
    }

    open fun copyTo(other: IconSticker) {
        other.locked = locked
        other.dashed = dashed
        other.frameVisible = frameVisible
        other.editable = editable
        other.visible = visible
        other.strokeWidth = strokeWidth
        other.borderColor = borderColor
        other.text = text
        other.label = label
        // Alpha is copied only when both stickers have a drawable. mirrored, selectable,
        // limitBounds and the icons are not copied.
        drawable?.let { other.drawable?.alpha = it.alpha }
    }

    companion object {
        /**
         * The path is dashed with 1 dp dashes and 2 dp gaps starting at phase 0. dashEffect
         * creates it lazily, once per sticker.
         */
        fun createDashEffect() = DashPathEffect(floatArrayOf(DensityUtil.dp(1f), DensityUtil.dp(2f)), 0f)
    }
}
