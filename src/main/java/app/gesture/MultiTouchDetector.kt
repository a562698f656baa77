/*
 * Tracks up to two touch pointers and turns their motion into drag, rotate and scale steps for a
 * TransformListener. Each ACTION_MOVE first re-checks which pointers are tracked. It then updates
 * each TouchPointer's current and previous positions and derives the deltas from them. Pointer
 * down, up and cancel events add, promote or drop tracked pointers. An optional HitTester limits
 * which new pointers may be adopted to those landing inside it.
 */
package app.gesture

import android.os.Build
import android.view.MotionEvent
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

@StabilityInferred(parameters = 0)
internal class MultiTouchDetector {
    private var listener: TransformListener? = null

    private var primaryPointer: TouchPointer? = null
    private var secondaryPointer: TouchPointer? = null

    private var hitTester: HitTester? = null

    /**
     * If the primary is missing or gone from the event, both slots are refilled from the event's
     * pointers in index order, and the first accepted one becomes primary. A pointer the hit
     * tester rejects leaves its slot empty, so the next index is tried. Otherwise only a missing,
     * departed or duplicate secondary is replaced, by the first other accepted pointer.
     */
    private fun updatePointers(event: MotionEvent) {
        val pri = primaryPointer
        val sec = secondaryPointer
        if (pri == null || !pri.hasPointer(event)) {
            primaryPointer = null
            secondaryPointer = null
            for (i in 0 until event.pointerCount) {
                when {
                    primaryPointer == null -> primaryPointer = obtainPointer(event, event.getPointerId(i))
                    secondaryPointer == null -> secondaryPointer = obtainPointer(event, event.getPointerId(i))
                    else -> break
                }
            }
        } else if (sec == null || !sec.hasPointer(event) || sec == pri) {
            secondaryPointer = null
            if (event.pointerCount < 2) return
            for (i in 0 until event.pointerCount) {
                val pointerId = event.getPointerId(i)
                if (pri.equals(pointerId)) continue
                secondaryPointer = obtainPointer(event, pointerId)
                if (secondaryPointer != null) {
                    break
                }
            }
        }
    }

    /**
     * Without a hit tester the pointer comes back with NaN positions, so its first update reports
     * no movement. With one, the pointer must hit and is updated at once, so the next move already
     * has a previous position. pointerId defaults to the pointer that caused the action.
     */
    private fun obtainPointer(event: MotionEvent, pointerId: Int? = null): TouchPointer? {
        val realPointerId = pointerId ?: event.getPointerId(event.actionIndex)
        val hitTester = this.hitTester
        return if (hitTester == null) TouchPointer(realPointerId)
        else {
            val index = event.findPointerIndex(realPointerId)
            if (index != MotionEvent.INVALID_POINTER_ID && hitTester.contains(event.getX(index), event.getY(index))) {
                TouchPointer(realPointerId).apply { update(event) }
            } else null
        }
    }

    fun getListener(): TransformListener? = listener

    fun getPrimaryPointer(): TouchPointer? = primaryPointer

    fun getSecondaryPointer(): TouchPointer? = secondaryPointer

    fun hasPointers(): Boolean = primaryPointer != null || secondaryPointer != null

