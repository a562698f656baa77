/*
 * Holds doubles in a growable DoubleArray whose first size slots are live, appending through add
 * with capacity doubling and deleting by shifting later slots left. Lookups by value use compareTo
 * rather than ==, so indexOf, lastIndexOf, contains, remove and removeAll treat NaN as equal to
 * NaN and tell 0.0 apart from -0.0. Indexed reads and both inner iterators go through the bound
 * check on size in get.
 */
package app.primitives

import java.util.RandomAccess
import kotlin.math.max
import kotlin.math.min

public class DoubleArrayList(capacity: Int = 0) : RandomAccess {
    public constructor(list: Collection<Double>) : this(list.size) {
        list.forEach(::add)
    }

    public constructor(doubleArray: DoubleArray) : this(doubleArray.size) {
        data = doubleArray.copyOf()
        size = data.size
    }

    /**
     * Copies only the live prefix before the DoubleArray constructor copies it again, so the two
     * lists never share a backing array.
     */
    public constructor(doubleArrayList: DoubleArrayList) : this(doubleArrayList.data.copyOf(doubleArrayList.size))

    public var size: Int = 0

    private var data: DoubleArray = DoubleArray(capacity)

    /**
     * hasNext re-reads size() on each call, so removals made through this iterator keep it aligned
     * with the shifted elements.
     */
    inner class DoubleIterator : MutableIterator<Double> {
        private var position: Int = 0

        override fun hasNext(): Boolean {
            return size() > position
        }

        override fun next(): Double = this@DoubleArrayList[position++]
        override fun remove() {
            this@DoubleArrayList.removeAt(--position)
        }
    }

