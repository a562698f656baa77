/*
 * Animates an image transform back inside its limits after a gesture. needsCorrection is called
 * first. It snapshots the starting offset and scale, works out which edges of childRect stick past
 * slidingRange, and reports whether an animation is needed. onAnimationUpdate is registered on a
 * ValueAnimator and uses those stored values each frame to blend scale and offset from the start
 * toward the limits, then calls invalidate. The container size, scale limits and targetOffset must
 * be set beforehand, since both methods read them.
 */
package app.gesture

import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.RectF
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal class BoundsAnimator(
    private val invalidateListener: InvalidateListener,
    private val transform: ImageTransform,
    private val slidingRange: RectF,
    private val childRect: RectF
) : ValueAnimator.AnimatorUpdateListener {

    private var startOffsetX = 0f
    private var startOffsetY = 0f

    /**
     * Set by needsCorrection. At most one of left/right and one of top/bottom can be true, and
     * onAnimationUpdate only moves an axis whose flag is set.
     */
    private var overflowLeft = false
    private var overflowTop = false
    private var overflowRight = false
    private var overflowBottom = false

    private var startScale = 1f
    private var containerWidth = 1
    private var containerHeight = 1
    private var minScale = 1f
    private var maxScale = Float.MAX_VALUE
    /**
     * The offset that the min-scale branch of onAnimationUpdate moves toward; no other branch
     * reads it.
     */
    private var targetOffset = PointF()

    @Suppress("MemberVisibilityCanBePrivate")
    fun getMinScale() = minScale

    @Suppress("MemberVisibilityCanBePrivate")
    fun getMaxScale() = maxScale

    @Suppress("MemberVisibilityCanBePrivate")
    fun getContainerWidth() = containerWidth

    @Suppress("MemberVisibilityCanBePrivate")
    fun getContainerHeight() = containerHeight

    @Suppress("MemberVisibilityCanBePrivate")
    fun getTargetOffset() = targetOffset

    fun setMinScale(value: Float) {
        minScale = value
    }

    fun setMaxScale(value: Float) {
        maxScale = value
    }

    fun setTargetOffset(value: PointF) {
        targetOffset = value
    }

    fun setContainerWidth(value: Int) {
        containerWidth = value
    }

    fun setContainerHeight(value: Int) {
        containerHeight = value
    }

    /**
     * Records the current offset and scale as the animation start and tells whether the scale is
     * out of its limits or the child leaves the sliding range.
     */
    fun needsCorrection(): Boolean {
        transform.refreshIfDirty()
        startOffsetX = transform.getTranslateX()
        startOffsetY = transform.getTranslateY()
        val currScale = transform.getScaleX()
        startScale = currScale

        overflowLeft = false
        overflowRight = false
        overflowTop = false
        overflowBottom = false


        // Below minScale the overflow flags stay false, so the edge checks are skipped and the
        // animation takes the min-scale path.
        if (currScale < minScale) return true
        // Above maxScale the transform is scaled to maxScale for the check, so overflow is judged
        // at the scale the animation ends with. Example: scale 4 and max 2 give factor 0.5, and
        // scale(2, 2) below undoes it.
        val factor =
            if (currScale > maxScale) {
                val clampFactor = maxScale / currScale
                transform.scale(clampFactor, clampFactor)
                clampFactor
            } else 1f

        transform.refreshIfDirty()

        if (childRect.left < slidingRange.left) {
            overflowLeft = true
        } else if (childRect.right > slidingRange.right) {
            overflowRight = true
        }

        if (childRect.top < slidingRange.top) {
            overflowTop = true
        } else if (childRect.bottom > slidingRange.bottom) {
            overflowBottom = true
        }

        if (factor != 1f) {
            transform.scale(1f / factor, 1f / factor)
            transform.refreshIfDirty()
        }

        return overflowLeft || overflowTop || overflowRight || overflowBottom || !(minScale <= currScale && currScale <= maxScale)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val percent = animation.animatedFraction
        val currScale = transform.getScaleX()

        if (currScale < minScale) { // restrict min scale
            // The scale factor is relative. With startScale 0.5, minScale 1 and fraction 0.5,
            // newScale is 0.75; if the scale is now 0.6, scaling by 1.25 lands on 0.75. The offset
            // is blended the same way toward targetOffset.
            val newScale = startScale * (1 - percent) + percent * minScale
            val scaleFactor = newScale / currScale

            transform.scale(scaleFactor, scaleFactor)
            run {
                val currX = transform.getTranslateX()
                val currY = transform.getTranslateY()
                val targetX = startOffsetX * (1 - percent) + percent * targetOffset.x
                val targetY = startOffsetY * (1 - percent) + percent * targetOffset.y
                transform.translateBy(targetX - currX, targetY - currY)
            }
        } else {
            if (currScale > maxScale) { // restrict max scale
                val newScale = startScale * (1 - percent) + percent * maxScale
                val scaleFactor = newScale / currScale

                transform.scale(scaleFactor, scaleFactor)
            }

            val currX = transform.getTranslateX()
            val currY = transform.getTranslateY()

            transform.refreshIfDirty()

            // On right overflow the end offset is containerWidth minus the child width, capped at
            // 0: container 1000 and child 1500 give -500, aligning the right edges, and a child of
            // 800 gives 0. The left case floors at 0 instead, so 1500 gives 0 and 800 gives 200.
            // An axis with no overflow keeps currX, so its delta is zero.
            val targetX = if (overflowRight) {
                startOffsetX * (1 - percent) + percent * (containerWidth - childRect.width()).coerceAtMost(0f)
            } else if (overflowLeft) {
                startOffsetX * (1 - percent) + percent * (containerWidth - childRect.width()).coerceAtLeast(0f)
            } else currX

            val targetY = if (overflowBottom) {
                startOffsetY * (1 - percent) + percent * (containerHeight - childRect.height()).coerceAtMost(0f)
            } else if (overflowTop) {
                startOffsetY * (1 - percent) + percent * (containerHeight - childRect.height()).coerceAtLeast(0f)
            } else currY

            transform.translateBy(targetX - currX, targetY - currY)
        }

        invalidateListener.invalidate()
    }
}
