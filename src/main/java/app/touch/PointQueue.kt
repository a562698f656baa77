/*
 * A ring buffer of touch points that keeps the most recent capacity entries. It has capacity + 1
 * slots, one always empty, so head == tail means empty. Adding to a full queue advances head,
 * which drops the oldest point.
 */
package app.touch

import android.graphics.PointF
import androidx.annotation.Size

class PointQueue(@Size(min = 1) val capacity: Int) {

    val points = arrayOfNulls<PointF>(capacity + 1)

    var head = 0
        private set

    var tail = 0
        private set

    val isEmpty: Boolean
        get() = head == tail

    val isFull: Boolean
        get() = ((head - tail + (capacity + 1)) % (capacity + 1)) == 1

    /**
     * Example with capacity 3 (4 slots): after three adds, head is 0 and tail is 3, and (0-3+4)%4
     * is 1, so the queue is full. The next add moves head to 1, writes slot 3 and wraps tail to 0.
     */
    fun nextIndex(): Int {
        if (isFull) {
            head = (head + 1) % (capacity + 1)
        }
        val pos = tail
        tail = (tail + 1) % (capacity + 1)
        return pos
    }

    fun add(point: PointF) {
        points[nextIndex()] = point
    }

    /**
     * Reuses the PointF already in the slot, so a point passed to add may be mutated later, and
     * clear keeps those objects for reuse.
     */
    fun addXY(x: Float, y: Float) {
        val index = nextIndex()
        val oldPoint = points[index]
        if (oldPoint == null) {
            points[index] = PointF(x, y)
        } else oldPoint.set(x, y)
    }

    fun poll(): PointF {
        if (isEmpty) {
            throw NoSuchElementException()
        }
        val index = head
        val point = points[index]
        head = (head + 1) % (capacity + 1)
        return point ?: throw NoSuchElementException()
    }

    fun clear() {
        head = 0
        tail = 0
    }

    operator fun contains(value: PointF?): Boolean {
        if (value == null || isEmpty) {
            return false
        }
        var present = false
        var index = head
        while (!isEmpty && index != tail) {
            if (points[index] == value) {
                present = true
            }
            index = (index + 1) % (capacity + 1)
        }
        return present
    }

    inline fun forEach(action: (point: PointF?) -> Unit) {
        if (isEmpty) {
            return
        }
        var index = head
        while (index != tail) {
            action(points[index])
            index = (index + 1) % (capacity + 1)
        }
    }
}
