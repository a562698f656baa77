/*
 * Merges several MediaSequence sources into one cached sequence, fed from their iterators through
 * a SortedList ordered by modifiedData. The merged sequence is built lazily on first use. peek,
 * getItem and snapshot read only elements already pulled into its cache. count sums the sources
 * once, and close closes every source.
 */
package com.ralbenex.utils.album.sequence

import androidx.recyclerview.widget.SortedList
import com.ralbenex.utils.album.data.MediaFile
import java.io.IOException

class MergeMediaSequence(vararg mediaSequences: MediaSequence) : MediaSequence {

    private val sequences: Array<out MediaSequence> = mediaSequences

    private val lazySequence = lazy {

        val list = SortedList<MediaFile>(
            MediaFile::class.java,
            MediaFileCallback()
        )

        // Sources whose count is 0 are dropped before iteration starts.
        val sequenceList = sequences.mapNotNull { sequence->
            if (sequence.count() > 0)sequence.iterator() else null
        }.toList()

        // 每轮从各个序列中各取一个元素放入按修改时间排序的列表，再取出排在最后的一个
        generateSequence {

            // Each round adds at most one file per source, then takes the one with the greatest
            // modifiedData; generateSequence stops at the first null, which is a round that leaves
            // the list empty. Example: images 9,5 and videos 7,3 yield 9, then 7, then 5, then 3.
            sequenceList.forEach { iterator ->
                if (iterator.hasNext()) {
                    val mediaFile = iterator.next()
                    list.add(mediaFile)
                }
            }
            takeLastItem(list)
        }.cached(50)
    }

    /**
     * -1 marks a count not yet computed; the sum is computed once and reused.
     */
    private var cachedCount = -1

    private fun getLazySequence(): Sequence<MediaFile> = lazySequence.value

    @Throws(IOException::class)
    override fun close() {
        sequences.forEach { sequence ->
            sequence.close()
        }
    }

    override fun count(): Int {
        if (cachedCount == -1) {
            var count = 0
            sequences.forEach { sequence ->
                count += sequence.count()
            }
            cachedCount = count
        }
        return cachedCount
    }

    private fun takeLastItem(list: SortedList<MediaFile>): MediaFile? {
        val size = list.size()
        return if (size > 0) {
            list.removeItemAt(size - 1)
        } else null
    }

    override fun iterator(): Iterator<MediaFile> {
        return getLazySequence().iterator()
    }

    override fun peek(): MediaFile? {
        val cachedSequence = getLazySequence()

        // The lazy value is always the CachedSequence returned by cached(50), so this branch is
        // the one taken.
        return if (cachedSequence is CachedSequence) {
            cachedSequence.getFirstCached()
        } else null
    }

    override fun getItem(index: Int): MediaFile? {

        val cachedSequence = getLazySequence()

        return if (cachedSequence is CachedSequence) {
            cachedSequence.getCached(index)
        } else null
    }

    override fun snapshot(): List<MediaFile> {
        val cachedSequence = getLazySequence()
        return if (cachedSequence is CachedSequence) {
            cachedSequence.snapshot()
        } else emptyList()
    }
}
