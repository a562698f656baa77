/*
 * Summarizes a media folder with its type, bucket, count and thumbnail, and can be written to a
 * Parcel. An optional observer is told the count only when notifyMediaCountChanged is called.
 */
package com.ralbenex.utils.album.data

import androidx.annotation.AnyThread
import androidx.annotation.Keep
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
@Keep
open class MediaFolder(
    var mediaType: Int,
    var bucketId: Long?,
    var bucketName: String?,
    var mediaCount: Int,
    var thumbnail: MediaFile?,
) : Parcelable {
    /**
     * Not written to the Parcel, so a folder rebuilt from a Parcel starts with no observer.
     */
    @IgnoredOnParcel
    @Transient
    private var mediaCountObserver: MediaCountObserver? = null

    @AnyThread
    fun notifyMediaCountChanged() {
        // Does nothing when no observer is set; it reports mediaCount as it is now, so assign the
        // new count before calling.
        mediaCountObserver?.onMediaCountChanged(mediaCount)
    }

    @AnyThread
    fun setMediaCountObserver(mediaCountObserver: MediaCountObserver?) {
        this.mediaCountObserver = mediaCountObserver
    }

    override fun toString(): String {
        return "MediaFolder(mediaType=$mediaType, bucketId=$bucketId, bucketName=$bucketName, mediaCount=$mediaCount, thumbnail=$thumbnail)"
    }

    interface MediaCountObserver {
        @AnyThread
        fun onMediaCountChanged(mediaCount: Int)
    }
}
