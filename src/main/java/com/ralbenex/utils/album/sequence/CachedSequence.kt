/*
 * Caches a sequence so it can be iterated many times while its source is walked only once. The
 * sequence lazily builds one CachedIterator over the delegate, and later iterators fork from it,
 * so all of them share one delegate iterator and one cache list. Each iterator reads cached
 * elements by its own index and pulls from the delegate only after it passes the end of the cache.
 * With cacheAll, the pull-and-append step and snapshot both lock on the cache list.
 */
package com.ralbenex.utils.album.sequence

import androidx.annotation.IntRange

/**
 * 缓存式 Sequence
 *
 * <p>对给定的序列进行缓存，读取过的元素会保存在缓存中。</p>
 *
 * <p>请注意：[CachedSequence] 创建的所有迭代器共享同一份缓存。</p>
 */
class CachedSequence<T>(
    private val delegate: Sequence<T>,
    @IntRange(from = 1) private val cachePage: Int = 1,
    private val cacheAll: Boolean = false
) : Sequence<T> {

    private val cache = mutableListOf<T>()

    private var cachedIterator: CachedIterator<T>? = null

    init {
        // @IntRange only drives lint checks; this check throws IllegalArgumentException at runtime
        // when cachePage is 0 or negative.
        require(cachePage > 0) { "cachePage must be greater than 0" }
    }

    /**
     * 获取第一个缓存的值。
     */
    fun getFirstCached(): T? {
        return cache.firstOrNull()
    }

    fun getCached(index: Int): T? {
        return cache.getOrNull(index)
    }

    override fun iterator(): Iterator<T> {
        // Double-checked creation under the delegate lock means only the first caller calls
        // delegate.iterator(); later calls fork the stored iterator.
        return cachedIterator?.forkIterator() ?: synchronized(delegate) {
            cachedIterator?.forkIterator() ?: CachedIterator(
                delegate.iterator(),
                cache,
                cachePage,
                cacheAll
            )
                .also { cachedIterator = it }
        }
    }

    fun snapshot(): List<T> {
        return if (cacheAll) synchronized(cache) { cache.toList() } else cache.toList()
    }

    class CachedIterator<T>(
        private val delegate: Iterator<T>, // 装饰器模式，将迭代代理给委托迭代器
        private val cache: MutableList<T>, // 保存 CachedIterator 缓存的迭代内容
        @IntRange(from = 1)
        private val cachePage: Int = 1, // 指定每次从 delegate 读取时读取几个元素
        private val cacheAll: Boolean = false // 读取 delegate 并写入缓存时是否加锁
    ) : Iterator<T> {

        /**
         * 当前迭代器读取的索引
         */
        private var index = 0

        /**
         * 分支新的迭代器。
         * 新的迭代器与当前迭代器共享同一个 delegate 和同一份缓存，并从缓存的开头读取；
         * 若 delegate 已经迭代完毕，则直接返回缓存的迭代器。
         */
        fun forkIterator(): Iterator<T> {
            // Once the delegate is exhausted, the cache holds every element, so a plain list
            // iterator is enough.
            return if (delegate.hasNext()) {
                CachedIterator(delegate, cache, cachePage, cacheAll)
            } else {
                cache.iterator()
            }
        }

        // 从 delegate 读取最多 cachePage 个元素写入缓存，返回其中的第一个
        private fun fetchNext(): T {
            val lastItem = delegate.next()
            cache.add(lastItem)
            // Example: with cachePage 50 and an empty cache, the first next() reads up to 50
            // elements and returns the first one; the next 49 calls are served from the cache.
            repeat(cachePage - 1) {
                if (delegate.hasNext()) {
                    cache.add(delegate.next())
                }
            }
            return lastItem
        }

        override fun hasNext(): Boolean {
            return index < cache.size || delegate.hasNext()
        }

        override fun next(): T {
            // 如果 index 小于缓存的数量，那么直接从缓存中取
            // 否则就迭代
            val next = if (index < cache.size) {
                cache[index]
            } else if (cacheAll) {
                synchronized(cache) {
                    // Re-check after taking the lock, because another iterator may have filled
                    // this position while this one waited.
                    if (index < cache.size) cache[index] else fetchNext()
                }
            } else {
                fetchNext()
            }
            index++
            return next
        }

    }
}
