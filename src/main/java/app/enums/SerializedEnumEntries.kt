/*
 * Serialization proxy that stores only the enum class, taken from the array's component type, and
 * rebuilds the entries from that class's constants on deserialization.
 */
package app.enums

import java.io.Serializable

internal class SerializedEnumEntries<E : Enum<E>>(entries: Array<E>) : Serializable {
    private val enumClass: Class<E> =
        @Suppress("UNCHECKED_CAST")
        (entries.javaClass.componentType!! as Class<E>)

    private fun readResolve(): Any = enumClass.enumConstants.toEnumEntries()

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
