/*
 * Maps keys to values that expire after a delay, each backed by one timer coroutine in the given
 * scope; removing or replacing a key cancels its timer.
 */
package app.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class ExpiringMap<K : Any, V>(private val timeout: Long, private val coroutineScope: CoroutineScope) {

    private val entries = ConcurrentHashMap<K, Pair<Job, V>>()

    operator fun get(key: K) = entries[key]?.second


    fun getKeys(): List<K> {
        return entries.keys.toList()
    }

    fun getValues(): List<V> {
        return entries.values.map { (_, value) -> value }
    }

    /**
     * The timeout parameter overrides the default for this entry only, while set always uses the
     * constructor's timeout.
     */
    fun putWithTimeout(key: K, value: V, timeout: Long = this.timeout) {
        // Cancels the old timer first, so an earlier delay cannot remove the new value.
        remove(key)
        entries[key] = Pair(
            coroutineScope.launch {
                delay(timeout)
                remove(key)
            },
            value
        )

    }

    fun remove(key: K): V? {
        val remove = entries.remove(key)
        remove?.first?.cancel()
        return remove?.second
    }

    operator fun set(key: K, value: V) {
        putWithTimeout(key, value)
    }

}
