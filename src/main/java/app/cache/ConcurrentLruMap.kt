/*
 * A hash map with separate chaining that holds at most maxSize entries and evicts the least
 * recently used one. Each insert, update and get stamps the node with the next value of a shared
 * atomic clock, and eviction scans every chain for the smallest stamp, unlinking it through the
 * predecessor that forEachNode reports. The bucket array is sized once from maxSize / loadFactor
 * and never grows. Mutators and findNode lock on the map, while the optional loader fills misses
 * for the getOrLoad methods.
 */
package app.cache

import java.util.concurrent.atomic.AtomicLong

open class ConcurrentLruMap<K, V>(
    val maxSize: Int,
    loadFactor: Float = 0.75F,
    val loader: ((key: K) -> V)? = null
) : MutableMap<K, V> {

    /**
     * Rejects maxSize of 1 or less and a non-positive or NaN load factor; for example, maxSize 100
     * with 0.75 gives 133 buckets.
     */
    init {
        if (maxSize <= 1) {
            throw IllegalArgumentException("Illegal max size: $maxSize")
        }
        if (loadFactor <= 0 || loadFactor.isNaN()) {
            throw IllegalArgumentException("Illegal load factor: $loadFactor")
        }
    }

    /**
     * hash caches hashOf(key), so lookups compare it before calling equals; lastAccess holds the
     * clock value of the node's last insert, update or get.
     */
    class Node<K, V>(
        override val key: K,
        private var storedValue: V,
        val hash: Int,
        var lastAccess: Long,
        var next: Node<K, V>?
    ) : MutableMap.MutableEntry<K, V> {

        override val value: V
            get() = storedValue

        fun setValue2(newValue: V) {
            storedValue = newValue
        }

        override fun setValue(newValue: V): V {
            val oldValue = value
            storedValue = newValue
            return oldValue
        }

        /**
         * The snapshot's key and value do not follow later map changes, and its setValue throws.
         */
        fun toEntry() = ImmutableEntry(key, value)

        class ImmutableEntry<K, V>(
            override val key: K, override val value: V
        ) : MutableMap.MutableEntry<K, V> {
            override fun setValue(value: V): V {
                throw UnsupportedOperationException()
            }
        }
    }


    /**
     * Passes null as the predecessor of a bucket's head node, which evictLeastRecent needs for
     * unlinking; this method takes no lock itself.
     */
    inline fun forEachNode(action: (Node<K, V>?,Node<K, V>) -> Unit){
        for (index in buckets.indices) {
            var pre: Node<K, V>?=null
            var current: Node<K, V>? = buckets[index]
            while (current != null) {
                action(pre,current)
                pre=current
                current = current.next
            }
        }
    }

    val bucketCount = (maxSize / loadFactor).toInt()

    var buckets: Array<Node<K, V>?> =
        Array<Node<K, V>?>(bucketCount) {
            null
        }

    /**
     * Incremented before each stamp, so a smaller lastAccess means an older use; clear resets it
     * to the start.
     */
    val accessClock = AtomicLong(Long.MIN_VALUE)

    /**
     * Recency is refreshed only on a hit, and the stamp is written after findNode has released the
     * lock.
     */
    fun getAndTouch(
        key: K
    ): Node<K, V>? {
        val node = findNode(key)
        if (node != null) {
            node.lastAccess = accessClock.incrementAndGet()
        }
        return node
    }

    /**
     * Throws NullPointerException when no loader was given. The loader runs outside the lock, so
     * two threads missing the same key may both call it, and the later put wins.
     */
    fun getOrLoad(key: K): V {
        val loader = loader!!
        val node = getAndTouch(key)
        if (node != null) {
            return node.value
        }
        val value = loader.invoke(key)
        put(key, value)
        return value
    }

    /**
     * A miss on a full map removes the least recent entry and stores its value under the new key
     * instead of calling the loader. For example, with maxSize 2 holding a then b, a miss on c
     * drops a and maps c to a's value.
     */
    fun getOrLoadEvicting(key: K): V {
        val loader = loader!!
        val node = getAndTouch(key)
        if (node != null) {
            return node.value
        }
        synchronized(this) {
            if (size >= maxSize) {
                val eviction = evictLeastRecent()
                put(key, eviction)
                return eviction
            }
        }
        val value = loader.invoke(key)
        put(key, value)
        return value
    }

    /**
     * Cost is O(bucketCount + size). Because the comparison is >=, a tie goes to the node visited
     * later. Throws NoSuchElementException when the map is empty.
     */
    @Synchronized
    fun evictLeastRecent(): V {
        if (size <= 0) {
            throw NoSuchElementException()
        }
        var min = Long.MAX_VALUE
        var eldest: Node<K, V>? = null
        var eldestPre: Node<K, V>? = null
        forEachNode { pre, node ->
            if (min >= node.lastAccess) {
                min = node.lastAccess
                eldest = node
                eldestPre = pre
            }
        }
        val node = eldest!!
        val pre = eldestPre
        if (pre == null) {
            buckets[indexOf(node.key)] = node.next
        } else {
            pre.next = node.next
        }
        size = size - 1
        return node.value
    }

    // floorMod keeps the bucket index non-negative for negative hash codes
    @Synchronized
    open fun indexFor(hash: Int) = Math.floorMod(hash, bucketCount)

    open fun indexOf(key: Any?) = (indexFor(hashOf(key)))

    /**
     * A null key hashes to 0 and is chained like any other key.
     */
    open fun hashOf(key: Any?): Int = key?.hashCode() ?: 0

    @Synchronized
    open fun findNode(key: K): Node<K, V>? {
        val hash = hashOf(key)
        val index = indexFor(hash)
        var current = buckets[index]
        while (current != null) {
            if (current.hash == hash && current.key == key) {
                return current
            }
            current = current.next
        }
        return null
    }

    @Synchronized
    override fun clear() {
        for (index in 0 until bucketCount) {
            buckets[index] = null
        }
        size = 0
        accessClock.set(Long.MIN_VALUE)
    }

    /**
     * Neither containsKey nor containsValue touches lastAccess, so they leave eviction order
     * unchanged.
     */
    override fun containsKey(key: K): Boolean {
        return findNode(key) != null
    }

    override fun containsValue(value: V): Boolean {
        for (index in buckets.indices) {
            var current = buckets[index]
            while (current != null) {
                if (value == current.value) {
                    return true
                }
                current = current.next
            }
        }
        return false
    }

    /**
     * entries, keys and values all build new copies on every access, so changes to them never
     * reach the map.
     */
    @Synchronized
    open fun createEntrySet(): MutableSet<MutableMap.MutableEntry<K, V>> {
        val dest = HashSet<MutableMap.MutableEntry<K, V>>(size)
        for (index in buckets.indices) {
            var current = buckets[index]
            while (current != null) {
                dest.add(current.toEntry())
                current = current.next
            }
        }
        return dest
    }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = createEntrySet()

    override fun get(key: K): V? {
        return getAndTouch(key)?.value
    }

    @Synchronized
    override fun isEmpty(): Boolean {
        return size == 0
    }

    @Synchronized
    open fun createKeySet(): MutableSet<K> {
        val dest = HashSet<K>(size)
        for (index in buckets.indices) {
            var current = buckets[index]
            while (current != null) {
                dest.add(current.key)
                current = current.next
            }
        }
        return dest
    }

    override val keys: MutableSet<K>
        get() = createKeySet()

    override var size: Int = 0

    /**
     * An existing key keeps its chain position, gets the new value and a fresh stamp, and the old
     * value is returned. A new key is appended to its chain's tail and returns null; if size then
     * exceeds maxSize, the least recent entry is evicted. For example, with maxSize 2, putting a,
     * b, c evicts a.
     */
    @Synchronized
    override fun put(key: K, value: V): V? {
        val hash = hashOf(key)
        val index = indexFor(hash)
        var p: Node<K, V>? = buckets[index]
        while (p != null) {
            if (p.hash == hash && p.key == key) {
                break
            }
            p = p.next
        }
        if (p != null) {
            val oldValue = p.value
            p.setValue2(value)
            p.lastAccess = accessClock.incrementAndGet()
            return oldValue
        } else {
            if (buckets[index] == null) {
                buckets[index] = Node(
                    key,
                    value,
                    hash,
                    accessClock.incrementAndGet(),
                    null
                )
            } else {
                var cur = buckets[index]!!
                while (cur.next != null) {
                    cur = cur.next!!
                }
                cur.next = Node(
                    key,
                    value,
                    hash,
                    accessClock.incrementAndGet(),
                    null
                )
            }
            size = size + 1
            if (size > maxSize) {
                evictLeastRecent()
            }
        }
        return null
    }

    @Synchronized
    override fun putAll(from: Map<out K, V>) {
        from.forEach {
            put(it.key, it.value)
        }
    }

    /**
     * Returns null both for an absent key and for a key mapped to null.
     */
    @Synchronized
    override fun remove(key: K): V? {
        val hash = hashOf(key)
        val index = indexFor(hash)
        var pre: Node<K, V>? = null
        var current = buckets[index]
        while (current != null) {
            if (current.hash == hash && current.key == key) {
                if (pre == null) {
                    buckets[index] = current.next
                } else {
                    pre.next = current.next
                }
                size = size - 1
                return current.value
            }
            pre = current
            current = current.next
        }
        return null
    }

    @Synchronized
    open fun createValues(): MutableCollection<V> {
        val dest = ArrayList<V>(size)
        for (index in buckets.indices) {
            var current = buckets[index]
            while (current != null) {
                dest.add(current.value)
                current = current.next
            }
        }
        return dest
    }

    override val values: MutableCollection<V>
        get() = createValues()
}
