/*
 * Holds a rectangle plus a rotation in degrees about its own center, and converts it to the
 * axis-aligned bounding box of the rotated shape.
 */
package app.geometry2

import android.graphics.Matrix
import android.graphics.RectF

class RotatedRect(
    var left: Float,
    var top: Float,
    var right: Float,
    var bottom: Float,
    var rotation: Float
) {
    constructor(
        rect: RectF,
        rotation: Float
    ) : this(
        rect.left,
        rect.top,
        rect.right,
        rect.bottom,
        rotation
    )

    fun getCenterX(): Float {
        return (left + right) / 2f
    }

    fun getCenterY(): Float {
        return (top + bottom) / 2f
    }

    fun isRotated(): Boolean {
        // Negative remainders are shifted into range: -90 gives 270, which counts as rotated, and
        // -360 gives zero, which does not.
        val test = (rotation % 360)

        return when {
            test < 0 -> (test + 360) != 0f
            else -> test != 0f
        }
    }

    fun toRectF(): RectF {
        return RectF(
            left,
            top,
            right,
            bottom
        ).also { rF ->
            if (!rF.isEmpty && isRotated()) {
                val matrix: Matrix = Matrix()
                matrix.setRotate(rotation, getCenterX(), getCenterY())

                // mapRect replaces rF with the bounds of its rotated corners. For example, a 4×2
                // rect rotated 90° becomes 2×4 around the same center.
                matrix.mapRect(rF)
            }
        }
    }
}
