/*
 * Stores floats in a growable primitive array so values are never boxed while held. `data` is the
 * backing store and `size` counts how many leading slots are live; reads, writes, searches and
 * removals check or loop against `size`, not `data.size`. Adding grows the array on demand, and
 * removal shifts later elements left. The cursor and iterator walk the list by index through `get`
 * and delete through `removeAt`, so they share the same bounds checks.
 */
package app.primitives

import java.util.RandomAccess

class FloatArrayList(capacity: Int = 0) : RandomAccess {

    /**
     * Slots at and beyond `size` hold no live values and may keep stale floats after removals or
     * `clear`.
     */
    private var data = FloatArray(capacity)
    private var size = 0


    /**
     * Capacity equals the array length, so the first later `add` doubles it (4 slots become 8); an
     * empty array leaves capacity 0, and the first add grows it to 10.
     */
    constructor(floatArray: FloatArray) : this(floatArray.size) {
        data = floatArray.copyOf(floatArray.size)
        size = data.size
    }

    constructor(floatArrayList: FloatArrayList) : this(floatArrayList.data.copyOf(floatArrayList.size))

    /**
     * Capacity starts at the collection's size, so filling never has to grow the array.
     */
    constructor(list: Collection<Float>) : this(list.size) {
        for (element in list) {
            add(element)
        }
    }


    /**
     * `index` points at the next element; `remove` steps it back so the element that shifts into
     * the freed slot comes from the following `next`. Calling `remove` before any `next` passes -1
     * to `removeAt`, which throws.
     */
    inner class FloatCursor {

        private var index = 0

        fun hasNext(): Boolean = size() > index

        fun next(): Float {
            return this@FloatArrayList[index++]
        }

        fun remove() {
            removeAt(--index)
        }

    }

    inner class FloatIterator : MutableIterator<Float> {

        private var index = 0

        override fun hasNext(): Boolean = size() > index

        override fun next(): Float {
            return this@FloatArrayList[index++]
        }

        override fun remove() {
            removeAt(--index)
        }
    }

    /**
     * Primitive callbacks: a `(Float) -> Unit` lambda receives a boxed Float, these do not.
     */
    fun interface FloatConsumer {
        fun accept(value: Float)
    }

    fun interface IndexedFloatConsumer {
        fun accept(index: Int, value: Float)
    }

    fun cursor() = FloatCursor()
    fun iterator() = FloatIterator()

    fun toArray(): FloatArray = data.copyOf(size)
    /**
     * Wraps a fresh copy, so later changes to this list are not seen through it.
     */
    fun asList(): List<Float> = toArray().asList()

    override fun toString(): String = toArray().joinToString(",", "[", "]")


    operator fun get(index: Int): Float {
        if (index >= size)
            throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return data[index]
    }

    fun getOrNull(index: Int): Float? {
        return if (index in 0..<size)
            this[index]
        else
            null
    }

    fun getOrDefault(index: Int, defaultValue: Float): Float {
        return if (index in 0..<size())
            get(index)
        else defaultValue
    }

    /**
     * Being inline, the fallback lambda runs only when the index is out of range.
     */
    inline fun getOrElse(index: Int, defaultValue: () -> Float): Float {
        return if (index in 0..<size())
            get(index)
        else defaultValue()
    }

    operator fun set(index: Int, element: Float): Float {
        if (index >= size)
            throw IndexOutOfBoundsException("size = $size ,the index = $index")
        val previous = this[index]
        data[index] = element
        return previous
    }

    fun setIfValid(index: Int, element: Float) {
        if (index in 0..<size)
            this[index] = element
    }

    /**
     * `fromIndex` is inclusive and `toIndex` exclusive; a `toIndex` past `size` is rejected here
     * even when the backing array is long enough.
     */
    fun copyRange(fromIndex: Int, toIndex: Int): FloatArrayList {
        if (toIndex > size)
            throw IndexOutOfBoundsException("size = $size ,the toIndex = $toIndex")
        return FloatArrayList(data.copyOfRange(fromIndex, toIndex))
    }

    /**
     * With five elements, (-3, 99) clamps to (0, 5) and copies all of them.
     */
    fun copyRangeClamped(fromIndex: Int, toIndex: Int): FloatArrayList {
        val lower = fromIndex.coerceAtLeast(0)
        val upper = toIndex.coerceAtMost(size)
        return FloatArrayList(data.copyOfRange(lower, upper))
    }


