@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.Px
import androidx.compose.ui.unit.IntSize
import app.imagesize.Dimension2
import app.imagesize.Size
import app.imagesize.isOriginal
import app.transform.BitmapPaintFactory.createFillPaint
import coil.decode.DecodeUtils
import coil.size.Scale
import coil.util.safeConfig
import kotlin.math.roundToInt

/**
 * Crop the source [Bitmap] into a rounded rectangle containing the desired rounded corners and return the [Bitmap].
 *
 * @param topLeft: The top left radius.
 * @param topRight: The top right radius.
 * @param bottomLeft: The bottom left radius.
 * @param bottomRight: The bottom right radius.
 */
class RoundedCornersTransformation(
    @Px private val topLeft: Float = 0f,
    @Px private val topRight: Float = 0f,
    @Px private val bottomLeft: Float = 0f,
    @Px private val bottomRight: Float = 0f,
) : Transformation() {

    /**
     * Crop the source [Bitmap] into a rounded rectangle containing the desired rounded corners and return the [Bitmap].
     *
     * @param radius: The top left, top right, bottom left, and bottom right radii.
     */
    constructor(@Px radius: Float) : this(radius, radius, radius, radius)

    override val cacheKey: String

    init {
        // Negative radii make construction throw IllegalArgumentException. Zero is allowed and
        // gives square corners.
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
        // All four radii are in the key, so instances with different radii never compare equal or
        // share a key.
        cacheKey = "${RoundedCornersTransformation::class.qualifiedName}-$topLeft,$topRight,$bottomLeft,$bottomRight"
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val size = getSize(input, size)
        val width = size.width
        val height = size.height
        val output = Bitmap.createBitmap(width, height, input.safeConfig)

        val canvas = Canvas(output)
        val paint = createFillPaint(input, width, height)
        // With four equal radii a single drawRoundRect gives the same shape without building a
        // Path.
        if (topLeft == topRight && topRight == bottomLeft && bottomLeft == bottomRight) {
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), topLeft, topLeft, paint)
            return output
        }

        // Path.addRoundRect takes x,y radius pairs clockwise from top-left, so bottomRight must
        // come before bottomLeft.
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )
        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val path = Path().apply { addRoundRect(bounds, radii, Path.Direction.CW) }
        canvas.drawPath(path, paint)

        return output
    }

    private fun getSize(input: Bitmap, size: Size): IntSize {
        // An original-size request keeps the input's own dimensions.
        if (size.isOriginal) return IntSize(input.width, input.height)

        val srcWidth = input.width
        val srcHeight = input.height
        val (dstWidth, dstHeight) = size
        // When both target dimensions are fixed pixels, the output takes exactly that size, even
        // if the aspect ratio differs from the input.
        if (dstWidth is Dimension2.Pixels && dstHeight is Dimension2.Pixels) return IntSize(dstWidth.px, dstHeight.px)

        // Undefined dimensions are passed as Int.MIN_VALUE.
        val sampleSize = DecodeUtils.computeSizeMultiplier(
            srcWidth = srcWidth, srcHeight = srcHeight,
            dstWidth = (size.width as? Dimension2.Pixels)?.px ?: Int.MIN_VALUE,
            dstHeight = (size.height as? Dimension2.Pixels)?.px ?: Int.MIN_VALUE,
            scale = Scale.FILL,
        )
        // Otherwise the source is scaled by the multiplier. For example, 0.5 on a 400x300 input
        // gives 200x150.
        return IntSize((input.width * sampleSize).roundToInt(), (input.height * sampleSize).roundToInt())
    }
}
