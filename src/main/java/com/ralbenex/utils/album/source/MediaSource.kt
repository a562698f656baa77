/*
 * Root of the media source hierarchy and a factory that turns loose inputs into sources. create
 * first turns a Uri, File or path String into a plain source carrying the requested type. It then
 * calls itself so that the plain source is wrapped as ImageSource or VideoSource when the type
 * asks for it. A MediaFile contributes its own source and, when no type is given, its mediaType.
 */
package com.ralbenex.utils.album.source

import android.net.Uri
import android.os.Parcelable
import com.ralbenex.utils.album.data.MediaFile
import java.io.File

sealed class MediaSource : MediaStreamSource, Parcelable {

    companion object {

        // type: 1 = image, 2 = video, 0 = keep the plain source
        @JvmStatic
        @JvmOverloads
        fun create(any: Any, type: Int = 0): MediaSource {
            if (any is Uri) {
                // Example: create(uri, 1) builds UriSource(uri, 1), and the recursive call wraps
                // it as ImageSource.
                return create(UriSource(any, type), type)
            } else if (any is File) {
                return create(FileSource(any.absolutePath, type), type)
            } else if (any is String) {
                return create(FileSource(any, type), type)
            } else if (any is MediaFile) {
                val t = if (type == 0) {
                    any.mediaType
                } else {
                    type
                }
                return create(any.source, t)
            } else if (any is BaseMediaSource) {
                return when (type) {
                    1 -> ImageSource(any)
                    2 -> VideoSource(any)
                    else -> any
                }
            } else if (any is MediaSource) {
                // An ImageSource or VideoSource is returned unchanged, whatever type was asked
                // for.
                return any
            } else {
                throw IllegalArgumentException("unknown media source{$any}")
            }
        }

        fun createImageSource(any: Any): ImageSource {
            // The cast throws ClassCastException when create returns something else, such as a
            // VideoSource that was passed in.
            return create(any, 1) as ImageSource
        }

        fun createVideoSource(any: Any): VideoSource {
            return create(any, 2) as VideoSource
        }
    }
}