    fun hasTwoPointers(): Boolean = primaryPointer != null && secondaryPointer != null

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> primaryPointer = obtainPointer(event)
            // A further finger becomes secondary only while that slot is empty.
            MotionEvent.ACTION_POINTER_DOWN -> secondaryPointer ?: run { secondaryPointer = obtainPointer(event) }
            // When the secondary lifts it is dropped; when the primary lifts, the secondary is
            // promoted. If no secondary is tracked, nothing is released here.
            MotionEvent.ACTION_POINTER_UP -> {
                var released: TouchPointer? = null
                val sec = secondaryPointer
                if (sec != null) {
                    if (sec.equals(event)) {
                        released = secondaryPointer
                        secondaryPointer = null
                    } else {
                        val pri = primaryPointer
                        if (pri != null && pri.equals(event)) {
                            released = primaryPointer
                            primaryPointer = secondaryPointer
                            secondaryPointer = null
                        }
                    }
                }
                released ?: return true
                // pointerCount still includes the lifting finger, so 3 means at least one
                // untracked finger remains. Example: A is primary, B is secondary and C is free;
                // when B lifts, C becomes secondary.
                if (event.pointerCount < 3) return true
                val pri = primaryPointer ?: return true
                for (i in 0 until event.pointerCount) {
                    val pointerId = event.getPointerId(i)
                    if (released.equals(pointerId)) continue
                    if (pri.equals(pointerId)) continue
                    secondaryPointer = obtainPointer(event, pointerId)
                    if (secondaryPointer != null) {
                        break
                    }
                }
            }
            MotionEvent.ACTION_UP -> primaryPointer = null
            MotionEvent.ACTION_CANCEL -> {
                primaryPointer = null
                secondaryPointer = null
            }
            MotionEvent.ACTION_MOVE -> {
                updatePointers(event)
                val pri = primaryPointer
                val sec = secondaryPointer
                if (pri != null) {
                    // update returns false while either the previous or the current position is
                    // NaN, so the first move after a pointer is adopted only records where it is.
                    if (!pri.update(event)) {
                        return true
                    }
                    val pri_lastX = pri.getLastX()
                    val pri_lastY = pri.getLastY()
                    val pri_x = pri.getX()
                    val pri_y = pri.getY()
                    if (sec != null) {
                        if (!sec.update(event)) {
                            return true
                        }
                        val sec_lastX = sec.getLastX()
                        val sec_lastY = sec.getLastY()
                        val sec_x = sec.getX()
                        val sec_y = sec.getY()

                        // For two fingers, drag is the movement of their midpoint: both moving
                        // right by 10 gives dx 10, while spreading apart evenly gives 0.
                        val pivotX = (pri_x + sec_x) / 2
                        val pivotY = (pri_y + sec_y) / 2
                        val lastPivotX = (pri_lastX + sec_lastX) / 2
                        val lastPivotY = (pri_lastY + sec_lastY) / 2

                        listener?.onDrag(event, pivotX - lastPivotX, pivotY - lastPivotY)

                        run {
                            // These are the angles of the primary-to-secondary vector before and
                            // after; turning it from (10, 0) to (10, 10) gives 45 degrees.
                            val lastRotation = atan2(((sec_lastY - pri_lastY).toDouble()), ((sec_lastX - pri_lastX).toDouble())).toFloat()
                            val rotation = atan2((sec_y - pri_y).toDouble(), (sec_x - pri_x).toDouble()).toFloat()
                            val deltaDegrees = (rotation - lastRotation).radiansToDegrees()
                            // acw(anti-clock-wise): deltaDegrees<0, cw(clock-wise): deltaDegrees>0
                            listener?.onRotate(event, deltaDegrees, pivotX, pivotY)
                        }

                        run {
                            // Scale is the ratio of finger distances, so going from 100 to 120
                            // gives 1.2.
                            val lastDist = sqrt((sec_lastY - pri_lastY).pow(2) + (sec_lastX - pri_lastX).pow(2))
                            val dist = sqrt((sec_y - pri_y).pow(2) + (sec_x - pri_x).pow(2))
                            val factor = dist / lastDist
                            listener?.onScale(event, factor, pivotX, pivotY)
                        }
                    } else {
                        listener?.onDrag(event, pri_x - pri_lastX, pri_y - pri_lastY)
                    }
                }
            }
        }
        return true
    }

    fun setListener(listener: TransformListener?) {
        this.listener = listener
    }

    fun setHitTester(hitTester: HitTester?) {
        this.hitTester = hitTester
    }

    private fun Number.radiansToDegrees(): Float = Math.toDegrees(this.toDouble()).toFloat()

    @StabilityInferred(parameters = 1)
    open class NoOpTransformListener : TransformListener {
        override fun onDrag(event: MotionEvent, dx: Float, dy: Float) = Unit
        override fun onScale(event: MotionEvent, factor: Float, pivotX: Float, pivotY: Float) = Unit
        override fun onRotate(event: MotionEvent, degrees: Float, pivotX: Float, pivotY: Float) = Unit
    }

    @StabilityInferred(parameters = 0)
    open class RectTransformListener(private val detectorRect: ImageTransform) : TransformListener {
        override fun onRotate(event: MotionEvent, degrees: Float, pivotX: Float, pivotY: Float) {
            detectorRect.rotateAroundPoint(degrees, pivotX, pivotY)
            onTransformed()
        }

        override fun onDrag(event: MotionEvent, dx: Float, dy: Float) {
            detectorRect.translateBy(dx, dy)
            onTransformed()
        }

        override fun onScale(event: MotionEvent, factor: Float, pivotX: Float, pivotY: Float) {
            detectorRect.scaleAroundPoint(factor, factor, pivotX, pivotY)
            onTransformed()
        }

        open fun onTransformed() = Unit
    }

    interface TransformListener {
        fun onDrag(event: MotionEvent, dx: Float, dy: Float)
        fun onScale(event: MotionEvent, factor: Float, pivotX: Float, pivotY: Float)
        fun onRotate(event: MotionEvent, degrees: Float, pivotX: Float, pivotY: Float)
    }

    @StabilityInferred(parameters = 0)
    internal class TouchPointer(val pointerId: Int) {
        private var lastX = Float.NaN
        private var lastY = Float.NaN
        private var x = Float.NaN
        private var y = Float.NaN
        private var initialX = Float.NaN
        private var initialY = Float.NaN

        constructor(event: MotionEvent) : this(event.getPointerId(event.actionIndex))

        fun getLastX(): Float = lastX

        fun getLastY(): Float = lastY

        fun getX(): Float = x

        fun getY(): Float = y

        /**
         * Equality accepts a MotionEvent (matching the pointer that caused its action), another
         * TouchPointer, or an Int id. hashCode returns the id to match the TouchPointer case.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) return false
            if (other is MotionEvent) {
                return pointerId == other.getPointerId(other.actionIndex)
            }
            if (other is TouchPointer) {
                return pointerId == other.pointerId
            }
            if (other is Int) {
                if (pointerId == other) return true
            }
            return false
        }

        override fun hashCode(): Int = pointerId

        fun hasPointer(event: MotionEvent): Boolean = event.findPointerIndex(pointerId) >= 0

        fun update(event: MotionEvent): Boolean {
            lastX = x
            lastY = y
            x = readX(event)
            y = readY(event)
            return !lastX.isNaN() && !lastY.isNaN() && !x.isNaN() && !y.isNaN()
        }

        /**
         * Gives NaN when the pointer is absent from the event, which update then reports as no
         * usable movement.
         */
        fun readX(event: MotionEvent): Float = event.findPointerIndex(pointerId).takeIf { it >= 0 }?.let { event.getX(it) } ?: Float.NaN

        fun readY(event: MotionEvent): Float = event.findPointerIndex(pointerId).takeIf { it >= 0 }?.let { event.getY(it) } ?: Float.NaN

        /**
         * getRawX with a pointer index needs API 29, hence the annotation.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        fun readRawX(event: MotionEvent): Float = event.findPointerIndex(pointerId).takeIf { it >= 0 }?.let { event.getRawX(it) } ?: Float.NaN

        @RequiresApi(Build.VERSION_CODES.Q)
        fun readRawY(event: MotionEvent): Float = event.findPointerIndex(pointerId).takeIf { it >= 0 }?.let { event.getRawY(it) } ?: Float.NaN

        override fun toString(): String = "TouchEvent(pointerId=$pointerId, lastX=$lastX, lastY=$lastY, x=$x, y=$y)"
    }

    interface HitTester {
        fun contains(x: Float, y: Float): Boolean
    }
}
