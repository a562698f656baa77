package app.gesture

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import androidx.annotation.IntRange
import androidx.annotation.Size
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Holds image size and its matrix, and caches the mapped corners and the matrix values; both
 * caches are rebuilt lazily after a change is flagged.
 */
open class ImageTransform(
	/**
	 * Image width.
	 */
	var width: Int = 0,
	/**
	 * Image height.
	 */
	var height: Int = 0,
	/**
	 * Image transformation matrix.
	 */
	var matrix: Matrix = Matrix()) {

	/**
	 * Corners must be remapped from the matrix.
	 */
	private var dirty = true
	/**
	 * The values array must be reloaded from the matrix. Kept apart from the corner flag so that
	 * clearing one leaves the other set.
	 */
	private var valuesDirty = true

	/**
	 * Image corners. [top-left, top-right, bottom-left, bottom-right]
	 */
	val corners = FloatArray(8)
	private val values: FloatArray by lazy { FloatArray(9) }
	private val tempMatrix: Matrix by lazy { Matrix() }
	private val tempPoints: FloatArray by lazy { FloatArray(2) }
	/**
	 * Shared scratch point; getCenter returns this instance, so its contents change on the next
	 * call.
	 */
	private val tempPoint = PointF()

	/*** Matrix helper functions ***/

	/**
	 * Current translation values.
	 */
	fun getTranslation() = PointF(getMatrixValue(2), getMatrixValue(5))
	fun getTranslateX() = getMatrixValue(2)
	fun getTranslateY() = getMatrixValue(5)

	/**
	 * Check to see if the matrix has been skewed.
	 */
	fun isSkewed(): Boolean =
		abs(getScaleX() - getScaleY()) > 1e-6

	/**
	 * Update corners if previously flagged dirty.
	 */
	open fun refreshIfDirty() {
		if (dirty) updateCorners()
	}

	open fun markDirty() = setDirty(true)

	/**
	 * Rotate about the center of the image.
	 */
	open fun rotate(degrees: Float) {
		val cx = width / 2f
		val cy = height / 2f
		// Pre-rotation is applied in image coordinates, before the existing transform.
		matrix.preRotate(degrees, cx, cy)
		markDirty()
	}

	/**
	 * Rotate about a point while preserving position.
	 */
	@Suppress("MemberVisibilityCanBePrivate")
	fun rotateAroundPoint(degrees: Float, ax: Float, ay: Float) {
		// Finds where the anchor would land after rotating about the current center. The
		// translation below moves it back, so the anchor stays fixed.
		tempMatrix.setRotate(degrees, getCenterX(), getCenterY())
		tempPoints[0] = ax
		tempPoints[1] = ay
		tempMatrix.mapPoints(tempPoints)
		rotate(degrees)
		translateBy(ax - tempPoints[0], ay - tempPoints[1])
	}

	/**
	 * Rotate the view around a point.
	 */
	fun rotateAround(degrees: Float, x: Float, y: Float) {
		// When the axes scale differently, rotation is applied directly in view coordinates about
		// (x, y).
		if (!isSkewed()) {
			rotateAroundPoint(degrees, x, y)
			return
		}
		matrix.postRotate(degrees, x, y)
		markDirty()
	}

	open fun scale(scaleX: Float, scaleY: Float) {
		val cx = width / 2f
		val cy = height / 2f
		matrix.preScale(scaleX, scaleY, cx, cy)
		markDirty()
	}

	open fun scaleAroundPoint(x: Float, y: Float, ax: Float, ay: Float) {
		// Offsets are taken before scaling, while the center is still the old one.
		val dx = ax - getCenterX()
		val dy = ay - getCenterY()
		val scalex = x
		val scaley = y
		scale(scalex, scaley)
		// Example: center 100, anchor 150, scale 2. The anchor moves to 200, and translating by
		// -(50 * 1) returns it to 150.
		translateBy(-(dx * (scalex - 1)), -(dy * (scaley - 1)))
	}

	/**
	 * Scales about the image center by [factor], clamped so that the resulting scale stays between
	 * [minScale] and [maxScale].
	 */
	fun scaleToFitWidth(factor: Float, minScale: Float, maxScale: Float): Boolean {
		val scaleFactor = clampScale(factor, minScale, maxScale)
		scale(scaleFactor, scaleFactor)
		return true
	}

	/**
	 * Scales around the point ([px], [py]) by [factor], clamped so that the resulting scale stays between
	 * [minScale] and [maxScale].
	 */
	fun scaleToFitAround(factor: Float, px: Float, py: Float, minScale: Float, maxScale: Float): Boolean {
		val sf = clampScale(factor, minScale, maxScale)
		scaleAroundPoint(sf, sf, px, py)
		return true
	}

	/**
	 * Scale the view around a point.
	 */
	open fun scaleAround(scaleX: Float, scaleY: Float, px: Float, py: Float) {
		if (!isSkewed()) {
			scaleAroundPoint(scaleX, scaleY, px, py)
			return
		}
		matrix.postScale(scaleX, scaleY, px, py)
		markDirty()
	}

	/**
	 * Scales so that both axes reach the absolute scale [sizeFactor].
	 */
	fun scaleToHeight(sizeFactor: Float) {
		// Divides by the current per-axis scale. Example: scaleX 2 with target 3 applies 1.5.
		scale(sizeFactor / getScaleX(), sizeFactor / getScaleY())
	}

	open fun translateBy(x: Float, y: Float) {
		// A zero move leaves the dirty flags untouched.
		if (x != 0f || y != 0f) {
			matrix.postTranslate(x, y)
			markDirty()
		}
	}

	fun resetMatrix() {
		matrix.reset()
		markDirty()
	}

	open fun setSize(width: Int, height: Int) {
		this.width = width
		this.height = height
		// Any previous transform is discarded when the size changes.
		resetMatrix()
	}

	/**
	 * Initializes the corner array with the untransformed corners of the image bounds.
	 * [0, 0, width, 0, 0, height, width, height]
	 */
	fun setCornersToBounds() {
		@Suppress("SuspiciousIndentation")
		setCorner(0, 0F, 0F)
		setCorner(1, width.toFloat(), 0F)
		setCorner(2, 0f, height.toFloat())
		setCorner(3, width.toFloat(), height.toFloat())
	}

	/**
	 * Fills the given array with the untransformed corners of the image bounds, as x and y positions of
	 * each of the 4 corners.
	 * @param points An array of 8 floats for receiving corners
	 */
	fun mapCornersTo(@Size(8) points: FloatArray) {
		setCornerInArray(0, 0F, 0F, points)
		setCornerInArray(1, width.toFloat(), 0F, points)
		setCornerInArray(2, 0f, height.toFloat(), points)
		setCornerInArray(3, width.toFloat(), height.toFloat(), points)
	}

	/**
	 * Whether any values in the matrix have been modified and the corners
	 * need to be recalculated.
	 */
	fun setDirty(dirty: Boolean) {
		// Setting dirty also invalidates the value cache. Clearing it leaves the value cache as it
		// was.
		if (dirty) valuesDirty = true
		this.dirty = dirty
	}

	/**
	 * Updates the corner array. Call this function after any transformations are applied to the matrix.
	 */
	open fun updateCorners() {
		// The corners are overwritten with the bounds first and then mapped in place, so the order
		// matters.
		setCornersToBounds()
		matrix.mapPoints(corners)
		setDirty(false)
	}

	/**
	 * Gets the current rotation in degrees from the matrix values.
	 */
	fun getRotation(): Float =
		toDegrees(-atan2(getMatrixValue(1), getMatrixValue(0)))

	/**
	 * Returns a factor that keeps getScale() * result within [minScale, maxScale]. Example: scale
	 * 2, sf 0.05, minScale 0.2 gives 0.1.
	 */
	fun clampScale(
		sf: Float,
		minScale: Float,
		maxScale: Float): Float {
		val scale = getScale()
		return if (scale * sf < minScale) {
			minScale / scale
		} else if (scale * sf > maxScale) {
			maxScale / scale
		} else {
			sf
		}
	}

	fun setTranslateX(x: Float) {
		val dx = x - getTranslateX()
		translateBy(dx, 0F)
	}

	fun setTranslateY(y: Float) {
		val dy = y - getTranslateY()
		translateBy(0F, dy)
	}

	fun drawTo(canvas: Canvas, bitmap: Bitmap, paint: Paint? = null) {
		canvas.drawBitmap(bitmap, matrix, paint)
	}

	fun forEachCorner(block: (index: Int, cx: Float, cy: Float) -> Unit) {
		for (i in 0 until 4) {
			block(i, getCornerX(i), getCornerY(i))
		}
	}

	open fun containsPoint(x: Float, y: Float): Boolean {
		// A non-invertible matrix, such as one with zero scale, contains no point.
		if (matrix.invert(tempMatrix)) {
			// Save coordinate to evaluate local point.
			tempPoints[0] = x
			tempPoints[1] = y
			// Map canvas coordinates to local coordinates.
			tempMatrix.mapPoints(tempPoints)
			// Check if point is contained within local bounds.
			val w: Float = width.toFloat()
			val h: Float = height.toFloat()
			// Edges count as inside.
			return 0 <= tempPoints[0] && tempPoints[0] <= w &&
				0 <= tempPoints[1] && tempPoints[1] <= h
		}
		return false
	}

	/**
	 * Axis-aligned box around the four mapped corners; under rotation it is larger than the image.
	 */
	fun getBounds(): Rect {
		var left = Float.MAX_VALUE
		var top = Float.MAX_VALUE
		var right = -Float.MAX_VALUE
		var bottom = -Float.MAX_VALUE

		for (i in 0 until 4) {
			val cx = getCornerX(i)
			val cy = getCornerY(i)
			if (cx < left) left = cx
			if (cx > right) right = cx
			if (cy < top) top = cy
			if (cy > bottom) bottom = cy
		}
		return Rect(left, top, right, bottom)
	}

	fun getCenter(): PointF {
		getCornerPoint(0, tempPoint)
		val x = tempPoint.x
		val y = tempPoint.y
		getCornerPoint(3, tempPoint)
		val x2 = tempPoint.x
		val y2 = tempPoint.y
		// The midpoint of a diagonal is the mapped image center for any affine matrix.
		tempPoint.set((x + x2) / 2F, (y + y2) / 2F)
		return tempPoint
	}

	private fun toDegrees(number: Number): Float = Math.toDegrees(number.toDouble()).toFloat()

	/**
	 * Calculate the center.
	 */
	fun getCenterX(): Float = getCenter().x
	fun getCenterY(): Float = getCenter().y

	/**
	 * Get a specific corner offset position. Calls the cached [corners] object.
	 */
	fun getCornerOffset(cornerIdx: Int): Offset {
		refreshIfDirty()
		// Corner i occupies indices 2i and 2i+1, so valid indices are 0 to 3.
		val idx = cornerIdx shl 1
		return Offset(corners[idx], corners[idx + 1])
	}

	fun getCornerPoint(cornerIdx: Int): PointF =
		PointF().also { getCornerPoint(cornerIdx, it) }

	fun getCornerPoint(cornerIdx: Int, pointF: PointF) {
		refreshIfDirty()
		val idx = cornerIdx shl 1
		// Indexed assignment calls PointF.set(x, y), so this assigns both coordinates.
		pointF[corners[idx]] = corners[idx + 1]
	}

	fun getCornerX(cornerIdx: Int): Float {
		refreshIfDirty()
		return corners[cornerIdx shl 1]
	}

	fun getCornerY(cornerIdx: Int): Float {
		refreshIfDirty()
		return corners[(cornerIdx shl 1) + 1]
	}

	/**
	 * Only the x-axis scale is used.
	 */
	fun getScale(): Float = getScaleX()

	/**
	 * Length of the matrix's first column, unaffected by rotation. Example: scale 2 rotated 30°
	 * gives sqrt((2cos30)² + (2sin30)²) = 2.
	 */
	fun getScaleX(): Float = sqrt(getMatrixValue(0).pow(2) + getMatrixValue(3).pow(2))

	fun getScaleY(): Float = sqrt(getMatrixValue(4).pow(2) + getMatrixValue(1).pow(2))

	/**
	 * Fast computation using cached values array.
	 */
	fun getMatrixValue(@IntRange(from = 0, to = 9) key: Int): Float {
		// A matrix edited directly without markDirty leaves these cached values stale.
		if (valuesDirty) {
			valuesDirty = false
			matrix.getValues(values)
		}
		return values[key]
	}

	fun setCorner(cornerIdx: Int, x: Float, y: Float) {
		val idx = cornerIdx shl 1
		corners[idx] = x
		corners[idx + 1] = y
	}

	fun setCornerInArray(cornerIdx: Int, x: Float, y: Float, @Size(8) points: FloatArray) {
		val idx = cornerIdx shl 1
		points[idx] = x
		points[idx + 1] = y
	}
}
