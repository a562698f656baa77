/*
 * Marks a base source as video: MediaStreamSource calls forward to baseSource, while mediaType
 * always reports 2.
 */
package com.ralbenex.stickers.media

import com.ralbenex.utils.album.source.MediaStreamSource

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * 以视频类型包装[BaseMediaSource]的[MediaSource]
 */
@Parcelize
class VideoSource(
    val baseSource: BaseMediaSource
) : MediaSource(), MediaStreamSource by baseSource {
    @IgnoredOnParcel
    override val mediaType: Int = 2
}
