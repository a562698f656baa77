package stdlib

import java.io.Serializable

/**
 * What a [LazyValue] is serialized as: a lazy whose value is already computed.
 */
class SerializedLazy<T>(override val value: T) : Lazy<T>, Serializable {

    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}
