/*
 * Wraps another DrawBean and forwards every call to it, so subclasses can override single methods
 * while the rest reach the wrapped object. Wrappers can nest: unwrap walks base links down to the
 * first non-delegating object, and getInnermostDelegate stops one step earlier, at the last
 * wrapper. Swapping base goes through onBaseChanged.
 */
package app.valrorel

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * 添加一层代理。
 */
open class DelegatingValroRel(base: DrawBean) : DrawBean {

    /**
     * Only reassignment fires onBaseChanged; the constructor value is stored without calling it.
     */
    var base: DrawBean = base
        set(value) {
            val old = field
            field = value
            onBaseChanged(old, value)
        }

    open fun onBaseChanged(old: DrawBean, new: DrawBean) {

    }

    override val width: Int
        get() = base.width

    override val height: Int
        get() = base.height

    override fun recycle() {
        base.recycle()
    }

    override fun drawBitmapToRectF(canvas: Canvas, src: Rect?, dst: RectF, paint: Paint?) {
        base.drawBitmapToRectF(canvas, src, dst, paint)
    }

    override fun getPixel(x: Int, y: Int): Int = base.getPixel(x, y)

    override fun drawBitmapAt(canvas: Canvas, x: Float, y: Float, paint: Paint?) {
        base.drawBitmapAt(canvas, x, y, paint)
    }

    override fun isRecycled(): Boolean = base.isRecycled()

    override fun scaled(targetWidth: Int, targetHeight: Int, filter: Boolean): DrawBean {
        return base.scaled(targetWidth, targetHeight, filter)
    }

    override fun drawBitmapToRect(canvas: Canvas, src: Rect?, dst: Rect, paint: Paint?) {
        base.drawBitmapToRect(canvas, src, dst, paint)
    }

    override fun drawBitmapWithMatrix(canvas: Canvas, matrix: Matrix, paint: Paint?) {
        base.drawBitmapWithMatrix(canvas, matrix, paint)
    }

    override fun draw(canvas: Canvas) {
        base.draw(canvas)
    }

    override fun drawForeground(canvas: Canvas) {
        base.drawForeground(canvas)
    }

    override fun copy(): DrawBean {
        // Returns the base's own copy, so, as with scaled, the result carries no wrapper.
        return base.copy()
    }

    /**
     * Returns the first object in the chain that is not a DelegatingValroRel.
     */
    fun unwrap(): DrawBean {
        return unwrapFrom(base)
    }

    /**
     * 逐层解除代理对象,然后获取到底层内容
     */
    fun unwrapFrom(drawBean: DrawBean): DrawBean {
        var drawBean = drawBean
        // For A wrapping B wrapping a BitmapValroRel, drawBean steps from A to B to the
        // BitmapValroRel, which is returned; a non-delegating argument comes back unchanged.
        while (drawBean is DelegatingValroRel) {
            drawBean = drawBean.base
        }
        return drawBean
    }

    fun getInnermostDelegate(): DelegatingValroRel {
        return findInnermostDelegate(this)
    }

    fun findInnermostDelegate(delegate: DelegatingValroRel): DelegatingValroRel {
        var current = delegate
        // 逐层遍历delegate，直到找到最内层的代理对象
        while (current.base is DelegatingValroRel) {
            current = current.base as DelegatingValroRel
        }
        return current
    }

    override fun toString(): String {
        return "${javaClass.simpleName}${hashCode()}(base=$base)"
    }
}
