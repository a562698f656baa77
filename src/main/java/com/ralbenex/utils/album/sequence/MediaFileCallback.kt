/*
 * Orders MediaFile items by ascending modifiedData for a SortedList, so the last position holds
 * the latest time. Identity and content checks are delegated to MediaFileDiffCallback, which
 * SortedList consults when items compare as equal.
 */
package com.ralbenex.utils.album.sequence

import androidx.recyclerview.widget.SortedList
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.diffcallback.MediaFileDiffCallback

/**
 * 按修改时间对 MediaFile 排序的 SortedList 回调
 */
class MediaFileCallback : SortedList.Callback<MediaFile>() {

    private val diffCallback = MediaFileDiffCallback()

    override fun compare(o1: MediaFile, o2: MediaFile)= compareValues(o1.modifiedData, o2.modifiedData)

    /**
     * These notifications are empty, so inserts, moves, removals and changes reach no adapter or
     * observer.
     */
    override fun onChanged(position: Int, count: Int) {}

    override fun onInserted(position: Int, count: Int) {}

    override fun onMoved(fromPosition: Int, toPosition: Int) {}

    override fun onRemoved(position: Int, count: Int) {}

    override fun areContentsTheSame(oldItem: MediaFile, newItem: MediaFile): Boolean {
        return diffCallback.areContentsTheSame(oldItem, newItem)
    }

    override fun areItemsTheSame(item1: MediaFile, item2: MediaFile): Boolean {
        return diffCallback.areItemsTheSame(item1, item2)
    }
}
