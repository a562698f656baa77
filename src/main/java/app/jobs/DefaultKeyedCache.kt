/*
 * Binds one default loader to a KeyedCache, so plain and transformed lookups under the cache lock
 * need only a key.
 */
package app.jobs

class DefaultKeyedCache<K, V>(ttlMinutes: Int = 60, val defaultNewDataLambda: suspend (key: K) -> V): KeyedCache<K, V>(ttlMinutes) {
	suspend fun getOrLoadDefault(key: K): V = getOrLoadLocked(key, defaultNewDataLambda)
	suspend fun <U> getOrLoadDefaultMapped(key: K, transform: suspend (key: K, value: V) -> U): U = getOrLoadMapped(key, defaultNewDataLambda, transform)
}
