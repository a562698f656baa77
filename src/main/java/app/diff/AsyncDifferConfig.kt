/*
 * Bundles the executors and the DiffUtil item callback used for asynchronous diffing, created
 * through a Builder. If no background executor is set, build() falls back to a two-thread pool
 * that is created once and shared by every config built that way.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 异步 Differ 配置类，包含用于计算差异的线程池和 DiffUtil 回调
 */
class AsyncDifferConfig<T : Any>(
    @Suppress("unused")
    val mainThreadExecutor: Executor?,
    val backgroundThreadExecutor: Executor,
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    /**
     * AsyncDifferConfig 构建器
     */
    class Builder<T : Any> constructor(
        private val diffCallback: DiffUtil.ItemCallback<T>
    ) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        /**
         * 设置用于差异计算的后台线程
         */
        fun setBackgroundThreadExecutor(executor: Executor?) =
            apply { backgroundThreadExecutor = executor }

        /**
         * 设置回调交付的线程
         */
        fun setMainThreadExecutor(executor: Executor?) =
            apply { mainThreadExecutor = executor }

        /**
         * 构建 AsyncDifferConfig 实例
         */
        fun build(): AsyncDifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                // Locking means that concurrent first calls to build() create only one pool
                // between them.
                synchronized(lock) {
                    if (sharedExecutor == null) {
                        // Two fixed threads do every diff for configs without their own background
                        // executor.
                        sharedExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = sharedExecutor
            }
            // mainThreadExecutor may still be null here. The !! cannot fail because the branch
            // above fills backgroundThreadExecutor.
            return AsyncDifferConfig(
                mainThreadExecutor,
                backgroundThreadExecutor!!,
                diffCallback
            )
        }

        /**
         * The lock and the pool live in the companion, so separate Builder instances share them.
         */
        private companion object {
            private val lock = Any()
            private var sharedExecutor: Executor? = null
        }
    }
}
