/*
 * Stores ints in a growable primitive array so values are never boxed while held. `data` holds the
 * elements and `size` marks how many leading slots count; everything past it is spare capacity.
 * Appends grow the array by doubling, removals shift the tail left by one, and bulk operations
 * snapshot their source before looping. The inner cursor and iterator hold only an index and reach
 * the elements through `get` and `removeAt`.
 */
package app.primitives

import java.util.RandomAccess

class IntArrayList(capacity: Int = 0) : RandomAccess {

    /**
     * Only the first `size` slots are live; the rest are capacity or stale leftovers.
     */
    private var data = IntArray(capacity)
    private var size = 0


    /**
     * The copy is exactly full, so the next `add` reallocates, for example 3 slots to 6.
     */
    constructor(intArray: IntArray) : this(intArray.size) {
        data = intArray.copyOf(intArray.size)
        size = data.size
    }

    constructor(intArrayList: IntArrayList) : this(intArrayList.data.copyOf(intArrayList.size))

    /**
     * Sized to the collection up front; each boxed Int is unboxed as it is added.
     */
    constructor(list: Collection<Int>) : this(list.size) {
        for (element in list) {
            add(element)
        }
    }


    /**
     * `remove` decrements `index` before deleting, so the element that slides into that slot is
     * the one `next` returns next.
     */
    inner class IntCursor {

        private var index = 0

        fun hasNext(): Boolean = size() > index

        fun next(): Int {
            return this@IntArrayList[index++]
        }

        fun remove() {
            removeAt(--index)
        }

    }

    inner class IntIterator : MutableIterator<Int> {

        private var index = 0

        /**
         * Reads the current size on each call, so deletions through `remove` keep the end check
         * correct.
         */
        override fun hasNext(): Boolean = size() > index

        override fun next(): Int {
            return this@IntArrayList[index++]
        }

        override fun remove() {
            removeAt(--index)
        }
    }

    /**
     * These accept a raw Int, while a `(Int) -> Unit` lambda takes it boxed.
     */
    fun interface IntConsumer {
        fun accept(value: Int)
    }

    fun interface IndexedIntConsumer {
        fun accept(index: Int, value: Int)
    }

    fun cursor() = IntCursor()
    fun iterator() = IntIterator()

    fun toArray(): IntArray = data.copyOf(size)
    /**
     * Backed by a copy taken now; later adds or removes here do not show in it.
     */
    fun asList(): List<Int> = toArray().asList()

    override fun toString(): String = toArray().joinToString(",", "[", "]")


    operator fun get(index: Int): Int {
        if (index >= size)
            throw IndexOutOfBoundsException("size = $size ,the index = $index")
        return data[index]
    }

    fun getOrNull(index: Int): Int? {
        return if (index in 0..<size)
            this[index]
        else
            null
    }

    fun getOrDefault(index: Int, defaultValue: Int): Int {
        return if (index in 0..<size())
            get(index)
        else defaultValue
    }

    inline fun getOrElse(index: Int, defaultValue: () -> Int): Int {
        return if (index in 0..<size())
            get(index)
        else defaultValue()
    }

    /**
     * Returns the value that was overwritten.
     */
    operator fun set(index: Int, element: Int): Int {
        if (index >= size)
            throw IndexOutOfBoundsException("size = $size ,the index = $index")
        val previous = this[index]
        data[index] = element
        return previous
    }

    /**
     * Indexes outside 0 until `size` are ignored without error.
     */
    fun setIfValid(index: Int, element: Int) {
        if (index in 0..<size)
            this[index] = element
    }

    /**
     * The end bound is exclusive: (1, 3) on [5, 6, 7, 8] yields [6, 7].
     */
    fun copyRange(fromIndex: Int, toIndex: Int): IntArrayList {
        if (toIndex > size)
            throw IndexOutOfBoundsException("size = $size ,the toIndex = $toIndex")
        return IntArrayList(data.copyOfRange(fromIndex, toIndex))
    }

