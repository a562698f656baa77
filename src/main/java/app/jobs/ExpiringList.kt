/*
 * Keeps values that each expire after a fixed delay: every added value gets its own coroutine in
 * the given scope, and that coroutine deletes the entry when the delay ends. The removal methods
 * cancel the matching coroutines first, so no timer outlives its entry, and duplicate values
 * expire independently.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class ExpiringList<T>(private val timeout: Long, private val coroutineScope: CoroutineScope) {

    /**
     * The job makes entries with equal values distinct, so removing a pair drops only that one
     * entry.
     */
    private val entries = CopyOnWriteArrayList<Pair<Job, T>>()

    fun addExpiring(value: T) {
        // Assigned after launching, so the job can remove its own entry once the timeout elapses
        lateinit var pair: Pair<Job, T>
        val job = coroutineScope.launch {
            delay(timeout)
            entries.remove(pair)
        }
        pair = job to value
        entries.add(pair)
    }

    fun cancelAll() {
        entries.forEach { (job) ->
            job.cancel()
        }
        entries.clear()
    }

    fun contains(value: T) = entries.any { it.second == value }

    fun removeAll(value: T): Boolean {
        val entryList = entries.filter { it.second == value }

        entryList.forEach { entry ->
            entry.first.cancel()
            entries.remove(entry)
        }
        return entryList.isNotEmpty()
    }

    fun removeOne(value: T): Boolean {
        // Only the oldest matching entry is removed; later duplicates keep their timers.
        val pair = entries.firstOrNull { it.second == value }
        return pair?.let {
            it.first.cancel()
            entries.remove(pair)
            true
        } ?: false
    }

    fun getValues(): List<T> {
        return entries.map { it.second }
    }
}
