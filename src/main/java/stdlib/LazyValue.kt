/*
 * Holds a value computed on the first read and then drops the initializer. Serialization writes
 * the computed value through a SerializedLazy proxy, which forces initialization, and reading this
 * class directly from a stream is rejected.
 */
package stdlib

import app.serialization.UninitializedValue
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Value computed by [initializer] on first access; the initializer is released afterwards.
 * Access is not synchronized.
 */
class LazyValue<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var storedValue: Any? = UninitializedValue.UNINITIALIZED

    private fun writeReplace(): Any = SerializedLazy(value)

    private fun readObject(stream: ObjectInputStream): Unit =
        throw InvalidObjectException("Deserialization is supported via proxy only")

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            if (storedValue === UninitializedValue.UNINITIALIZED) {
                // The initializer is cleared only after it returns, so if it throws, storedValue
                // stays at the sentinel and the next read calls it again.
                storedValue = initializer!!()
                initializer = null
            }
            return storedValue as T
        }

    override fun isInitialized(): Boolean = storedValue !== UninitializedValue.UNINITIALIZED

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
