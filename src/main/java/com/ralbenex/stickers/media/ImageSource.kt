/*
 * Presents a file- or Uri-backed source as an image with mediaType 1, forwarding every stream and
 * descriptor call to baseSource and adding bitmap helpers on top. Format and size come from a
 * read-only descriptor decoded with inJustDecodeBounds, so no pixels are loaded. getSize also
 * reads the EXIF orientation to report the displayed dimensions. Full decoding goes through
 * MediaSaver.decodeSampled. Failures in the helpers come back as null, except that getImageFormat
 * lets exceptions from the descriptor escape.
 */
package com.ralbenex.stickers.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import com.blankj.utilcode.util.UriUtils
import com.ralbenex.utils.album.source.MediaStreamSource
import media.MediaSaver
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import kotlinx.parcelize.Parcelize

@Parcelize
class ImageSource(val baseSource: BaseMediaSource) : MediaSource(), MediaStreamSource {

    override val mediaType: Int = 1

    override fun getFileDescriptor(mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(mode)
    }

    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(context, mode)
    }

    override fun getInputStream(): InputStream? {
        return baseSource.getInputStream()
    }

    override fun getInputStream(context: Context): InputStream? {
        return baseSource.getInputStream(context)
    }

    override fun getOutputStream(): OutputStream? {
        return baseSource.getOutputStream()
    }

    override fun getOutputStream(context: Context): OutputStream? {
        return baseSource.getOutputStream(context)
    }

    /**
     * Decodes from a fresh read-only descriptor with the caller's options; no descriptor or any
     * exception gives null.
     */
    fun decode(options: BitmapFactory.Options): Bitmap? {
        try {
            val pfd = getFileDescriptor("r") ?: return null
            return BitmapFactory.decodeFileDescriptor(pfd, null, options)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Bounds-only decoding fills outMimeType without allocating a bitmap; it stays null when the
     * format cannot be recognised.
     */
    fun getImageFormat(): String? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val pfd = getFileDescriptor("r") ?: return null
        BitmapFactory.decodeFileDescriptor(pfd, null, options)
        return options.outMimeType
    }

    fun getSize(): Size? {
        try {
            val pfd = getFileDescriptor("r") ?: return null
            val orientation = MediaSaver.readExifOrientation(pfd)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With bounds-only options the returned Bitmap is null; only outWidth and outHeight
            // are needed from this call.
            decode(options)
            // Zero or negative dimensions mean the header could not be read, so no size is
            // reported.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null
            }
            // EXIF orientations 5 and above swap width and height
            return if (5 > orientation) {
                // For example, orientation 6 with a 4000x3000 header takes the else branch and
                // yields 3000x4000.
                Size(options.outWidth, options.outHeight)
            } else Size(options.outHeight, options.outWidth)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The when is exhaustive over the sealed base type; for a file, the Uri comes from
     * UriUtils.file2Uri and can be null.
     */
    fun getUri(): Uri? {
        return when (baseSource) {
            is UriSource -> baseSource.uri
            is FileSource -> UriUtils.file2Uri(File(baseSource.path))
        }
    }

    /**
     * The wrapped baseSource is what gets passed to decodeSampled, along with targetSize,
     * Int.MIN_VALUE and true; any exception yields null.
     */
    fun decode(targetSize: Int): Bitmap? {
        try {
            return MediaSaver.decodeSampled(baseSource, targetSize, Int.MIN_VALUE, true)
        } catch (e: Exception) {
        }
        return null
    }
}
