/*
 * Serves MediaFile pages to Paging from a MediaSequence, using integer positions as keys. load
 * runs on the IO dispatcher and works out a start index and a page size from the kind of request.
 * It then pulls items under the shared mutex from an iterator that createIterator reuses when it
 * already sits at that index, so back-to-back appends continue one pass instead of walking the
 * sequence again from the start. Each page reports prev and next keys plus the counts before and
 * after it, so placeholders and jumps can be laid out.
 */
package com.ralbenex.utils.album.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.sequence.MediaSequence
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.max

class MediaPagingSource(
    private val mediaSequence: MediaSequence, // 直接传入 MediaSequence
    private val dataMutex: Mutex // 用于同步
) : PagingSource<Int, MediaFile>() {

    /**
     * Last iterator handed out; its position is the index of the next element it will yield. It is
     * only touched inside dataMutex.withLock in load.
     */
    private var cachedIterator: CountingIterator<MediaFile>? = null

    // 添加支持 jumping 的判断
    override val jumpingSupported: Boolean
        get() = true

    // 统一处理 Iterator 创建逻辑
    private fun createIterator(startIndex: Int): Iterator<MediaFile> {
        // 复用 Iterator：只有当起始索引匹配时才重用
        if (cachedIterator != null && cachedIterator?.getPosition() == startIndex) {
            // Reuse case: a 30-item page loaded from 0 leaves the position at 30, so an Append
            // keyed 30 continues without walking the first 30 items again.
            return cachedIterator!!
        }

        // 创建新的 Iterator，跳过前面的元素
        val skippingSequence = mediaSequence.drop(startIndex)
        // Any other start, such as a prepend or a jump, rebuilds the iterator. drop walks up to
        // startIndex, and the counter starts at startIndex so the next reuse check can match.
        cachedIterator = CountingIterator(skippingSequence.iterator(), startIndex)

        LogUtils.d("new Iterator", startIndex, cachedIterator?.getPosition())

        return cachedIterator!!
    }

    override fun getRefreshKey(state: PagingState<Int, MediaFile>): Int? {
        // With no refresh key, a refresh after invalidation loads with a null key, which load
        // treats as position 0.
        return null
    }

    // 辅助函数：计算起始位置
    private fun computeStartIndex(
        params: LoadParams<Int>,
        position: Int,
        totalCount: Int
    ): Int {
        return when (params) {
            is LoadParams.Prepend -> {
                // A Prepend key is the first index of the page already loaded, so the new page
                // ends just before it. Key 50 with loadSize 30 gives start 20; key 20 gives start
                // 0.
                if (position < params.loadSize) 0 else position - params.loadSize
            }

            is LoadParams.Append -> position

            is LoadParams.Refresh -> {
                // A refresh key at or past the end falls back to the last loadSize items. With
                // total 100, loadSize 30 and key 120, the start is 70.
                if (position >= totalCount) {
                    max(0, totalCount - params.loadSize)
                } else {
                    position
                }
            }
        }
    }

    // 辅助函数：处理 Prepend 的加载大小
    private fun clampLoadSize(
        params: LoadParams<Int>,
        position: Int
    ): Int {
        // A Prepend near the top shrinks the page so it ends exactly at the key. Key 20 with
        // loadSize 30 loads 20 items from 0, so no item is repeated.
        return when (params) {
            is LoadParams.Prepend -> if (position < params.loadSize) position else params.loadSize
            else -> params.loadSize
        }
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaFile> {
        return withContext(Dispatchers.IO) {
            try {
                // 获取 key 和基本参数
                val position = params.key ?: 0
                // The total is taken before reading. It is used for the past-end refresh case, for
                // nextKey and for itemsAfter.
                val totalCount = mediaSequence.count()

                // 计算起始位置和加载数量
                val startIndex = computeStartIndex(
                    params = params,
                    position = position,
                    totalCount
                )
                val loadSize = clampLoadSize(params, position)

                // 收集数据项
                val itemsList = ArrayList<MediaFile>(loadSize)
                // The mutex serialises use of the cached iterator and the sequence between
                // concurrent loads.
                dataMutex.withLock {
                    val iterator = createIterator(startIndex)
                    for (i in 0 until loadSize) {
                        // Stops early at the end of the sequence, so a page may come back short.
                        if (!iterator.hasNext()) break
                        itemsList.add(iterator.next())
                    }
                }

                // 计算分页信息
                val nextIndex = startIndex + itemsList.size
                // There is a next page only when this page was full and ended before totalCount; a
                // short or empty page ends appending.
                val nextKey = if (
                    itemsList.isNotEmpty() &&
                    itemsList.size >= loadSize &&
                    nextIndex < totalCount
                ) {
                    nextIndex
                } else {
                    null
                }
                // prevKey is this page's start index, which computeStartIndex turns into the end
                // of the previous page.
                val prevKey = if (startIndex > 0 && itemsList.isNotEmpty()) {
                    startIndex
                } else {
                    null
                }

                // Start 30 with 30 items and a total of 100 gives 30 items before this page and 40
                // after it.
                LoadResult.Page(
                    data = itemsList,
                    prevKey = prevKey,
                    nextKey = nextKey,
                    itemsBefore = startIndex, // 起始位置之前的项
                    itemsAfter = max(0, totalCount - (startIndex + itemsList.size))
                )
            } catch (e: Exception) {
                // Any exception thrown while counting or reading is logged and returned as
                // LoadResult.Error.
                LogUtils.e(this@MediaPagingSource, e)
                LoadResult.Error(e)
            }
        }
    }


    /**
     * Wraps an iterator and adds each yielded element to the starting offset, so createIterator
     * can tell which index it will yield next.
     */
    class CountingIterator<T>(
        private val iterator: Iterator<T>,
        private var position: Int
    ) : Iterator<T> {
        fun getPosition(): Int = position
        override fun hasNext(): Boolean = iterator.hasNext()
        override fun next(): T {
            position++
            return iterator.next()
        }
    }
}
