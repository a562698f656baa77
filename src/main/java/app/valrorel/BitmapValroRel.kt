/*
 * Wraps a Bitmap in the DrawBean contract: each draw method forwards to the matching
 * Canvas.drawBitmap overload unless the bitmap is recycled, and the width, height, pixel and
 * recycle members read the current bitmap. Replacing bitmap notifies onBitmapChanged, and later
 * draws use the new one.
 */
package app.valrorel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * 主要对底层的Bitmap的操作做一层代理。
 */
open class BitmapValroRel(bitmapProxy: Bitmap) : DrawBean {

    /**
     * Only reassignment calls onBitmapChanged with the replaced and the new bitmap; the
     * constructor value is stored without it, and the setter does not recycle the replaced bitmap.
     */
    var bitmap = bitmapProxy
        set(value) {
            val old = field
            field = value
            onBitmapChanged(old, value)
        }

    override fun drawBitmapToRectF(canvas: Canvas, src: Rect?, dst: RectF, paint: Paint?) {
        // Canvas throws when asked to draw a recycled bitmap, so each draw method checks this
        // first and silently draws nothing.
        if (shouldSkipDraw()) return
        canvas.drawBitmap(bitmap, src, dst, paint)
    }

    override fun drawBitmapAt(canvas: Canvas, x: Float, y: Float, paint: Paint?) {
        if (shouldSkipDraw()) return
        canvas.drawBitmap(bitmap, x, y, paint)
    }

    override fun drawBitmapToRect(canvas: Canvas, src: Rect?, dst: Rect, paint: Paint?) {
        if (shouldSkipDraw()) return
        canvas.drawBitmap(bitmap, src, dst, paint)
    }

    override fun drawBitmapWithMatrix(canvas: Canvas, matrix: Matrix, paint: Paint?) {
        if (shouldSkipDraw()) return
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    override fun draw(canvas: Canvas) {
    }

    override fun drawForeground(canvas: Canvas) {
    }

    open fun onBitmapChanged(old: Bitmap, new: Bitmap) {

    }

    override val width: Int
        get() = bitmap.width
    override val height: Int
        get() = bitmap.height

    override fun recycle() {
        bitmap.recycle()
    }

    override fun copy(): BitmapValroRel {
        // Makes a mutable copy, falling back to ARGB_8888 when the bitmap reports no config; the
        // result is a plain BitmapValroRel even when this is a subclass.
        val copy = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
        return BitmapValroRel(copy)
    }

    override fun scaled(targetWidth: Int, targetHeight: Int, filter: Boolean): BitmapValroRel {
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, filter)
        return BitmapValroRel(scaledBitmap)
    }

    override fun getPixel(x: Int, y: Int): Int = bitmap.getPixel(x, y)

    override fun isRecycled(): Boolean = bitmap.isRecycled

    fun shouldSkipDraw(): Boolean {
        return isRecycled()
    }

    override fun toString(): String {
        return "BitmapValroRel${hashCode()}(bitmap=$bitmap,width=$width,height=$height)"
    }
}
