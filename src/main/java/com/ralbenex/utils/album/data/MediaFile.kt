/*
 * Describes one media item with its ids, names, location, size and timing fields, and can be
 * written to a Parcel.
 */
package com.ralbenex.utils.album.data

import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class MediaFile(
    var rowId: Long,
    var mediaType: Int,
    var displayName: String,
    var path: String,
    var uri: Uri,
    var bucketId: Long,
    var bucketName: String?,
    var duration: Long,
    var mimeType: String,
    var size: Long,
    var modifiedData: Long
) : Parcelable {
    /**
     * On Android 10 (Q) and later this gives the Uri, on older versions the path string.
     */
    val source get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) uri else path
}
