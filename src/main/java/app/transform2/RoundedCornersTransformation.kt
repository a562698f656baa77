@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.transform2

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import androidx.annotation.Px

import app.imagesize.Dimension2
import app.imagesize.Size
import app.imagesize.isOriginal
import app.transform.Transformation

import coil.decode.DecodeUtils
import coil.size.Scale
import coil.util.safeConfig

import kotlin.math.roundToInt

/**
 * A [Transformation] that rounds the corners of the image.
 *
 * @param topLeft the radius of the top left corner.
 * @param topRight the radius of the top right corner.
 * @param bottomLeft the radius of the bottom left corner.
 * @param bottomRight the radius of the bottom right corner.
 */
class RoundedCornersTransformation(
    @Px val topLeft: Float = 0f,
    @Px val topRight: Float = 0f,
    @Px val bottomLeft: Float = 0f,
    @Px val bottomRight: Float = 0f,
) : Transformation() {

    constructor(@Px radius: Float) : this(radius, radius, radius, radius)

    /**
     * The key lists all four radii, so it changes whenever equals would, and equal transformations
     * share cached results.
     */
    override val cacheKey: String = "${javaClass.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    init {
        // A negative radius makes construction throw IllegalArgumentException. Zero on all four
        // corners is allowed and leaves square corners.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    override suspend fun transform(bitmap: Bitmap, request: Size): Bitmap {
        val outputSize = computeOutputSize(bitmap, request)
        val (width, height) = outputSize
        val output = Bitmap.createBitmap(width, height, bitmap.safeConfig)

        // Start with a transparent canvas.
        val canvas = Canvas(output)
        // Everything outside the rounded path must stay transparent, so the canvas is cleared
        // before drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Draw the image onto the canvas clipped by the corner radii.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // The bitmap is centred on the output. If scale is 1.0, a 200x100 bitmap in a 100x100
        // output gives dx = -50 and dy = 0, so equal strips are cut from the left and right.
        val scale = DecodeUtils.computeSizeMultiplier(bitmap.width, bitmap.height, width, height, Scale.FILL).toFloat()
        val dx = (width - bitmap.width * scale) / 2
        val dy = (height - bitmap.height * scale) / 2
        // preScale applies the scale before the translation, so dx and dy stay in output pixels.
        // Swapping the two calls would scale the offset as well.
        val matrix = Matrix().apply {
            setTranslate(dx, dy)
            preScale(scale, scale)
        }
        // CLAMP repeats the edge pixels wherever the scaled image does not reach the output
        // bounds.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }
        paint.shader = shader
        // addRoundRect reads (x, y) radius pairs clockwise from the top left, so bottomRight comes
        // before bottomLeft. Equal x and y make each corner circular.
        val radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        val rectF = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())

        // 传入四个角的半径负责处理圆角
        val path = Path()
        path.addRoundRect(rectF, radii, Path.Direction.CW)

        canvas.drawPath(path, paint)
        return output
    }

    private fun computeOutputSize(bitmap: Bitmap, request: Size): Pair<Int, Int> {
        return when {
            // Keep the bitmap as-is if we're not going to scale it.
            request.isOriginal -> bitmap.width to bitmap.height
            // Both dimensions are fixed pixel sizes: use them as the output size.
            request.component1() is Dimension2.Pixels && request.component2() is Dimension2.Pixels ->
                (request.component1() as Dimension2.Pixels).px to
                    (request.component2() as Dimension2.Pixels).px
            // Scale the bitmap to fill the request's constraints, keeping its aspect ratio.
            else -> {
                // A dimension that is not a PixelSpec is passed as Int.MIN_VALUE and left to
                // computeSizeMultiplier.
                val multiplier = DecodeUtils.computeSizeMultiplier(
                    bitmap.width, bitmap.height,
                    (request.width as? Dimension2.Pixels)?.px ?: Int.MIN_VALUE,
                    (request.height as? Dimension2.Pixels)?.px ?: Int.MIN_VALUE,
                    Scale.FILL
                )
                // For example, a 300x200 bitmap with a multiplier of 0.5 gives a 150x100 output.
                (bitmap.width * multiplier).roundToInt() to (bitmap.height * multiplier).roundToInt()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornersTransformation) return false
        return topLeft == other.topLeft && topRight == other.topRight && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
