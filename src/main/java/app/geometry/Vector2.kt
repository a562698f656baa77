package app.geometry

import android.graphics.PointF

/**
 * A [Vector2] is a simple representation of a 2D vector with [x] and [y] coordinates.
 */
class Vector2(val x: Float, val y: Float) {
    constructor(start: PointF, end: PointF)
            : this((end.x - start.x), (end.y - start.y))

    fun isSameDirection(x: Float, y: Float): Boolean = when {
        this.x == 0F && x == 0F -> this.y * y > 0F
        this.y == 0F && y == 0F -> this.x * x > 0F
        else -> (this.x * x > 0F) && (this.y * y > 0F)
    }

    fun isSameDirectionAs(other: Vector2): Boolean =
        isSameDirection(other.x, other.y)

    fun isEqualProduct(other: Vector2) = (x * other.x == y * other.y)
}
