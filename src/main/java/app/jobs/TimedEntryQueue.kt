/*
 * Holds values that each expire after delayMillis. Every value is paired with a coroutine in the
 * given scope that removes that pair when its delay ends. One mutex guards the list for all
 * operations, the timers included, and removal or clearing cancels the matching timers.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TimedEntryQueue<T>(
    private val delayMillis: Long,
    private val scope: CoroutineScope
) {
    private val mutex = Mutex()
    private val entries = ArrayList<Pair<Job, T>>()

    // Each entry removes itself once delayMillis has passed, unless it was removed or cancelled first.
    suspend fun add(value: T): Unit = mutex.withLock {
        // lateinit lets the timer reference its own pair, which is assigned before add releases
        // the lock the timer needs.
        lateinit var pair: Pair<Job, T>
        pair = scope.launch {
            delay(delayMillis)
            mutex.withLock { entries.remove(pair) }
        } to value
        entries.add(pair)
    }

    suspend fun clear() = mutex.withLock {
        entries.forEach { (job, _) -> job.cancel() }
        entries.clear()
    }

    suspend fun contains(value: T) = mutex.withLock { entries.any { value == it.second } }

    suspend fun removeAll(value: T) = mutex.withLock {
        // Matches are copied first so entries is not modified while being iterated.
        val toRemove = entries.filter { value == it.second }
        toRemove.forEach { entry ->
            entry.first.cancel()
            entries.remove(entry)
        }
        toRemove.isNotEmpty()
    }

    suspend fun removeOne(value: T): Boolean = mutex.withLock {
        // Only the earliest-added match is removed; false means nothing matched.
        val entry = entries.firstOrNull { value == it.second } ?: return false
        entry.first.cancel()
        entries.remove(entry)
        true
    }

    suspend fun values() = mutex.withLock { entries.map { it.second } }
}
