/*
 * Caches one value per key and reloads it through a loader when the entry is empty or stale. The
 * locked methods run lookups and clears on one mutex, but getOrLoad alone does not.
 */
package app.jobs

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import time.Clock

open class KeyedCache<K, V>(var ttlMinutes: Int = 60) {
	val entries = HashMap<K, TimedEntry<V>>()
	private val lock2 = Mutex()

	suspend fun getOrLoad(key: K, loader: suspend (K) -> V): V {
		// The new empty entry stays in the map even if the loader throws, so the next call loads
		// it again.
		val entry = entries.getOrPut(key) { TimedEntry() }
		val now = entry.timestamp
		val cached = entry.value
		// The age limit is ttlMinutes * 60_000, so 60 gives 3,600,000. A cached null value always
		// reloads.
		return if (cached != null && (Clock.now() - now) < (ttlMinutes * 60_000))
			cached
		else {
			val value = loader(key)
			entry.value = value
			entry.timestamp = Clock.now()
			value
		}
	}
	suspend fun clearAllData(block: (suspend () -> Unit)? = null) = lock2.withLock {
		block?.invoke()
		entries.clear()
	}
	suspend fun clearData(key: K, loader: (suspend (K) -> Unit)? = null): Unit = lock2.withLock {
		loader?.invoke(key)
		entries.remove(key)
	}
	suspend fun getOrLoadLocked(key: K, loader: suspend (K) -> V): V = lock2.withLock {
		getOrLoad(key, loader)
	}
	suspend fun <U> getOrLoadMapped(key: K, loader: suspend (K) -> V, transform: suspend (K, V) -> U): U = lock2.withLock {
		transform(key, getOrLoad(key, loader))
	}
	class TimedEntry<V>(var timestamp: Long = 0L, var value: V? = null)
}
