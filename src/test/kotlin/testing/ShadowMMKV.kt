/*
 * Stands in for MMKV by giving each mmap id a number, building a real MMKV object through its long
 * constructor with that number as nativeHandle, and keying an in-memory map by it. Every encode or
 * decode on the shadow reads nativeHandle back from the real object to find its map. Ids, maps and
 * instances live in the companion, so they outlast a test; the resetter empties the maps but keeps
 * the ids and objects.
 */
package testing

import android.content.Context
import com.tencent.mmkv.MMKV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * MMKV keeps its data in native code (libmmkv.so), which the host JVM cannot load: under
 * Robolectric each MMKV instance keeps its values in memory, per mmap id. Use with
 * @Config(shadows = [ShadowMMKV::class]); call reset() before a test that needs empty stores.
 */
@Implements(value = MMKV::class, isInAndroidSdk = false)
class ShadowMMKV {
    @RealObject
    private lateinit var realObject: MMKV

    /**
     * getValue throws for a handle mmkvWithID never gave out, so only instances made through it
     * can read or write.
     */
    private val values: MutableMap<String, Any?>
        get() = stores.getValue(ReflectionHelpers.getField<Long>(realObject, "nativeHandle"))

    companion object {
        private val ids = mutableMapOf<String, Long>()
        private val stores = mutableMapOf<Long, MutableMap<String, Any?>>()
        private val instances = mutableMapOf<Long, MMKV>()

        @JvmStatic @Implementation
        fun initialize(context: Context): String = context.filesDir.absolutePath + "/mmkv"

        @JvmStatic @Implementation
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        @JvmStatic @Implementation
        fun mmkvWithID(mmapID: String): MMKV {
            // Handles count from 1 in the order ids are first seen: the first id gets 1, the
            // second 2; asking again for an id returns its handle.
            val handle = ids.getOrPut(mmapID) { (ids.size + 1).toLong() }
            stores.getOrPut(handle) { mutableMapOf() }
            return instances.getOrPut(handle) {
                // MMKV's constructor takes the native handle; here it gets the counted number,
                // which the instance later yields back.
                ReflectionHelpers.callConstructor(MMKV::class.java, ClassParameter.from(Long::class.javaPrimitiveType, handle))
            }
        }

        // The mode is dropped, so one id maps to one store whatever mode is asked for.
        @JvmStatic @Implementation
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = mmkvWithID(mmapID)

        /** Empties every store; instances already handed out stay usable. */
        @JvmStatic @Resetter
        fun reset() {
            stores.values.forEach { it.clear() }
        }
    }

    @Implementation fun encode(key: String, value: Boolean): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Int): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Long): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Float): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Double): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: String?): Boolean = put(key, value)
    /**
     * Sets and byte arrays are copied, so a caller changing its own set or array later does not
     * change the stored value.
     */
    @Implementation fun encode(key: String, value: Set<String>?): Boolean = put(key, value?.toSet())
    @Implementation fun encode(key: String, value: ByteArray?): Boolean = put(key, value?.copyOf())

    @Implementation fun decodeBool(key: String): Boolean = decodeBool(key, false)
    /**
     * as? turns a value of another type into the default: an Int stored under a key reads back
     * through decodeLong as the default.
     */
    @Implementation fun decodeBool(key: String, default: Boolean): Boolean = values[key] as? Boolean ?: default
    @Implementation fun decodeInt(key: String): Int = decodeInt(key, 0)
    @Implementation fun decodeInt(key: String, default: Int): Int = values[key] as? Int ?: default
    @Implementation fun decodeLong(key: String): Long = decodeLong(key, 0L)
    @Implementation fun decodeLong(key: String, default: Long): Long = values[key] as? Long ?: default
    @Implementation fun decodeFloat(key: String, default: Float): Float = values[key] as? Float ?: default
    @Implementation fun decodeDouble(key: String, default: Double): Double = values[key] as? Double ?: default
    @Implementation fun decodeString(key: String): String? = decodeString(key, null)
    /**
     * A present key answers its value even when that is null or not a String (then null); the
     * default applies only to a missing key.
     */
    @Implementation fun decodeString(key: String, default: String?): String? =
        if (values.containsKey(key)) values[key] as? String else default
    @Suppress("UNCHECKED_CAST")
    @Implementation fun decodeStringSet(key: String, default: Set<String>?): Set<String>? =
        if (values.containsKey(key)) values[key] as? Set<String> else default
    /**
     * With no default, a missing or non-array key gives null.
     */
    @Implementation fun decodeBytes(key: String): ByteArray? = values[key] as? ByteArray
    @Implementation fun containsKey(key: String): Boolean = values.containsKey(key)
    @Implementation fun removeValueForKey(key: String) { values.remove(key) }
    @Implementation fun clearAll() { values.clear() }

    private fun put(key: String, value: Any?): Boolean {
        values[key] = value
        return true
    }
}
