/*
 * Builds MediaStore-backed sequences of MediaFile for images, videos or both. Each builder sets a
 * content URI, a column projection, a selection that drops rows of size 0, and DATE_MODIFIED as
 * the sort column. It passes them to CursorSequence along with a transform that runs on a Cursor
 * receiver and gets a map from column names to indices. The transform resolves each column, uses
 * defaults when a column is absent, and builds one MediaFile per row. createSequence picks one
 * builder, or merges both when the request asks for images and videos.
 */
package com.ralbenex.utils.album.sequence

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.ralbenex.utils.album.MediaTypes
import com.ralbenex.utils.album.data.MediaFile

fun imageSequence(contentResolver: ContentResolver): MediaSequence {

    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    // The transform looks up columns by these same constants, so a column added here is ignored
    // until the transform also reads it.
    val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.SIZE
    )

    // This condition is literal and has no placeholders, so selectionArgs is passed as an empty
    // array below.
    val selection = "${MediaStore.MediaColumns.SIZE}>0"

    val orderBy = listOf(MediaStore.MediaColumns.DATE_MODIFIED)

    // Any key missing from indexMap becomes index -1, which the helpers below turn into -1L for
    // numbers or null for text.
    val indexMapTransform: Cursor.(Map<String, Int>) -> MediaFile = indexTransform@{ indexMap ->

        val idIndex = indexMap[MediaStore.MediaColumns._ID] ?: -1
        val dataIndex = indexMap[MediaStore.MediaColumns.DATA] ?: -1
        val displayNameIndex = indexMap[MediaStore.MediaColumns.DISPLAY_NAME] ?: -1
        val bucketIdIndex = indexMap[MediaStore.MediaColumns.BUCKET_ID] ?: -1
        val bucketDisplayNameIndex =
            indexMap[MediaStore.Images.Media.BUCKET_DISPLAY_NAME] ?: -1
        val mimeTypeIndex = indexMap[MediaStore.MediaColumns.MIME_TYPE] ?: -1
        val dateModifiedIndex = indexMap[MediaStore.MediaColumns.DATE_MODIFIED] ?: -1
        val sizeIndex = indexMap[MediaStore.MediaColumns.SIZE] ?: -1

        // 列不存在（索引为 -1）时采用默认值，而不是中断数据的读取
        val safeId = getLongOrDefault(idIndex, -1L)
        val safeData = getStringOrNull(dataIndex)
        val safeDisplayName = getStringOrNull(displayNameIndex)
        val safeBucketId = getLongOrDefault(bucketIdIndex, -1L)
        val safeBucketDisplayName = getStringOrNull(bucketDisplayNameIndex)
        val safeMimeType = getStringOrNull(mimeTypeIndex)
        val safeDateModified = getLongOrDefault(dateModifiedIndex, -1L)
        val safeSize = getLongOrDefault(sizeIndex, -1L)

        // Null strings become empty strings, except bucketName, which stays nullable; images
        // always get duration 0. Example: row id 42 gives the image content URI with "/42"
        // appended, and a missing id column gives a URI ending in "/-1".
        MediaFile(
            rowId = safeId,
            mediaType = 1,
            displayName = safeDisplayName ?: "",
            path = safeData ?: "",
            uri = Uri.withAppendedPath(uri, safeId.toString()),
            bucketId = safeBucketId,
            bucketName = safeBucketDisplayName,
            duration = 0L,
            mimeType = safeMimeType ?: "",
            size = safeSize,
            modifiedData = safeDateModified
        )
    }
    return CursorSequence(
        contentResolver = contentResolver,
        uri = uri,
        imageProjections = projection,
        selection = selection,
        selectionArgs = arrayOf(),
        sortColumns = orderBy,
        transform = indexMapTransform
    )
}

/**
 * -1 marks a column absent from the cursor; any other index is read directly with getLong.
 */
private fun Cursor.getLongOrDefault(index: Int, default: Long): Long {
    return if (index != -1) {
        getLong(index)
    } else {
        default
    }
}

/**
 * Same -1 rule as getLongOrDefault, but it returns null instead of a caller-supplied default.
 */
