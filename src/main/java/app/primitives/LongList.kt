/*
 * Growable list of primitive longs, stored in a LongArray plus a live count. Only the first size
 * slots hold elements. add doubles the array when it is full, removals shift later elements left,
 * and clear only resets the count. The two inner iterators read the outer size and call removeAt
 * directly, so removing through them keeps their index aligned with the shifted array. The copy
 * constructors, toArray, asList and both sublist methods return independent copies.
 */
package app.primitives

import java.util.RandomAccess
import kotlin.math.max
import kotlin.math.min

class LongList(capacity: Int = 0) : RandomAccess {

	/**
	 * Takes primitive values so callers avoid the boxing that Kotlin function types incur.
	 */
	fun interface IndexedLongConsumer {
		fun accept(index: Int, value: Long)
	}

	fun interface LongConsumer {
		fun accept(value: Long)
	}

	/**
	 * Slots at size and beyond may hold stale values after clear or removals and are never read.
	 */
	private var data: LongArray = LongArray(capacity)
	private var size = 0

	/**
	 * Copies the array, so later changes to the caller's array do not affect this list.
	 */
	constructor(longArray: LongArray) : this(longArray.size) {
		data = longArray.copyOf()
		size = data.size
	}

	/**
	 * Copies only the live prefix, not the spare capacity.
	 */
	constructor(longArrayList: LongList) : this(longArrayList.data.copyOf(longArrayList.size))

	constructor(list: Collection<Long>) : this(list.size) {
		for (item in list) add(item)
	}

	fun add(value: Long) {
		if (size == data.size) {
			// An empty buffer starts with 10 slots, a full one doubles
			data = data.copyOf(if (data.isEmpty()) 10 else data.size * 2)
		}
		data[size] = value
		size++
	}

	/**
	 * Snapshots the argument first, so adding a list to itself appends a fixed copy.
	 */
	fun addAll(elements: LongList) = addAllArray(elements.toArray())

	fun addAllCollection(elements: Collection<Long>) {
		elements.forEach { add(it) }
	}

	fun addAllArray(elements: LongArray) = elements.forEach {
		add(it)
	}

	/**
	 * A null collection does nothing, and null elements are skipped.
	 */
	fun addAllNonNull(elements: Collection<Long?>?) {
		elements?.forEach { elementNullable ->
			val element = elementNullable ?: return@forEach
			add(element)
		}
	}

	/**
	 * Keeps the capacity; old values stay in the array until they are overwritten.
	 */
	fun clear() {
		size = 0
	}

	fun contains(value: Long): Boolean = indexOf(value) >= 0

	fun forEach(action: (Long) -> Unit) {
		for (i in 0 until size) action(get(i))
	}

	fun forEachIndexed(action: (index: Int, element: Long) -> Unit) {
		for (i in 0 until size) action(i, get(i))
	}

	fun forEachIndexedPrimitive(action: IndexedLongConsumer) {
		for (i in 0 until size) action.accept(i, get(i))
	}

	fun forEachIndexedReversed(action: (index: Int, element: Long) -> Unit) {
		for (i in size - 1 downTo 0) action(i, get(i))
	}

	fun forEachIndexedPrimitiveReversed(action: IndexedLongConsumer) {
		for (i in size - 1 downTo 0) action.accept(i, get(i))
	}

	fun forEachPrimitive(action: LongConsumer) {
		for (i in 0 until size) action.accept(get(i))
	}

