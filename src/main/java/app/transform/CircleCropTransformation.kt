/*
 * Crops a bitmap to a circle whose diameter is the shorter side, drawing it with a fill paint made
 * from the source onto a new square bitmap, so corners outside the circle are left unpainted. The
 * requested size is ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import app.imagesize.Size
import app.transform.BitmapPaintFactory.createFillPaint
import coil.util.safeConfig
import kotlin.math.min

/**
 * Crop the source [Bitmap] into a circle shape and return the [Bitmap].
 */
class CircleCropTransformation : Transformation() {

    override val cacheKey: String = "${CircleCropTransformation::class.qualifiedName}"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // For example, a 300x200 input gives a 200x200 output with a circle of radius 100 centred
        // at (100, 100).
        val diameter = min(input.width, input.height)
        val output = Bitmap.createBitmap(diameter, diameter, input.safeConfig)

        val canvas = Canvas(output)
        val paint = createFillPaint(input, diameter, diameter)
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint)

        return output
    }
}
