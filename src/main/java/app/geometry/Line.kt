/*
 * Models infinite 2D lines as one abstract base with three concrete shapes: vertical lines (slope
 * NaN), horizontal lines (slope 0), and slanted lines stored as A·x + B·y + C = 0 with B fixed at
 * -1. create and createThrough in Factory pick the subclass from the slope. Each allocating query
 * in the base class (intersection, projection, reflection) delegates to the matching *Into method,
 * which writes into a caller-supplied PointF. When a slanted line meets a horizontal or vertical
 * one, SlantedLine hands the intersection to the other line.
 */
package app.geometry

import android.graphics.PointF

import kotlin.Lazy
import kotlin.lazy

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * [Line] represents an infinite line in a 2-dimensional space.
 */
abstract class Line(val point: PointF, val slope: Float) {
    /**
     * A NaN slope marks a vertical line; every other value, including 0, counts as having a slope.
     */
    fun hasSlope(): Boolean = !slope.isNaN()

    fun distanceFromPoint(coordinates: PointF): Float {
        return distanceFromCoords(coordinates.x, coordinates.y)
    }

    /**
     * Allocates a fresh PointF and returns it only when intersectInto reports a crossing, so
     * distinct parallel lines give null.
     */
    fun intersectionWith(other: Line): PointF? {
        val intersection = PointF()

        return if (intersectInto(other, intersection))
            intersection else null
    }

    /**
     * Allocating form of projectInto; reflectionOf below follows the same pattern with
     * reflectInto.
     */
    fun projectionOf(x: Float, y: Float): PointF {
        val projection = PointF()
        projectInto(x, y, projection)

        return projection
    }

    fun reflectionOf(x: Float, y: Float): PointF {
        val reflection = PointF()
        reflectInto(x, y, reflection)

        return reflection
    }

    abstract fun isAbove(x: Float, y: Float): Boolean
    abstract fun isBelow(x: Float, y: Float): Boolean
    abstract fun isOn(x: Float, y: Float): Boolean

    /**
     * Returns the distance between the coordinates [x] and [y], and
     * the point that is on this line and nearest to the coordinates.
     *
     * @param x x coordinate of the point
     * @param y y coordinate of the point
     * @return distance from this line
     */
    abstract fun distanceFromCoords(x: Float, y: Float): Float
    abstract fun shiftBy(units: Float): Line
    abstract fun perpendicularThrough(x: Float, y: Float): Line
    abstract fun  xAt(y: Float): Float
    abstract fun yAt(x: Float): Float
    abstract fun intersectInto(other: Line, intersectionPoint: PointF): Boolean
    abstract fun isParallelTo(other: Line): Boolean
    abstract fun projectInto(x: Float, y: Float, projectionPoint: PointF)
    abstract fun reflectInto(x: Float, y: Float, symmetryPoint: PointF)

    /**
     * This object serves only as a factory of `Line`instances.
     */
    companion object Factory {
        // NaN gives VerticalLine, 0F gives HorizontalLine (-0F compares equal to 0F here), and any
        // other slope gives SlantedLine. The point is passed on unchanged.
        fun create(point: PointF, slope: Float): Line {
            return when {
                slope.isNaN() -> VerticalLine(point)
                slope == 0F -> HorizontalLine(point)
                else -> SlantedLine(point, slope)
            }
        }

        fun createThrough(p1: PointF, p2: PointF): Line {
            val slope = slopeBetween(p1, p2)
            return create(p1, slope)
        }

        // Rise over run: for p1 (1, 2) and p2 (3, 6) it is (2 - 6) / (1 - 3) = 2. Equal x
        // coordinates, including identical points, give NaN, which create turns into a
        // VerticalLine.
        fun slopeBetween(p1: PointF, p2: PointF): Float =
            if (p1.x == p2.x) Float.NaN
            else (p1.y - p2.y) / (p1.x - p2.x)
    }

    /**
     * Keeps only the y of the given point; no query reads its x.
     */
    class HorizontalLine(point: PointF) : Line(point, 0F) {
        val y = point.y
        override fun xAt(y: Float): Float = Float.NaN
        override fun yAt(x: Float): Float = y
        /**
         * "Above" means a larger y than the line and "below" a smaller one; points with equal y
         * are neither.
         */
        override fun isAbove(x: Float, y: Float): Boolean = y > this.y
        override fun isBelow(x: Float, y: Float): Boolean = y < this.y
        override fun isOn(x: Float, y: Float): Boolean = this.y == y
        override fun distanceFromCoords(x: Float, y: Float): Float = abs(y - this.y)
        override fun equals(other: Any?): Boolean = other is HorizontalLine && y == other.y
        override fun hashCode(): Int = y.hashCode()
        /**
         * Moves the line along y, so positive units give a larger y; the new point always has x =
         * 0.
         */
        override fun shiftBy(units: Float): Line = HorizontalLine(PointF(0F, y + units))
        override fun perpendicularThrough(x: Float, y: Float): Line = VerticalLine(reflectionOf(x, y))

