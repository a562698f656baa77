/*
 * Binds one default loader to a TimedCache, so load and loadMapped take no loader argument.
 */
package app.jobs

class DefaultValueCache<T: Any>(ttlMinutes: Int = 60, val defaultNewDataLambda: suspend () -> T): TimedCache<T>(ttlMinutes) {
	suspend fun load(): T = getExclusive(defaultNewDataLambda)
	suspend fun <U> loadMapped(transform: suspend (value: T) -> U): U = getWithTransform(defaultNewDataLambda, transform)
}
