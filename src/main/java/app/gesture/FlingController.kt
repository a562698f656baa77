/*
 * Turns the release velocity of a drag into a fling on a target that exposes its position and
 * limits through FlingTarget. onTouchEvent feeds a VelocityTracker. On ACTION_UP it measures
 * velocity, drops any axis outside the system fling limits, and then either starts a fling or asks
 * the target to settle. During a fling a 0-to-1 ValueAnimator pulls Scroller positions each frame
 * and writes them back with setX and setY. Ending, stopFling or a new ACTION_DOWN cancels the
 * animator, and its end callback reports onFlingEnd.
 */
package app.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

@StabilityInferred(parameters = 0)
internal class FlingController(context: Context, private val listener: FlingTarget) {

    interface FlingTarget : InvalidateListener {
        fun settle()
        fun cancelScroll()
        fun onFlingEnd()
        fun getMinX(): Int
        fun getMaxX(): Int
        fun getMinY(): Int
        fun getMaxY(): Int
        fun getX(): Float
        fun getY(): Float
        fun setX(x: Float)
        fun setY(y: Float)
        fun getVelocityScale(): Float
    }

    private val scroller = Scroller(context, LinearInterpolator(), false)
    /**
     * The animator's own values are unused: it only paces frames and lasts as long as the
     * scroller's fling. Once computeScrollOffset reports the fling finished, or neither axis has
     * velocity, it cancels itself, which also runs onAnimationEnd and so onFlingEnd.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = listener.onFlingEnd()
        })
        addUpdateListener {
            if (scroller.computeScrollOffset()) {
                if (velocityX != 0f || velocityY != 0f) {
                    // Only axes with nonzero velocity are written, so an axis zeroed on release
                    // keeps the target's own position.
                    if (velocityX != 0f) listener.setX(scroller.currX.toFloat())
                    if (velocityY != 0f) listener.setY(scroller.currY.toFloat())
                    listener.invalidate()
                    return@addUpdateListener
                }
            }
            it.cancel()
        }
    }

    private var velocityTracker: VelocityTracker? = null

    // When set, the next ACTION_UP only releases the tracker and starts no fling.
    private var ignoreRelease: Boolean = false
    private val maxFlingVelocity: Int
    private val minFlingVelocity: Int
    private val touchSlop: Int

    private var startX = 0
    private var startY = 0
    /**
     * Shared between the release handling and the animator update listener; zero on an axis means
     * that axis does not fling.
     */
    private var velocityX = 0f
    private var velocityY = 0f

    init {
        with(ViewConfiguration.get(context)) {
            maxFlingVelocity = this.scaledMaximumFlingVelocity
            minFlingVelocity = this.scaledMinimumFlingVelocity
            touchSlop = this.scaledTouchSlop
        }
    }

    fun suppressNextFling() {
        ignoreRelease = true
    }

    fun stopFling(resetAnimator: Boolean) {
        scroller.forceFinished(resetAnimator)
        animator.cancel()
    }

    private fun startFling() {
        listener.cancelScroll()
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
        startX = listener.getX().roundToInt()
        startY = listener.getY().roundToInt()
        val minX = listener.getMinX()
        val maxX = listener.getMaxX()
        val minY = listener.getMinY()
        val maxY = listener.getMaxY()
        // A fling needs a non-empty range on both axes; otherwise the fling ends at once without
        // animating.
        if (minX < maxX && minY < maxY) {
            Log.e("test_", "ScrollFriction:${ViewConfiguration.getScrollFriction()}")
            scroller.fling(
                startX, startY, velocityX.roundToInt(), velocityY.roundToInt(),
                listener.getMinX(), listener.getMaxX(), listener.getMinY(), listener.getMaxY()
            )
            animator.duration = scroller.duration.toLong()
            animator.start()
        } else {
            listener.onFlingEnd()
        }
    }

    fun onTouchEvent(event: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                if (ignoreRelease) {
                    velocityTracker?.recycle()
                    velocityTracker = null
                    ignoreRelease = false
                } else velocityTracker?.run {
                    // Velocity is in pixels per second, capped at maxFlingVelocity before it is
                    // multiplied by getVelocityScale.
                    computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    velocityX = xVelocity * listener.getVelocityScale()
                    velocityY = yVelocity * listener.getVelocityScale()
                    val minValue = minFlingVelocity
                    val maxValue = maxFlingVelocity
                    val absVelocityX = velocityX.absoluteValue.roundToInt()
                    // An axis counts only if its rounded speed lies within [min, max]. Example:
                    // min 50, max 8000 and speeds 30 and 1200 zero x, so only y flings; if both
                    // fail, settle is called instead.
                    val isVelocityXValid = minValue <= absVelocityX && absVelocityX <= maxValue
                    val absVelocityY = velocityY.absoluteValue.roundToInt()
                    val isVelocityYValid = minValue <= absVelocityY && absVelocityY <= maxValue
                    if (isVelocityXValid || isVelocityYValid) {
                        if (!isVelocityXValid) velocityX = 0f
                        else if (!isVelocityYValid) velocityY = 0f
                        startFling()
                    } else {
                        listener.settle()
                    }
                    // The tracker is released after every ACTION_UP and obtained again on the next
                    // event.
                    recycle()
                    velocityTracker = null
                }
            }
            MotionEvent.ACTION_DOWN -> {
                scroller.abortAnimation()
                animator.cancel()
            }
        }
    }
}
