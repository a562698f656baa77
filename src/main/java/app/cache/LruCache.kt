/*
 * The map is access-ordered, so its first key is the least recently used one; each put removes
 * that key once size reaches maxSize.
 */
package app.cache

class LruCache<K, V>(
    val maxSize: Int,
    loadFactor: Float = 0.75F
) :
    LinkedHashMap<K, V>(16, loadFactor, true) {

    init {
        if (maxSize <= 1) {
            throw IllegalArgumentException("Illegal max size: $maxSize")
        }
    }

    fun evictEldest() {
        remove(keys.first())
    }

    override fun put(key: K, value: V): V? {
        if (maxSize <= size) {
            evictEldest()
        }
        return super.put(key, value)
    }

}
