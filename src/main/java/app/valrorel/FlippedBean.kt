/*
 * Draws its bitmap mirrored left to right about the bitmap's centre, so it covers the same
 * rectangle as an unmirrored draw at that x and y.
 */
package app.valrorel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

/**
 * 水平镜像绘制的位图。
 */
open class FlippedBean(bitmap: Bitmap) : BitmapValroRel(bitmap) {

    override fun drawBitmapAt(canvas: Canvas, x: Float, y: Float, paint: Paint?) {
        if (shouldSkipDraw()) return
        val count = canvas.save()
        canvas.scale(-1f, 1f, x + width / 2f, y + height / 2f)
        canvas.drawBitmap(bitmap, x, y, paint)
        canvas.restoreToCount(count)
    }
}
