/*
 * Loads service implementations through java.util.ServiceLoader once per class and caches the
 * list. evict or clearCache makes the next lookup load again.
 */
package app.util4

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object ServiceLoaderProvider {
  private val cache = ConcurrentHashMap<Class<*>, List<*>>()

  fun <T> evict(clazz: Class<T>) {
    cache.remove(clazz)
  }

  inline fun <reified T> loadFirst(): T? = loadFirstOrNull(T::class.java)
  fun <T> loadFirstOrNull(clazz: Class<T>): T? {
    return loadServices(clazz).firstOrNull()
  }

  fun clearCache() {
    cache.clear()
  }

  inline fun <reified T> loadAll(): List<T> = loadServices(T::class.java)
  fun <T> loadServices(clazz: Class<T>): List<T> {
    // Under contention the loader may run twice, but only one list is kept.
    val services = cache.getOrPut(clazz) {
      ServiceLoader.load(clazz, clazz.classLoader).toList()
    }
    return services as List<T>
  }
}
