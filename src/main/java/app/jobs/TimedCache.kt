package app.jobs

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import time.Clock

open class TimedCache<T: Any>(
    var ttlMinutes: Int = 60
) {
    private var value: T? = null
    private var loadedAt: Long = 0
    private val lock = Mutex()

    /**
     * Returns cached value if valid, otherwise loads new one
     */
    private suspend fun getOrLoad(loader: suspend () -> T): T {
        value?.let {
            // The age is compared with ttlMinutes * 60_000, so the default of 60 gives 3,600,000.
            if (Clock.now() - loadedAt < ttlMinutes * 60_000) {
                return it
            }
        }

        // If loader throws, the previous value and load time stay unchanged.
        val fresh = loader()
        value = fresh
        loadedAt = Clock.now()

        return fresh
    }

    /**
     * Clears the cached value, running the optional block first, inside the lock
     */
    suspend fun clearData(block: (suspend () -> Unit)? = null){
        lock.withLock {
            // If block throws, the value is not cleared.
            block?.invoke()
            value = null
            loadedAt = 0
        }
    }

    /**
     * Returns the cached value or loads a new one while holding the lock
     */
    suspend fun getExclusive(block: suspend () -> T): T {
        lock.withLock {
            return getOrLoad(block)
        }
    }

    /**
     * Getter that applies a transformation to cached data inside the lock
     */
    suspend fun <R> getWithTransform(
        loader: suspend () -> T,
        transform: suspend (T) -> R,
    ): R {
        return lock.withLock {
            val data = getOrLoad(loader)
            return transform(data)
        }
    }
}
