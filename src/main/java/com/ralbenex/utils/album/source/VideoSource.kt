/*
 * Marks a wrapped file or Uri source as a video. Every stream method forwards to baseSource, so
 * reading and writing behave exactly as in the wrapped source.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class VideoSource(val baseSource: BaseMediaSource) : MediaSource(), MediaStreamSource {

    /**
     * Always 2, the video code in MediaSource.create. It is not parceled, so only baseSource is
     * written, and the initializer sets it again on unparceling.
     */
    @IgnoredOnParcel
    override val mediaType: Int = 2

    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(context, mode)
    }

    override fun getInputStream(context: Context): InputStream? {
        return baseSource.getInputStream(context)
    }

    override fun getOutputStream(context: Context): OutputStream? {
        return baseSource.getOutputStream(context)
    }

    /**
     * The context-free overloads forward as well, so baseSource picks the Context itself.
     */
    override fun getFileDescriptor(mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(mode)
    }

    override fun getInputStream(): InputStream? {
        return baseSource.getInputStream()
    }

    override fun getOutputStream(): OutputStream? {
        return baseSource.getOutputStream()
    }
}