        /**
         * Equal horizontal lines overlap everywhere, so (0, y) is reported as a representative
         * point; distinct horizontals never meet. Any other line supplies its x at this y, so a
         * vertical line at x = 4 and this line at y = 3 give (4, 3).
         */
        override fun intersectInto(other: Line, intersectionPoint: PointF): Boolean {
            if (other is HorizontalLine) when (other.y) {
                y -> {
                    intersectionPoint.set(0F, y)
                    return true
                }

                else -> return false
            } else {
                intersectionPoint.x = other.xAt(y)
                intersectionPoint.y = y
                return true
            }
        }

        override fun isParallelTo(other: Line): Boolean = other is HorizontalLine

        override fun projectInto(x: Float, y: Float, projectionPoint: PointF) =
            projectionPoint.set(x, this.y)

        /**
         * Mirrors across y = this.y: with the line y = 3, the point (5, 1) maps to (5, 5).
         */
        override fun reflectInto(x: Float, y: Float, symmetryPoint: PointF) {
            symmetryPoint.x = x
            symmetryPoint.y = 2 * this.y - y
        }
    }

    /**
     * Keeps only the x of the given point; no query reads its y.
     */
    class VerticalLine(point: PointF) : Line(point, Float.NaN) {
        val x = point.x

        override fun xAt(y: Float): Float = x
        override fun yAt(x: Float): Float = Float.NaN
        /**
         * For a vertical line, "above" means a larger x (to the right) and "below" a smaller x.
         */
        override fun isAbove(x: Float, y: Float): Boolean = x > this.x
        override fun isBelow(x: Float, y: Float): Boolean = x < this.x
        override fun isOn(x: Float, y: Float): Boolean = this.x == x
        override fun distanceFromCoords(x: Float, y: Float): Float = abs(x - this.x)
        override fun equals(other: Any?): Boolean = other is VerticalLine && other.x == x
        override fun hashCode(): Int = x.hashCode()
        override fun shiftBy(units: Float): Line = VerticalLine(PointF(x + units, 0F))
        override fun perpendicularThrough(x: Float, y: Float): Line = HorizontalLine(reflectionOf(x, y))

        /**
         * Equal vertical lines report (x, 0) as a representative point; distinct verticals never
         * meet. Any other line supplies its y at this x, which horizontal and slanted lines always
         * define.
         */
        override fun intersectInto(other: Line, intersectionPoint: PointF): Boolean {
            if (other is VerticalLine) when (other.x) {
                x -> {
                    intersectionPoint.set(other.x, 0F)
                    return true
                }

                else -> return false
            } else {
                intersectionPoint.set(x, other.yAt(x))
                return true
            }
        }

        override fun isParallelTo(other: Line): Boolean = other is VerticalLine

        override fun projectInto(x: Float, y: Float, projectionPoint: PointF) {
            projectionPoint.set(this.x, y)
        }

        /**
         * Mirrors across x = this.x: with the line x = 2, the point (5, 1) maps to (-1, 1).
         */
        override fun reflectInto(x: Float, y: Float, symmetryPoint: PointF) {
            symmetryPoint.x = 2 * this.x - x
            symmetryPoint.y = y
        }
    }

    /**
     * Stores the line as A·x + B·y + C = 0 with A = slope, B = -1 and C the y-intercept, so y =
     * A·x + C. For point (1, 3) and slope 2, C = 3 - 2·1 = 1, giving y = 2x + 1. The coefficients
     * are mutable, and equals and hashCode read them.
     */
    class SlantedLine(point: PointF, slope: Float) : Line(point, slope) {
        companion object {
            /**
             * Has the negative reciprocal slope and passes through the origin; projectInto moves
             * it by setting its point and calling updateIntercept.
             */
            fun perpendicularLineOf(slope: Float): SlantedLine {
                return SlantedLine(PointF(), -1/slope)
            }
        }

        var coeffA: Float = slope
        var coeffB: Float = -1F
        var coeffC: Float = point.y - slope * point.x
        /**
         * Built on the first projection and reused by every later projectInto on this line, which
         * moves it each time, so all projections on one instance share and overwrite this object.
         */
        private val perpendicularLazy: Lazy<SlantedLine> = lazy { perpendicularLineOf(slope) }
        private val perpendicular: SlantedLine
            get() = perpendicularLazy.value

        /**
         * Recomputes C from the point, which may have been changed in place, and the current A; A
         * and B stay as they are.
         */
        private fun updateIntercept() {
            coeffC = point.y - coeffA * point.x
        }

