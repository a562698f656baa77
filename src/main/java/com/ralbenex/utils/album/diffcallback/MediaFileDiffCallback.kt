/*
 * Tells a RecyclerView diff which media entries are the same item (same row id and media type),
 * and whether a matched entry changed (its uri or modified value).
 */
package com.ralbenex.utils.album.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.ralbenex.utils.album.data.MediaFile

class MediaFileDiffCallback : DiffUtil.ItemCallback<MediaFile>() {
    override fun areItemsTheSame(oldItem: MediaFile, newItem: MediaFile): Boolean {
        return oldItem.rowId == newItem.rowId && oldItem.mediaType == newItem.mediaType
    }

    override fun areContentsTheSame(oldItem: MediaFile, newItem: MediaFile): Boolean {
        return oldItem.uri == newItem.uri && oldItem.modifiedData == newItem.modifiedData
    }
}