	/**
	 * Only the upper bound is checked here; a negative index fails at the array access instead.
	 */
	operator fun get(index: Int): Long {
		if (index >= size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
		return data[index]
	}

	fun getOrDefault(index: Int, defaultValue: Long): Long =
		if (index in 0 until size) get(index) else defaultValue

	fun getOrElse(
		index: Int,
		defaultValue: Function0<Long>
	): Long = if (index in 0 until size) get(index) else defaultValue()

	fun getOrNull(index: Int): Long? = if (index in 0 until size) get(index) else null

	/**
	 * Linear scan that returns the first match, or -1.
	 */
	fun indexOf(value: Long): Int {
		for (i in 0 until size) {
			if (value == get(i)) return i
		}
		return -1
	}

	fun isEmpty(): Boolean = size == 0

	override fun toString(): String = "[${toArray().joinToString(",")}]"

	operator fun iterator() = LongIterator()

	fun lastIndexOf(value: Long): Int {
		for (i in size - 1 downTo 0) {
			if (value == get(i)) return i
		}
		return -1
	}

	fun listIterator(): Cursor2 = Cursor2()


	/**
	 * Removes one occurrence per element of the argument, so removing [1] from [1, 1, 2] leaves
	 * [1, 2].
	 */
	fun removeAll(elements: LongList) = removeAllArray(elements.toArray())

	fun removeAllCollection(elements: Collection<Long>) = elements.forEach { removeValue(it) }

	fun removeAllArray(elements: LongArray) = elements.forEach { removeValue(it) }

	/**
	 * Shifts every later element left by one, so removing index 1 from a list of 4 moves 2
	 * elements.
	 */
	fun removeAt(index: Int) {
		if (index < 0 || index >= size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
		val numMoved: Int = size - index - 1
		for (i in 0 until numMoved) {
			data[index + i] = data[index + i + 1]
		}
		size--
	}

	/**
	 * Only the first occurrence is removed, and an absent value is a no-op.
	 */
	fun removeValue(value: Long) {
		val index = indexOf(value)
		if (index >= 0) {
			removeAt(index)
		}
	}

	/**
	 * Throws on an empty list because index 0 is not below size 0.
	 */
	fun removeFirst() = removeAt(0)

	fun removeLast() = removeAt(size - 1)

	/**
	 * Returns the value that was replaced.
	 */
	operator fun set(index: Int, value: Long): Long {
		if (index >= size) throw IndexOutOfBoundsException("size = $size ,the index = $index")
		val oldValue = get(index)
		data[index] = value
		return oldValue
	}

	/**
	 * Out-of-range indices are ignored without throwing.
	 */
	fun setIfInRange(index: Int, value: Long) {
		if (index in 0 until size) {
			set(index, value)
		}
	}

	/**
	 * Copies the range [fromIndex, toIndex), and toIndex must not exceed size.
	 */
	fun subListCopy(fromIndex: Int, toIndex: Int): LongList {
		if (toIndex > size) throw IndexOutOfBoundsException("size = $size ,the toIndex = $toIndex")
		return LongList(data.copyOfRange(fromIndex, toIndex))
	}

	/**
	 * Clamps both ends to the live range, so on a list of 5, (-2, 9) copies all five.
	 */
	fun clampedSubList(fromIndex: Int, toIndex: Int): LongList {
		return LongList(data.copyOfRange(max(0, fromIndex), min(size, toIndex)))
	}

	fun toArray(): LongArray = data.copyOf(size)

	/**
	 * Returns a snapshot, so later changes to this list are not reflected in it.
	 */
	fun asList(): List<Long> = toArray().toList()

	fun size(): Int = size

	/**
	 * index is the position the next call to next() will read.
	 */
	inner class LongIterator : MutableIterator<Long> {

		var index = 0

		override fun hasNext(): Boolean = size > index

		override fun next(): Long = get(index++)

		/**
		 * Steps back to the element just returned and removes it, so the following next() reads
		 * the shifted successor. It needs a prior next() call.
		 */
		override fun remove() = removeAt(--index)
	}

	/**
	 * A cursor with the same index rules as LongIterator.
	 */
	inner class Cursor2 {

		var index = 0

		fun hasNext4(): Boolean = size > index

		fun next4(): Long {
			val index4 = index++
			return get(index4)
		}

		/**
		 * Decrements index before removing, so after the shift it again points at the element that
		 * followed the removed one.
		 */
		fun removePrevious() {
			val previousIndex = index - 1
			index = previousIndex
			removeAt(previousIndex)
		}
	}
}
