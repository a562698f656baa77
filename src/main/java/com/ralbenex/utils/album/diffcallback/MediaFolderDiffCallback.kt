/*
 * Lets a RecyclerView diff match media folders by bucket id plus media type, and treat a matched
 * folder as changed when its name, item count or thumbnail differs.
 */
package com.ralbenex.utils.album.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.ralbenex.utils.album.data.MediaFolder

class MediaFolderDiffCallback : DiffUtil.ItemCallback<MediaFolder>() {
    override fun areItemsTheSame(oldItem: MediaFolder, newItem: MediaFolder): Boolean {
        return oldItem.bucketId == newItem.bucketId && oldItem.mediaType == newItem.mediaType
    }

    override fun areContentsTheSame(oldItem: MediaFolder, newItem: MediaFolder): Boolean {
        return oldItem.bucketName == newItem.bucketName &&
                oldItem.mediaCount == newItem.mediaCount &&
                oldItem.thumbnail == newItem.thumbnail
    }
}
