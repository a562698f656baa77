/*
 * Turns touch events into pan and pinch-zoom on a matrix-backed ImageTransform, with rubber-band
 * resistance at the edges and an animated snap back. onTouchEvent decides whether this controller
 * takes the gesture, then passes the event first to MultiTouchDetector, which calls back onDrag
 * and onScale, and then to FlingController, which reads and writes the translation through the
 * FlingTarget getters and setters. Each time the transform's corners are refreshed,
 * BoundedTransform rewrites the shared viewBounds and contentBounds rects, which BoundsAnimator
 * reads directly. setContentSize, or a direct matrix change followed by saveInitialState, sets the
 * fitted baseline that the snap target and the scale limits depend on.
 */
package app.gesture

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import app.geometry2.RectUtils
import kotlin.math.pow
import kotlin.math.roundToInt

class ZoomController @JvmOverloads constructor(
	context: Context,
	onInvalidateListener: InvalidateListener,
	mMatrix: Matrix = Matrix()
	) : FlingController.FlingTarget, MultiTouchDetector.TransformListener, MultiTouchDetector.HitTester {

	private val invalidateListener: InvalidateListener = onInvalidateListener
	private var gestureActive = false
	@Suppress("MemberVisibilityCanBePrivate")
	internal val contentBounds = RectF()
	private val viewBounds = RectF()
	private val tempBounds = RectF()
	private val initialScale = 1F
	/**
	 * Scale limits applied while pinch zooming.
	 */
	private var minScale = MIN_SCALE_FACTOR
	/**
	 * Placeholder limit; saveInitialState replaces both limits with multiples of the fitted scale.
	 */
	private var maxScale = 20F
	@Suppress("MemberVisibilityCanBePrivate")
	internal var viewWidth = 1
	@Suppress("MemberVisibilityCanBePrivate")
	internal var viewHeight = 1
	/**
	 * Starts with the placeholder 1x1 size; setContentSize replaces it with the content size
	 * through setSize.
	 */
	private val transform: ImageTransform = BoundedTransform(mMatrix, this, viewWidth, viewHeight)
	private val gestureDetector = FlingController(context, this)
	private val touchHandler = MultiTouchDetector()
	private val boundsHelper: BoundsAnimator
	private val animator: ValueAnimator
	var enabled = true

	/**
	 * Calls super first because super.updateCorners clears the dirty flag, so the getCornerPoint
	 * calls below do not re-enter updateCorners. viewBounds is built from the top-left and
	 * bottom-right corners only. The allowed range extends past the view only when the content is
	 * larger: with viewWidth 1000 and a content width of 1500, al is -500 and ar is 1500; with a
	 * content width of 800, the range is 0 to 1000.
	 */
	class BoundedTransform(
		matrix: Matrix,
		private val zoom: ZoomController,
		width: Int,
		height: Int) : ImageTransform(width, height, matrix) {
		private val cornerPoint = PointF()
		override fun updateCorners() {
			super.updateCorners()
			getCornerPoint(0, cornerPoint)
			val left = cornerPoint.x
			val top = cornerPoint.y
			getCornerPoint(3, cornerPoint)
			val right = cornerPoint.x
			val bottom = cornerPoint.y
			zoom.getViewBounds().set(left, top, right, bottom)
			val w = zoom.getViewBounds().width()
			val h = zoom.getViewBounds().height()
			val al = (zoom.viewWidth - w).coerceAtMost(0f)
			val at = (zoom.viewHeight - h).coerceAtMost(0f)
			val ar = zoom.viewWidth - al
			val ab = zoom.viewHeight - at
			zoom.contentBounds.set(al, at, ar, ab)
		}
	}

	init {
		touchHandler.setListener(this); touchHandler.setHitTester(this)
		// The animator gets the same contentBounds and viewBounds instances, so BoundedTransform's
		// updates reach it without copying.
		boundsHelper = BoundsAnimator(invalidateListener, transform, contentBounds, getViewBounds())
		// Animated smooth zoom/pan to bounds
		animator = ValueAnimator.ofFloat(0f, 1f)
		animator.addUpdateListener(boundsHelper)
	}

	fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				gestureDetector.stopFling(true)
				// A running snap is cancelled and the gesture is taken over. Otherwise a single
				// touch is claimed only when zoomed past the baseline scale, so touches at the
				// baseline return false.
				gestureActive = if (animator.isRunning) {
					animator.cancel()
					true
				} else {
					transform.getScaleX() > boundsHelper.getMinScale()
				}
			}
			MotionEvent.ACTION_POINTER_DOWN -> {
				gestureActive = true
				gestureDetector.stopFling(true)
				animator.cancel()
			}
		}

		if (!gestureActive) return false

		// The snap check runs before touchHandler sees the release, and it suppresses the fling
		// whenever a snap starts.
		if (event.actionMasked == MotionEvent.ACTION_UP
			|| event.actionMasked == MotionEvent.ACTION_CANCEL) {
			if (startSnapAnimation() || !touchHandler.hasPointers()) gestureDetector.suppressNextFling()
		}
		touchHandler.onTouchEvent(event)
		if (enabled) gestureDetector.onTouchEvent(event)
		invalidate()
		return true
	}

	/**
	 * The offsetFrom functions turn a wanted edge position into a translation value. For example,
	 * with the left edge at 50 and translateX at 30, offsetFromLeft(0) gives -20.
	 */
	fun centerYFor(viewHeight: Float) = viewHeight + getViewBounds().height() / 2f
	fun topForCenter(viewCenterY: Float) = viewCenterY - getViewBounds().height() / 2f
	fun offsetFromTop(viewTop: Float) = viewTop - getViewBounds().top + transform.getTranslateY()
	fun offsetFromRight(viewRight: Float) = viewRight - getViewBounds().right + transform.getTranslateX()
	fun offsetFromBottom(viewBottom: Float) = viewBottom - getViewBounds().bottom + transform.getTranslateY()
	fun offsetFromLeft(viewLeft: Float) = viewLeft - getViewBounds().left + transform.getTranslateX()

	fun setMatrix(value: Matrix) {
		transform.matrix = value
	}

	override fun contains(x: Float, y: Float): Boolean {
		return getViewBounds().contains(x, y)
	}

	override fun onDrag(e: MotionEvent, dx: Float, dy: Float) {
		transform.refreshIfDirty()
		// contentBounds stays empty until the first refresh sets it, and until then panning is
		// unrestricted.
		if (!contentBounds.isEmpty) {
			var sx = 1f
			var sy = 1f
			// When the view has been pushed outside the bounds, apply a quadratic resistance.
			if (getViewBounds().left < contentBounds.left) {
				sx = 1f - (((contentBounds.left - getViewBounds().left) / contentBounds.width())
					.toDouble().pow(2.0)).toFloat()
			} else if (getViewBounds().right > contentBounds.right) {
				sx = 1f - (((getViewBounds().right - contentBounds.right) / contentBounds.width())
					.toDouble().pow(2.0)).toFloat()
			}
			if (getViewBounds().top < contentBounds.top) {
				sy = 1f - (((contentBounds.top - getViewBounds().top) / contentBounds.height())
					.toDouble().pow(2.0)).toFloat()
			} else if (getViewBounds().bottom > contentBounds.bottom) {
				sy = 1f - (((getViewBounds().bottom - contentBounds.bottom) / contentBounds.height())
					.toDouble().pow(2.0)).toFloat()
			}
			transform.translateBy(dx * sx.coerceAtLeast(0f), dy * sy.coerceAtLeast(0f))
		} else {
			transform.translateBy(dx, dy)
		}
	}

	override fun onFlingEnd() {
		startSnapAnimation()
	}

	override fun onRotate(e: MotionEvent, rotation: Float, cx: Float, cy: Float) {
	}

	override fun onScale(e: MotionEvent, scale: Float, cx: Float, cy: Float) {
		// clampScale compares against scaleX, so the resulting absolute scale stays within
		// minScale and maxScale.
		val sf = transform.clampScale(scale, minScale, maxScale)
		transform.scaleAroundPoint(sf, sf, cx, cy)
	}

	override fun cancelScroll() {
	}

	fun finishAnimation() {
		gestureDetector.stopFling(true)
		if (animator.isRunning) {
			// end() jumps the animator to its final value, so boundsHelper receives its last
			// update before the redraw.
			animator.end()
			invalidate()
		}
	}

	override fun getX() = transform.getTranslateX()
	override fun setX(value: Float) = transform.setTranslateX(value)
	override fun getY() = transform.getTranslateY()
	override fun setY(value: Float) = transform.setTranslateY(value)
	/**
	 * The fling limits are the translations that align each edge, widened by 100 pixels on each
	 * side.
	 */
	override fun getMinX() = offsetFromLeft(contentBounds.left).roundToInt() - 100
	override fun getMaxX() = offsetFromRight(contentBounds.right).roundToInt() + 100
	override fun getMinY() = offsetFromTop(contentBounds.top).roundToInt() - 100
	override fun getMaxY() = offsetFromBottom(contentBounds.bottom).roundToInt() + 100
	override fun settle() {
	}
	override fun invalidate() {
		invalidateListener.invalidate()
	}

	fun startSnapAnimation(): Boolean {
		if (!boundsHelper.needsCorrection()) return false
		animator.start()
		return true
	}

	override fun getVelocityScale(): Float {
		return initialScale
	}

	fun getTransform(): ImageTransform {
		return transform
	}

	fun getTempBounds(): RectF {
		return tempBounds
	}

	fun getMatrix(): Matrix {
		return transform.matrix
	}

	/**
	 * setSize resets the matrix, so dst is the untransformed content rect. contentBounds only
	 * serves here as the fit target; BoundedTransform overwrites it on the next refresh.
	 * tempBounds ends up holding the fitted content rect in view coordinates.
	 */
	fun setContentSize(vw: Int, vh: Int, contentWidth: Int, contentHeight: Int, scale: Float = 1f) {
		viewWidth = vw
		viewHeight = vh
		// Setup content size for view context matrix support.
		transform.setSize(contentWidth, contentHeight)
		// Fit the content in the view with the matrix, and map the calculated view bounds
		// to generate the target rect the matrix would produce in view coordinates.
		val dst = getViewBounds()
		tempBounds.set(dst)
		contentBounds.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
		with(RectUtils) { contentBounds.scaleRectF(scale) }
		transform.matrix.setRectToRect(dst, contentBounds, Matrix.ScaleToFit.CENTER)
		transform.matrix.mapRect(tempBounds)
		saveInitialState()
	}

	/**
	 * Takes the current matrix, set from outside, as the fitted baseline: the snap-back target
	 * and the pinch scale limits follow from it.
	 */
	fun saveInitialState() {
		// Force an update after the matrix was modified directly.
		transform.markDirty()
		// The fitted scale becomes the baseline. If the fitted scale is 0.5, pinching is limited
		// to the range 0.1 to 5.
		boundsHelper.setMinScale(transform.getScaleX())
		boundsHelper.setContainerWidth(viewWidth)
		boundsHelper.setContainerHeight(viewHeight)
		// The snap-back target translation is the fitted translation.
		boundsHelper.getTargetOffset().set(transform.getTranslateX(), transform.getTranslateY())
		minScale = MIN_SCALE_FACTOR * boundsHelper.getMinScale()
		maxScale = MAX_SCALE * boundsHelper.getMinScale()
	}

	/**
	 * Refreshing first makes the returned rect match the current matrix, which is why readers call
	 * this instead of reading viewBounds directly.
	 */
	fun getViewBounds(): RectF {
		transform.refreshIfDirty()
		return viewBounds
	}

	companion object {
		const val MAX_SCALE = 10F
		const val MIN_SCALE_FACTOR = .2F
		const val ANIMATION_DURATION_MS = 500
	}
}