        override fun xAt(y: Float): Float = (y - coeffC)/coeffA
        override fun yAt(x: Float): Float = coeffA * x + coeffC
        /**
         * A negative A·x - y + C means y is greater than the line's y at that x. For y = 2x + 1,
         * the point (0, 5) gives 0 - 5 + 1 = -4, so it is above.
         */
        override fun isAbove(x: Float, y: Float): Boolean = coeffA * x + coeffB * y + coeffC < 0F
        override fun isBelow(x: Float, y: Float): Boolean = coeffA * x + coeffB * y + coeffC > 0F
        override fun isOn(x: Float, y: Float): Boolean = coeffA * x + coeffB * y + coeffC == 0F

        /**
         * |A·x + B·y + C| / sqrt(A² + B²); for y = 2x + 1 and (0, 5) that is 4 / sqrt(5) ≈ 1.789.
         */
        override fun distanceFromCoords(x: Float, y: Float): Float {
            val distance = (coeffA * x + coeffB * y + coeffC).absoluteValue
            val num = hypot(coeffA, coeffB)

            return distance / num
        }

        /**
         * Coefficients are compared as exact floats, so lines that agree only up to rounding count
         * as different.
         */
        override fun equals(other: Any?): Boolean = when {
            other is SlantedLine -> coeffA == other.coeffA
                    && coeffB == other.coeffB && coeffC == other.coeffC
            else -> false
        }

        override fun hashCode(): Int {
            var result = coeffA.hashCode()
            result = 31 * result + coeffB.hashCode()
            result = 31 * result + coeffC.hashCode()
            return result
        }

        /**
         * Moving y = A·x + C a perpendicular distance d changes C by d·sqrt(A² + 1), which is
         * normalShift. Positive units raise C and other values lower it. For slope 1 and units 2,
         * normalShift = sqrt(4·2) ≈ 2.83. The new line starts at the origin, then gets its point.y
         * set to the new intercept, so its point is (0, C).
         */
        override fun shiftBy(units: Float): Line {
            val normalShift = sqrt(units.pow(2) * (slope.pow(2) + 1))
            val shiftedLine = SlantedLine(PointF(), slope)
            shiftedLine.coeffA = coeffA
            shiftedLine.coeffB = coeffB
            when {
                units > 0F -> shiftedLine.coeffC = coeffC + normalShift
                else -> shiftedLine.coeffC = coeffC - normalShift
            }

            shiftedLine.point.y = shiftedLine.yAt(0F)
            return shiftedLine
        }

        override fun perpendicularThrough(x: Float, y: Float): Line =
            SlantedLine(PointF(x, y), -1/slope)

        /**
         * Identical lines return this line's point as a representative crossing, and distinct
         * parallel lines return false. Otherwise A1·x + C1 = A2·x + C2 gives x = (C2 - C1) / (A1 -
         * A2). So y = 2x + 1 and y = -x + 4 meet at x = 3 / 3 = 1, y = 3. A horizontal or vertical
         * other line runs its own intersectInto with the roles swapped.
         */
        override fun intersectInto(other: Line, intersectionPoint: PointF): Boolean {
            if (other is SlantedLine) {
                when {
                    this == other -> {
                        intersectionPoint.set(point)
                        return true
                    }
                    isParallelTo(other) -> return false
                    else -> {
                        val x = (other.coeffC - coeffC)/(coeffA - other.coeffA)
                        val y = yAt(x)

                        intersectionPoint.set(x, y)
                        return true
                    }
                }
            } else
                return other.intersectInto(this, intersectionPoint)
        }

        /**
         * Compares the immutable slope rather than coeffA, and only against other slanted lines.
         */
        override fun isParallelTo(other: Line): Boolean =
            other is SlantedLine && slope == other.slope

        /**
         * The foot of the perpendicular from (x, y) is where the cached perpendicular, moved
         * through that point, crosses this line. For y = x and (0, 2), the perpendicular is y = -x
         * + 2, which meets y = x at (1, 1).
         */
        override fun projectInto(x: Float, y: Float, projectionPoint: PointF) {
            perpendicular.point.set(x, y)
            perpendicular.updateIntercept()

            intersectInto(perpendicular, projectionPoint)
        }

        /**
         * The reflection lies as far past the projection as the point lies before it, so each
         * coordinate is 2·projection - point; (0, 2) across y = x gives (2, 0).
         */
        override fun reflectInto(x: Float, y: Float, symmetryPoint: PointF) {
            val projection = PointF()
            projectInto(x, y, projection)

            symmetryPoint.x = 2 * projection.x - x
            symmetryPoint.y = 2 * projection.y - y
        }
    }
}
