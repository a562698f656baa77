/*
 * Wraps a file or Uri source as an image and adds bitmap helpers on top of the stream methods,
 * which it forwards. Each helper opens a fresh read descriptor from baseSource, so no state is
 * kept between calls. getSize reads the EXIF orientation and then decodes bounds only through
 * decode(options). decode(targetSize) hands the unwrapped source to MediaUtils instead.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import com.ralbenex.utils.album.util.MediaUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import kotlinx.parcelize.Parcelize

@Parcelize
class ImageSource(val baseSource: BaseMediaSource) : MediaSource(), MediaStreamSource {

    /**
     * Fixed at 1, the image code used by MediaSource.create, whatever mediaType the wrapped source
     * carries.
     */
    override val mediaType: Int
        get() = 1

    fun getSize(): Size? {
        try {
            val parcelFileDescriptor = getFileDescriptor("r")
            if (parcelFileDescriptor != null) {
                val orientation: Int = MediaUtils.readExifOrientation(parcelFileDescriptor)
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, this fills outWidth and outHeight without
                // allocating pixels; it opens its own descriptor rather than reusing the one read
                // for EXIF.
                decode(options)
                // Non-positive bounds mean the decode failed, so null is returned. Example: a
                // 4000x3000 photo with orientation 6 reports Size(3000, 4000).
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // EXIF orientations from 5 (transpose) upwards swap width and height
                    return if (5 > orientation) Size(
                        options.outWidth,
                        options.outHeight
                    ) else Size(
                        options.outHeight,
                        options.outWidth
                    )
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Returns outMimeType from a bounds-only decode, or null when no descriptor opens or the
     * format is not recognised; unlike decode, exceptions here are not caught.
     */
    fun getImageFormat(): String? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        getFileDescriptor("r")?.run {
            BitmapFactory.decodeFileDescriptor(this, null, options)
        }
        return options.outMimeType
    }

    /**
     * The sealed BaseMediaSource makes this when exhaustive; for a FileSource the Uri comes from
     * file2Uri and can be null.
     */
    fun getUri(): Uri? {
        return when (this.baseSource) {
            is UriSource -> {
                this.baseSource.uri
            }

            is FileSource -> {
                UriUtils.file2Uri(File(this.baseSource.path))
            }
        }
    }

    /**
     * Options pass through untouched, so the caller chooses between a bounds-only and a full
     * decode; any exception becomes null.
     */
    fun decode(options: BitmapFactory.Options): Bitmap? {
        try {
            return getFileDescriptor("r")?.run {
                BitmapFactory.decodeFileDescriptor(this, null, options)
            }
        } catch (e: Exception) {
            return null
        }
    }

    fun decode(targetSize: Int): Bitmap? {
        try {
            // Int.MIN_VALUE and true go unchanged to MediaUtils.decodeSource along with the
            // unwrapped baseSource; any failure becomes null.
            return MediaUtils.decodeSource(this.baseSource, targetSize, Int.MIN_VALUE, true)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The stream methods forward to baseSource, so the wrapper opens exactly what the wrapped
     * source opens.
     */
    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return this.baseSource.getFileDescriptor(context, mode)
    }

    override fun getInputStream(context: Context): InputStream? {
        return this.baseSource.getInputStream(context)
    }

    override fun getOutputStream(context: Context): OutputStream? {
        return this.baseSource.getOutputStream(context)
    }

    /**
     * The context-free overloads are overridden to forward as well, so baseSource resolves the
     * application Context itself.
     */
    override fun getFileDescriptor(mode: String): FileDescriptor? {
        return this.baseSource.getFileDescriptor(mode)
    }

    override fun getInputStream(): InputStream? {
        return this.baseSource.getInputStream()
    }

    override fun getOutputStream(): OutputStream? {
        return this.baseSource.getOutputStream()
    }
}