    fun add(element: Float) {
        if (size == data.size) {
            // An empty array grows to 10 slots, then doubles each time it fills: 10, 20, 40.
            data = data.copyOf(if (data.isEmpty()) 10 else data.size * 2)
        }
        data[size] = element
        size++
    }

    fun addAllList(elements: FloatArrayList) {
        // Snapshotting first means adding a list to itself copies only its original elements
        // instead of chasing its own growth.
        val floatArray = elements.data.copyOf(elements.size)
        addAllArray(floatArray)
    }

    fun addAllBoxed(elements: Collection<Float>) {
        for (element in elements) {
            add(element)
        }
    }

    fun addAllArray(elements: FloatArray) {
        for (element in elements) {
            add(element)
        }

    }

    fun addAllNonNull(collection: Collection<Float?>?) {
        if (collection == null) return
        for (element in collection) {
            if (element == null)
                continue
            add(element)
        }
    }

    fun removeAt(index: Int) {
        if (index < 0 || index >= size)
            throw IndexOutOfBoundsException("size = $size ,the index = $index")
        // Runs once per later element: with size 5 and index 1, slots 2..4 move into 1..3, and
        // slot 4 keeps a stale copy.
        for (i in 0..<(size - index - 1)) {
            data[i + index] = data[i + index + 1]
        }
        size--
    }

    /**
     * Removes only the first match, found with the total-order comparison of `indexOf`.
     */
    fun remove(element: Float) {
        val index = indexOf(element)
        if (index >= 0)
            removeAt(index)
    }

    /**
     * On an empty list this and `removeLast` throw, passing 0 or -1 to `removeAt`.
     */
    fun removeFirst() {
        removeAt(0)
    }

    fun removeLast() {
        removeAt(size - 1)
    }

    fun removeAllList(elements: FloatArrayList) {
        val floatArray = elements.data.copyOf(elements.size)
        removeAllArray(floatArray)
    }

    /**
     * Each element removes at most one occurrence, so removing every duplicate needs it repeated.
     */
    fun removeAllBoxed(elements: Collection<Float>) {
        for (element in elements) {
            remove(element)
        }
    }

    fun removeAllArray(elements: FloatArray) {
        for (element in elements) {
            remove(element)
        }
    }


    /**
     * Keeps the backing array and its capacity.
     */
    fun clear() {
        size = 0
    }

    fun contains(element: Float): Boolean = indexOf(element) >= 0

    fun forEach(action: (Float) -> Unit) {
        // The range is built once, so an action that shrinks the list makes a later `get` throw.
        for (index in 0..<size()) {
            action(get(index))
        }
    }

    fun forEachIndexed(action: (Int, Float) -> Unit) {
        for (index in 0..<size()) {
            action(index, get(index))
        }
    }

    fun forEachIndexedPrimitive(action: IndexedFloatConsumer) {
        for (i in 0..<size) {
            action.accept(i, this[i])
        }
    }

    fun forEachIndexedReversed(action: (Int, Float) -> Unit) {
        // Walking downward lets the action remove the current element, since only higher indexes
        // shift.
        for (index in (size() - 1) downTo 0) {
            action(index, get(index))
        }
    }

    fun forEachIndexedPrimitiveReversed(action: IndexedFloatConsumer) {
        for (i in (size - 1) downTo 0) {
            action.accept(i, this[i])
        }
    }

    fun forEachPrimitive(action: FloatConsumer) {
        for (i in 0..<size) {
            action.accept(this[i])
        }
    }


    fun size(): Int = size

    /** Compares with total ordering, so NaN matches NaN and 0.0 differs from -0.0. */
    fun indexOf(element: Float): Int {

        for (index in 0..<size()) {
            if (element.compareTo(get(index)) == 0)
                return index
        }

        return -1

    }

    fun isEmpty(): Boolean = size == 0


    /**
     * Matches like `indexOf`, so NaN is found and -0.0 does not match 0.0.
     */
    fun lastIndexOf(element: Float): Int {
        for (index in (size() - 1) downTo 0) {
            if (element.compareTo(get(index)) == 0)
                return index
        }
        return -1
    }

}
