/*
 * Stores booleans in a growable BooleanArray whose first size slots are live and whose later slots
 * are spare capacity. add doubles the array when it is full, and removeAt shifts later elements
 * left and lowers size without clearing the freed slot. Indexed reads, the forEach variants and
 * both inner iterators go through get, which rejects indices at or past size. toArray, asList and
 * the range copies return arrays detached from this list.
 */
package app.primitives

import java.util.RandomAccess
import kotlin.math.max
import kotlin.math.min

public class BooleanArrayList(capacity: Int = 0) : RandomAccess {
    /**
     * Preallocates exactly list.size slots, so adding the elements never grows the array; an empty
     * collection leaves capacity 0 until the first add.
     */
    public constructor(list: Collection<Boolean>) : this(list.size) {
        list.forEach(::add)
    }

    /**
     * Secondary constructor bodies run after the property initializers, so this replaces the array
     * the primary constructor just allocated with a copy and marks every slot live.
     */
    public constructor(booleanArray: BooleanArray) : this(booleanArray.size) {
        data = booleanArray.copyOf()
        size = data.size
    }

    public constructor(booleanArrayList: BooleanArrayList) : this(booleanArrayList.data.copyOf(booleanArrayList.size))

    /**
     * Count of live elements at the front of data; slots from size onward hold leftovers that get
     * never returns.
     */
    public var size: Int = 0

    private var data: BooleanArray = BooleanArray(capacity) { false }

    inner class BooleanIterator : MutableIterator<Boolean> {
        private var position: Int = 0

        override fun hasNext(): Boolean {
            return size() > position
        }

        override fun next(): Boolean = this@BooleanArrayList[position++]
        /**
         * Steps back to the element last returned and deletes it: on [true,false,true], next
         * returns true and leaves position 1, then remove deletes index 0 and sets position 0, so
         * the next call returns false. Before any next, remove passes -1, which removeAt rejects.
         */
        override fun remove() {
            this@BooleanArrayList.removeAt(--position)
        }
    }

    /**
     * For size 5 and index 1 the loop runs 3 times, moving slots 2..4 into 1..3, then size drops
     * to 4; the old last slot keeps its value but lies beyond size.
     */
    public fun removeAt(index: Int) {
        if (index < 0 || index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        // shift the following elements one slot to the left
        for (i in 0 until size - index -1) {
            this.data[index + i] = this.data[index + i + 1]
        }
        this.size -= 1
    }

    public fun remove(element: Boolean) {
        val findIndex = indexOf(element)
        if (findIndex >= 0) removeAt(findIndex)
    }

    /**
     * Removes one occurrence per argument element, so removing [true,true] from [true,false,true]
     * leaves [false].
     */
    public fun removeAll(elements: BooleanArray): Unit = elements.forEach(::remove)
    public fun removeAll(elements: BooleanArrayList): Unit = removeAll(elements.data.copyOf(elements.size))
    public fun removeAll(elements: Collection<Boolean>): Unit = elements.forEach(::remove)
    public fun removeFirst() {
        removeAt(0)
    }

    public fun removeLast() {
        removeAt(size - 1)
    }


    public fun set(index: Int, value: Boolean): Boolean {
        if (index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return this[index].also { data[index] = value }
    }

    public fun setIfValid(index: Int, value: Boolean) {
        if (index < size && index >= 0) set(index, value)
    }

    public fun copyRange(from: Int, to: Int): BooleanArrayList {
        if (to > size) throw IndexOutOfBoundsException("size = $size ,the toIndex = $to")
        return BooleanArrayList(data.copyOfRange(from, to))
    }

    /**
     * Clamps both ends to the live range: with size 5, from -3 and to 99 copies indices 0 until 5.
     * If from still exceeds to after clamping, copyOfRange throws.
     */
    public fun clampedSubList(from: Int, to: Int): BooleanArrayList {
        return BooleanArrayList(this.data.copyOfRange(max(0, from), min(size, to)))
    }

    public fun toArray(): BooleanArray = this.data.copyOf(size)
    public fun asList(): List<Boolean> = toArray().toList()
    /**
     * From capacity 0 the first add allocates 10 slots, the eleventh grows to 20, then 40; a list
     * built with capacity 3 grows to 6.
     */
    public fun add(value: Boolean) {
        // grow the backing array: 10 slots at first, then double
        if (this.size == data.size) data = data.copyOf(if (data.size == 0) 10 else data.size * 2)
        data[this.size++] = value
    }

    public fun addAll(elements: BooleanArrayList): Unit = addAll(elements.data.copyOf(elements.size))
    public fun addAll(elements: Collection<Boolean>): Unit = elements.forEach(::add)
    public fun addAll(elements: BooleanArray): Unit = elements.forEach(::add)
    public fun addAllNotNull(elements: Collection<Boolean?>?) {
        elements?.forEach { it?.let(::add) }
    }

    public fun clear() {
        size = 0
    }

    public operator fun contains(value: Boolean): Boolean {
        return indexOf(value) >= 0
    }

    /**
     * The index range is fixed before the loop, so an action that shrinks the list makes a later
     * get throw.
     */
    public fun forEach(action: (Boolean) -> Unit) {
        for (index in 0 until size()) {
            action(this[index])
        }
    }

    public inline fun forEachIndexed(action: (Int, Boolean) -> Unit): Unit {
        for (index in 0 until size()) {
            action(index, this[index])
        }
    }

    public fun forEachIndexed(action: IndexedBooleanAction) {
        for (index in 0 until size) {
            action.accept(index, this[index])
        }
    }

    public fun forEachIndexedReversed(action: (Int, Boolean) -> Unit) {
        for (index in size() - 1 downTo 0) {
            action(index, this[index])
        }
    }

    public fun forEachIndexedReversed(action: IndexedBooleanAction) {
        for (index in size - 1 downTo 0) {
            action.accept(index, this[index])
        }
    }

    public fun forEach(action: BooleanAction) {
        for (index in 0 until size) {
            action.accept(this.get(index))
        }
    }

    public operator fun get(index: Int): Boolean {
        if (index >= this.size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return this.data[index]
    }

    public inline fun getOrElse(index: Int, defaultValue: () -> Boolean): Boolean =
        if (index >= 0 && index < size()) this[index] else defaultValue()

    public fun getOrElse(index: Int, defaultValue: Boolean): Boolean =
        if (index >= 0 && index < size) get(index) else defaultValue

    public fun getOrNull(index: Int): Boolean? = if (index >= 0 && index < size) get(index) else null
    public fun size(): Int = size

    public fun indexOf(value: Boolean): Int {
        for (index in 0 until size()) {
            if (value == this[index]) return index
        }
        return -1
    }

    public fun isEmpty(): Boolean = size == 0
    /**
     * Joins the live elements with bare commas, for example [true,false].
     */
    override fun toString(): String {
        return "[" + toArray().joinToString(",") + "]"
    }

    public operator fun iterator(): BooleanIterator = BooleanIterator()

    public fun listIterator(): Cursor {
        return Cursor()
    }

    public fun lastIndexOf(value: Boolean): Int {
        for (index in size() - 1 downTo 0) {
            if (value == this[index]) return index
        }
        return -1
    }

    inner class Cursor {
        var position: Int = 0
        fun hasNext(): Boolean = size() > position
        fun next(): Boolean = this@BooleanArrayList[position++]
        fun remove() {
            this@BooleanArrayList.removeAt(--position)
        }

    }

    fun interface IndexedBooleanAction {
        fun accept(index: Int, value: Boolean)
    }
    fun interface BooleanAction {
        fun accept(value: Boolean)
    }
}
