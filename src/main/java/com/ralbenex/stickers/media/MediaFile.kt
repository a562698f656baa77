/*
 * A parcelable media store row holding id, type, name, path, Uri, bucket, duration, MIME type,
 * size and modified time.
 */
package com.ralbenex.stickers.media

import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MediaFile(
    var rowId: Long, var mediaType: Int,
    var displayName: String, var path: String, var uri: Uri,
    var bucketId: Long, var bucketName: String?, var duration: Long,
    var mimeType: String, var size: Long, var modifiedData: Long
) : Parcelable {


    /**
     * Gives the Uri on Android 10 (Q) and later and the path string below that, so callers must
     * check which type they got.
     */
    val source: Any
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri
        } else {
            path
        }

}
