package app.geometry2

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import kotlin.math.roundToInt

object RectUtils {
    fun squareAt(x: Int, y: Int, size: Int): Rect = centeredRect(x, y, size, size)

    /**
     * Integer halving drops an odd pixel: x = 10 with width 5 gives left 8 and right 12, a width
     * of 4.
     */
    fun centeredRect(x: Int, y: Int, width: Int, height: Int): Rect {
        val halfWidth = width / 2
        val halfHeight = height / 2

        return Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
    }

    /**
     * Bounds start at (0, 0), so for a View they are in its own coordinates, not its position in
     * the parent.
     */
    fun Bitmap.getBitmapBounds(): Rect {
        return Rect(0, 0, width, height)
    }

    fun View.getViewBounds(): Rect {
        return Rect(0, 0, width, height)
    }

    fun Bitmap.getBitmapBoundsF(): RectF {
        return RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    fun View.getViewBoundsF(): RectF {
        return RectF(0f, 0f, width.toFloat(), height.toFloat())
    }

    /**
     * Scales the rectangle using the same scaling factor for both width and height
     * with the center of the rectangle as the origin point
     */
    fun Rect.scaleRect(scale: Float) {
        scaleRectXY(scale, scale)
    }

    /**
     * Scales the rectangle each axis independently, using the center of the
     * rectangle as the origin point
     */
    fun Rect.scaleRectXY(scaleX: Float, scaleY: Float) {
        // The center is an integer and the new edges are rounded: Rect(0, 0, 10, 10) scaled by 0.5
        // becomes (3, 3, 8, 8). A negative scale yields left greater than right.
        val cx = centerX()
        val cy = centerY()

        val newWidth = width() * scaleX
        val newHeight = height() * scaleY

        set(
            (cx - (newWidth / 2f)).roundToInt(),
            (cy - (newHeight / 2f)).roundToInt(),
            (cx + (newWidth / 2f)).roundToInt(),
            (cy + (newHeight / 2f)).roundToInt()
        )
    }

    /**
     * Scales the rectangle using the same scaling factor for both width and height
     * with the center of the rectangle as the origin point
     */
    fun RectF.scaleRectF(scale: Float) {
        scaleRectFXY(scale, scale)
    }

    /**
     * Scales the rectangle each axis independently, using the center of the
     * rectangle as the origin point
     */
    fun RectF.scaleRectFXY(scaleX: Float, scaleY: Float) {
        val cx = centerX()
        val cy = centerY()

        val newWidth = width() * scaleX
        val newHeight = height() * scaleY

        set(
            cx - (newWidth / 2f),
            cy - (newHeight / 2f),
            cx + (newWidth / 2f),
            cy + (newHeight / 2f)
        )
    }

    /**
     * Shorthand for moving the center point  of a Rect to (x,y)
     */
    fun Rect.moveRectCenterTo(x: Int, y: Int) {
        val w2 = width() / 2
        val h2 = height() / 2

        // Only moves the rectangle, so unlike centeredRect it keeps the size even when width or
        // height is odd.
        offsetTo(x - w2, y - h2)
    }

    /**
     * Returns a float array of (left, top, right, bottom)
     */
    fun RectF.toFloatArray(): FloatArray {
        return floatArrayOf(
            left,
            top,
            right,
            bottom
        )
    }
}
