/*
 * Draws a bitmap that can be mirrored and covered by an overlay. drawBitmapAt applies the mirror
 * only to the bitmap. draw(canvas) stretches the overlay over the bitmap's bounds at the origin
 * and does not mirror it. It skips the overlay when there is none or when it is recycled.
 */
package app.valrorel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * 可编辑的位图：可以水平镜像，并在位图上铺一层叠加图（按位图大小拉伸）。
 */
open class EditableBean(bitmap: Bitmap) : BitmapValroRel(bitmap) {

    var overlay: DrawBean? = null
        private set

    var flipped: Boolean = false
        private set

    fun setOverlay(bean: DrawBean?) {
        overlay = bean
    }

    fun setFlipped(flipped: Boolean) {
        this.flipped = flipped
    }

    override fun drawBitmapAt(canvas: Canvas, x: Float, y: Float, paint: Paint?) {
        if (shouldSkipDraw()) return
        if (!flipped) {
            canvas.drawBitmap(bitmap, x, y, paint)
            return
        }
        val count = canvas.save()
        // Mirroring about the bitmap's own centre keeps it in place: with x = 0 and width 100 the
        // pivot is 50, so column 0 lands at 100.
        canvas.scale(-1f, 1f, x + width / 2f, y + height / 2f)
        canvas.drawBitmap(bitmap, x, y, paint)
        canvas.restoreToCount(count)
    }

    override fun draw(canvas: Canvas) {
        val bean = overlay ?: return
        if (bean.isRecycled()) return
        bean.drawBitmapToRectF(canvas, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), null)
    }
}