    public fun removeAt(index: Int) {
        if (index < 0 || index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        // shift the following elements one slot to the left
        for (i in 0 until size - index -1) {
            this.data[index + i] = this.data[index + i + 1]
        }
        this.size -= 1
    }

    /**
     * Removes only the first element that compares equal; no match leaves the list unchanged.
     */
    public fun remove(element: Double) {
        val findIndex = indexOf(element)
        if (findIndex >= 0) removeAt(findIndex)
    }

    public fun removeAll(elements: DoubleArray): Unit = elements.forEach(::remove)
    /**
     * The live elements of the argument are snapshotted before any removal, so passing this list
     * itself walks a fixed copy.
     */
    public fun removeAll(elements: DoubleArrayList): Unit = removeAll(elements.data.copyOf(elements.size))
    public fun removeAll(elements: Collection<Double>): Unit = elements.forEach(::remove)
    public fun removeFirst() {
        removeAt(0)
    }

    public fun removeLast() {
        removeAt(size - 1)
    }


    /**
     * get supplies the old value and its upper bound check before the write; set(0, 2.0) on [1.0]
     * returns 1.0 and leaves [2.0].
     */
    public fun set(index: Int, value: Double): Double {
        if (index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return this[index].also { data[index] = value }
    }

    /**
     * Indices outside 0 until size, negative ones included, are ignored without error.
     */
    public fun setIfValid(index: Int, value: Double) {
        if (index < size && index >= 0) set(index, value)
    }

    /**
     * Only to is checked here; copyOfRange itself throws for a negative from or for from above to.
     */
    public fun copyRange(from: Int, to: Int): DoubleArrayList {
        if (to > size) throw IndexOutOfBoundsException("size = $size ,the toIndex = $to")
        return DoubleArrayList(data.copyOfRange(from, to))
    }

    public fun clampedSubList(from: Int, to: Int): DoubleArrayList {
        return DoubleArrayList(this.data.copyOfRange(max(0, from), min(size, to)))
    }

    public fun toArray(): DoubleArray = this.data.copyOf(size)
    public fun asList(): List<Double> = toArray().toList()
    public fun add(value: Double) {
        // grow the backing array: 10 slots at first, then double
        if (this.size == data.size) data = data.copyOf(if (data.size == 0) 10 else data.size * 2)
        data[this.size++] = value
    }

    /**
     * Snapshotting the argument means adding a list to itself appends its original contents
     * exactly once.
     */
    public fun addAll(elements: DoubleArrayList): Unit = addAll(elements.data.copyOf(elements.size))
    public fun addAll(elements: Collection<Double>): Unit = elements.forEach(::add)
    public fun addAll(elements: DoubleArray): Unit = elements.forEach(::add)
    public fun addAllNotNull(elements: Collection<Double?>?) {
        elements?.forEach { it?.let(::add) }
    }

    /**
     * Only the count resets; capacity and old values stay and are overwritten by later adds.
     */
    public fun clear() {
        size = 0
    }

    public operator fun contains(value: Double): Boolean {
        return indexOf(value) >= 0
    }

    public fun forEach(action: (Double) -> Unit) {
        for (index in 0 until size()) {
            action(this[index])
        }
    }

    public inline fun forEachIndexed(action: (Int, Double) -> Unit): Unit {
        for (index in 0 until size()) {
            action(index, this[index])
        }
    }

    public fun forEachIndexed(action: IndexedDoubleAction) {
        for (index in 0 until size) {
            action.accept(index, this[index])
        }
    }

    /**
     * Runs from size-1 down to 0; on an empty list the range -1 downTo 0 is empty, so the action
     * never runs.
     */
    public fun forEachIndexedReversed(action: (Int, Double) -> Unit) {
        for (index in size() - 1 downTo 0) {
            action(index, this[index])
        }
    }

    public fun forEachIndexedReversed(action: IndexedDoubleAction) {
        for (index in size - 1 downTo 0) {
            action.accept(index, this[index])
        }
    }

    public fun forEach(action: DoubleAction) {
        for (index in 0 until size) {
            action.accept(this.get(index))
        }
    }

    /**
     * Only the upper bound is checked; a negative index fails in the array's own bounds check.
     */
    public operator fun get(index: Int): Double {
        if (index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return this.data[index]
    }

    public fun getOrElse(index: Int, defaultValue: Double): Double =
        if (index >= 0 && index < size) get(index) else defaultValue

    /**
     * Inline, so the default lambda runs only when index lies outside 0 until size.
     */
    public inline fun getOrElse(index: Int, defaultValue: () -> Double): Double =
        if (index >= 0 && index < size()) this[index] else defaultValue()

    public fun getOrNull(index: Int): Double? = if (index >= 0 && index < size) get(index) else null
    public fun size(): Int = size

    /**
     * For example, indexOf(Double.NaN) finds a stored NaN, while indexOf(0.0) skips a stored -0.0.
     */
    public fun indexOf(value: Double): Int {
        for (index in 0 until size()) {
            if (value.compareTo(this[index]) == 0) return index
        }
        return -1
    }

    public fun isEmpty(): Boolean = size == 0
    override fun toString(): String {
        return "[" + toArray().joinToString(",") + "]"
    }

    public operator fun iterator(): DoubleIterator = DoubleIterator()

    public fun listIterator(): DoubleCursor {
        return DoubleCursor()
    }

    public fun lastIndexOf(value: Double): Int {
        for (index in size() - 1 downTo 0) {
            if (value.compareTo(this[index]) == 0) return index
        }
        return -1
    }

    /**
     * Same stepping as DoubleIterator, but position is a public var, so callers can reposition the
     * cursor.
     */
    inner class DoubleCursor {
        var position: Int = 0
        fun hasNext(): Boolean = size() > position
        fun next(): Double = this@DoubleArrayList[position++]
        fun remove() {
            this@DoubleArrayList.removeAt(--position)
        }

    }

    fun interface IndexedDoubleAction {
        fun accept(index: Int, value: Double)
    }
    fun interface DoubleAction {
        fun accept(value: Double)
    }
}