    /**
     * Bounds are clamped to 0 and `size` before copying.
     */
    fun copyRangeClamped(fromIndex: Int, toIndex: Int): IntArrayList {
        val lower = fromIndex.coerceAtLeast(0)
        val upper = toIndex.coerceAtMost(size)
        return IntArrayList(data.copyOfRange(lower, upper))
    }


    fun add(element: Int) {
        if (size == data.size) {
            // Starting from an empty array gives 10 slots; otherwise capacity doubles.
            data = data.copyOf(if (data.isEmpty()) 10 else data.size * 2)
        }
        data[size] = element
        size++
    }

    fun addAllList(elements: IntArrayList) {
        // Copying first makes `addAllList(this)` append each original element once.
        val intArray = elements.data.copyOf(elements.size)
        addAllArray(intArray)
    }

    fun addAllBoxed(elements: Collection<Int>) {
        for (element in elements) {
            add(element)
        }
    }

    fun addAllArray(elements: IntArray) {
        for (element in elements) {
            add(element)
        }

    }

    fun addAllNonNull(collection: Collection<Int?>?) {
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
        // Moves `size - index - 1` elements left: removing index 0 of 4 moves three, removing the
        // last moves none.
        for (i in 0..<(size - index - 1)) {
            data[i + index] = data[i + index + 1]
        }
        size--
    }

    /**
     * Does nothing when the value is absent; otherwise only its first occurrence goes.
     */
    fun remove(element: Int) {
        val index = indexOf(element)
        if (index >= 0)
            removeAt(index)
    }

    fun removeFirst() {
        removeAt(0)
    }

    /**
     * Throws on an empty list, since it passes -1 to `removeAt`.
     */
    fun removeLast() {
        removeAt(size - 1)
    }

    fun removeAllList(elements: IntArrayList) {
        // The snapshot keeps the loop stable when a list removes its own elements.
        val intArray = elements.data.copyOf(elements.size)
        removeAllArray(intArray)
    }

    fun removeAllBoxed(elements: Collection<Int>) {
        for (element in elements) {
            remove(element)
        }
    }

    fun removeAllArray(elements: IntArray) {
        for (element in elements) {
            remove(element)
        }
    }


    /**
     * Only the count resets; capacity and old values stay.
     */
    fun clear() {
        size = 0
    }

    fun contains(element: Int): Boolean = indexOf(element) >= 0

    /**
     * The bound is fixed when the loop starts, so the action must not shrink the list.
     */
    fun forEach(action: (Int) -> Unit) {
        for (index in 0..<size()) {
            action(get(index))
        }
    }

    fun forEachIndexed(action: (Int, Int) -> Unit) {
        for (index in 0..<size()) {
            action(index, get(index))
        }
    }

    fun forEachIndexedPrimitive(action: IndexedIntConsumer) {
        for (i in 0..<size) {
            action.accept(i, this[i])
        }
    }

    /**
     * Removing the visited element inside the action is safe here, because only later indexes
     * shift.
     */
    fun forEachIndexedReversed(action: (Int, Int) -> Unit) {
        for (index in (size() - 1) downTo 0) {
            action(index, get(index))
        }
    }

    fun forEachIndexedPrimitiveReversed(action: IndexedIntConsumer) {
        for (i in (size - 1) downTo 0) {
            action.accept(i, this[i])
        }
    }

    fun forEachPrimitive(action: IntConsumer) {
        for (i in 0..<size) {
            action.accept(this[i])
        }
    }


    fun size(): Int = size

    /**
     * Plain `==` on primitive ints; returns -1 when absent.
     */
    fun indexOf(element: Int): Int {

        for (index in 0..<size()) {
            if (element == get(index))
                return index
        }

        return -1

    }

    fun isEmpty(): Boolean = size == 0


    fun lastIndexOf(element: Int): Int {
        for (index in (size() - 1) downTo 0) {
            if (element == get(index))
                return index
        }
        return -1
    }

}
