/*
 * Turns an arbitrary input into a MediaSource through create. Uri, File and path String inputs
 * become base sources, MediaFile inputs are unwrapped recursively, and existing sources are passed
 * through. A base source is then wrapped as an image source for type 1 or a video source for type
 * 2. Any other type returns the base source itself. asImageSource and asVideoSource call create
 * with those fixed types and cast the result.
 */
package com.ralbenex.stickers.media

import android.net.Uri
import android.os.Parcelable

import com.ralbenex.utils.album.source.MediaStreamSource

import java.io.File

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * A MediaSource delegates its MediaStreamSource members, so a typed wrapper can forward them to its base
 * source.
 */
sealed class MediaSource : MediaStreamSource, Parcelable {
    companion object {

        /**
         * 创建指定资源类型的[MediaSource]
         *
         * @param any 资源，支持[Uri]、[File]、文件路径、[MediaFile]、[BaseMediaSource]及[MediaSource]
         * @param mediaType 资源类型，1为图片，2为视频
         */
        @JvmStatic
        @JvmOverloads
        fun create(any: Any, mediaType: Int = 0):
                MediaSource {
            val baseSource = when (any) {
                // 针对特定类型的资源，将其转换为BaseMediaSource
                // 再进行唯一处理
                is Uri -> UriSource(any, mediaType)
                is File -> {
                    FileSource(any.absolutePath, mediaType)
                }

                is String -> {
                    FileSource(any, mediaType)
                }

                is MediaFile -> {
                    // 未指定资源类型时，使用MediaFile自身的资源类型
                    val rightMediaType =
                        if (mediaType == 0) any.mediaType
                        else mediaType

                    // This returns early, so the type wrapping below is done by the recursive
                    // call. For example, a MediaFile of type 2 passed with mediaType 0 recurses
                    // with 2 and yields a VideoSource.
                    return create(
                        any = any.source,
                        mediaType = rightMediaType
                    )
                }

                is BaseMediaSource -> {
                    // Already a base source, so it falls through to the type wrapping below.
                    any
                }

                // 对于已经是MediaSource的资源，直接返回
                is MediaSource -> {
                    // Returned unchanged, so mediaType is ignored here, and an existing
                    // VideoSource stays a video source even when type 1 is asked for.
                    return any
                }

                else -> {
                    throw IllegalArgumentException("unknown media source{$any}")
                }
            }

            return when (mediaType) {
                1 -> ImageSource(baseSource)
                2 -> VideoSource(baseSource)
                // 其他资源类型，直接返回BaseMediaSource
                else -> {
                    baseSource
                }
            }

        }

        fun asImageSource(any: Any): ImageSource {
            return create(any, 1) as ImageSource
        }

        fun asVideoSource(any: Any): VideoSource {
            return create(any, 2) as VideoSource
        }
    }

}
