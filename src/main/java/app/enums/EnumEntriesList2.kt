/*
 * Read-only list view over an enum's constant array that answers membership and index lookups by
 * reading the element's ordinal instead of scanning. Java serialization writes a
 * SerializedEnumEntries proxy in place of this object and refuses to read this class directly.
 */
package app.enums

import kotlin.collections.AbstractList
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.RandomAccess

@SinceKotlin("1.8")
internal class EnumEntriesList2<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(),
    EnumEntriesList<T>, RandomAccess, Serializable
{
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        @Suppress("USELESS_CAST")
        val ordinal = (element as Enum<*>).ordinal
        // The ordinal picks the one slot to check; an in-range ordinal whose slot holds a
        // different constant still gives false.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun indexOf(element: T): Int {
        @Suppress("USELESS_CAST")
        val ordinal = (element as Enum<*>).ordinal
        return if (ordinal in entries.indices && entries[ordinal] == element) ordinal else -1
    }

    // Enum constants are distinct, so the first and last index are always the same.
    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = SerializedEnumEntries(entries)

    // Prevent java deserialization from succeeding
    private fun readObject(input: ObjectInputStream): Unit =
        throw InvalidObjectException("Deserialization is supported via proxy only")
}
