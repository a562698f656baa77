/*
 * Computes a value once from the argument of the first getValue call and caches it. Later calls
 * return that value whatever argument they pass.
 */
package func.util

/**
 * 延迟加载 线程安全（同步锁）
 */
class SynchronizedLazy<in P, out T>(initializer: (P) -> T) {
    private var initializer: ((P) -> T)? = initializer

    /**
     * Defaults 无实际意义，用来占位
     */
    @Volatile
    private var value: Any? = Defaults.INSTANCE

    fun getValue(arg: P): T {
        val v1 = value
        // This lock-free fast path relies on the field being volatile.
        if (v1 !== Defaults.INSTANCE) {
            @Suppress("UNCHECKED_CAST")
            return v1 as T
        }
        return synchronized(this) {
            val v2 = value
            // Checking again under the lock lets only one thread run the initializer.
            if (v2 !== Defaults.INSTANCE) {
                @Suppress("UNCHECKED_CAST")
                v2 as T
            } else {
                val initializer = initializer!!
                val typedValue = initializer(arg)
                value = typedValue
                // we already computed the value, let GC do its work
                this.initializer = null
                typedValue
            }
        }
    }
}