private fun Cursor.getStringOrNull(index: Int): String? {
    return if (index != -1) {
        getString(index)
    } else {
        null
    }
}

/**
 * Same layout as imageSequence, plus the DURATION column, which is read into MediaFile.duration.
 */
fun videoSequence(contentResolver: ContentResolver): MediaSequence {

    val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.SIZE,
        MediaStore.Video.Media.DURATION
    )


    // Placeholder form of the size filter: the "0" is bound from selectionArgs, so a row is kept
    // only when its size differs from 0.
    val selection = "${MediaStore.MediaColumns.SIZE}!=?"

    val selectionArgs = arrayOf("0")

    val orderBy = listOf(MediaStore.MediaColumns.DATE_MODIFIED)

    val indexMapTransform: Cursor.(Map<String, Int>) -> MediaFile =
        indexTransform@{ indexMap ->

            val idIndex = indexMap[MediaStore.MediaColumns._ID] ?: -1
            val dataIndex = indexMap[MediaStore.MediaColumns.DATA] ?: -1
            val displayNameIndex = indexMap[MediaStore.MediaColumns.DISPLAY_NAME] ?: -1
            val bucketIdIndex = indexMap[MediaStore.MediaColumns.BUCKET_ID] ?: -1
            val bucketDisplayNameIndex =
                indexMap[MediaStore.Video.Media.BUCKET_DISPLAY_NAME] ?: -1
            val mimeTypeIndex = indexMap[MediaStore.MediaColumns.MIME_TYPE] ?: -1
            val dateModifiedIndex = indexMap[MediaStore.MediaColumns.DATE_MODIFIED] ?: -1
            val sizeIndex = indexMap[MediaStore.MediaColumns.SIZE] ?: -1
            val durationIndex = indexMap[MediaStore.Video.Media.DURATION] ?: -1

            // 列不存在（索引为 -1）时采用默认值，而不是中断数据的读取
            val safeId = getLongOrDefault(idIndex, -1L)
            val safeData = getStringOrNull(dataIndex)
            val safeDisplayName = getStringOrNull(displayNameIndex)
            val safeBucketId = getLongOrDefault(bucketIdIndex, -1L)
            val safeBucketDisplayName = getStringOrNull(bucketDisplayNameIndex)
            val safeMimeType = getStringOrNull(mimeTypeIndex)
            val safeDateModified = getLongOrDefault(dateModifiedIndex, -1L)
            val safeSize = getLongOrDefault(sizeIndex, -1L)
            // A missing duration column defaults to -1, while images use a fixed 0.
            val safeDuration = getLongOrDefault(durationIndex, -1L)


            MediaFile(
                rowId = safeId,
                mediaType = 2,
                displayName = safeDisplayName ?: "",
                path = safeData ?: "",
                uri = Uri.withAppendedPath(uri, safeId.toString()),
                bucketId = safeBucketId,
                bucketName = safeBucketDisplayName,
                duration = safeDuration,
                mimeType = safeMimeType ?: "",
                size = safeSize,
                modifiedData = safeDateModified
            )
        }
    return CursorSequence(
        contentResolver = contentResolver,
        uri = uri,
        imageProjections = projection,
        selection = selection,
        selectionArgs = selectionArgs,
        sortColumns = orderBy,
        transform = indexMapTransform
    )
}

/**
 * 创建序列
 */
fun createSequence(contentResolver: ContentResolver, mediaRequest: Int): MediaSequence {
    // Both checks run on the same request value, so one request can select images, videos or both.
    val hasImage = MediaTypes.isImageType(mediaRequest)
    val hasVideo = MediaTypes.isVideoType(mediaRequest)
    // Throws IllegalArgumentException when neither type is requested.
    require(!(!hasImage and !hasVideo)) { "mediaRequest must has image or video type" }

    // When both types are requested, images go to MergeMediaSequence first and videos second.
    return if (hasImage && hasVideo) {
        MergeMediaSequence(
            imageSequence(contentResolver),
            videoSequence(contentResolver)
        )
    } else if (hasImage) {
        imageSequence(contentResolver)
    } else {
        videoSequence(contentResolver)
    }
}
