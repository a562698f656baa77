/*
 * Describes image content drawn in three layers: bitmap, extra content, then foreground. The
 * default draw overloads paint them in that order. The matrix form paints inside a saved canvas
 * state, while the paint form draws at the origin. isEquivalentTo compares contents after
 * unwrapping delegates.
 */
package app.valrorel

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * 可绘制的图片内容：位图本身或在它外面包的代理层。
 */
interface DrawBean {

    val width: Int

    val height: Int

    fun recycle()

    fun isRecycled(): Boolean

    fun drawBitmapToRectF(canvas: Canvas, src: Rect?, dst: RectF, paint: Paint?)

    fun drawBitmapAt(canvas: Canvas, x: Float, y: Float, paint: Paint?)

    fun drawBitmapToRect(canvas: Canvas, src: Rect?, dst: Rect, paint: Paint?)

    fun drawBitmapWithMatrix(canvas: Canvas, matrix: Matrix, paint: Paint?)

    /** 位图之上的附加内容，按图片坐标绘制。 */
    fun draw(canvas: Canvas)

    /** 最上层的前景，按图片坐标绘制。 */
    fun drawForeground(canvas: Canvas)

    fun copy(): DrawBean

    fun scaled(targetWidth: Int, targetHeight: Int, filter: Boolean): DrawBean

    fun getPixel(x: Int, y: Int): Int

    /** 按矩阵绘制：位图、附加内容、前景。 */
    fun draw(canvas: Canvas, matrix: Matrix) {
        // Restoring to this count undoes the concat and any saves the layers leave open, so the
        // matrix does not leak into later drawing on the canvas.
        val count = canvas.save()
        canvas.concat(matrix)
        drawBitmapAt(canvas, 0f, 0f, null)
        draw(canvas)
        drawForeground(canvas)
        canvas.restoreToCount(count)
    }

    /** The whole content (bitmap, extra content, foreground) at the origin, the bitmap with paint (CanvasPool). */
    fun draw(canvas: Canvas, paint: Paint?) {
        drawBitmapAt(canvas, 0f, 0f, paint)
        draw(canvas)
        drawForeground(canvas)
    }

    /** 解除代理后是同一份内容。 */
    fun isEquivalentTo(other: DrawBean): Boolean {
        // The check is reference identity, so a separate bean holding equal pixels is not
        // equivalent.
        val self = if (this is DelegatingValroRel) unwrap() else this
        val that = if (other is DelegatingValroRel) other.unwrap() else other
        return self === that
    }
}
