/*
 * Reads and writes media at a filesystem path. The streams open the File directly, while a
 * descriptor is obtained through a content Uri built from the path and opened by the
 * ContentResolver.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.parcelize.Parcelize

@Parcelize
class FileSource(val path: String, override val mediaType: Int) : BaseMediaSource() {

    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        try {
            // file2Uri can return null, and then the method falls through to null; any exception
            // while building or opening the Uri also yields null instead of propagating.
            val uri = UriUtils.file2Uri(File(path))
            if (uri != null) {
                return context.contentResolver.openFileDescriptor(uri, mode)?.fileDescriptor
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Unlike getFileDescriptor, the stream methods catch nothing: a missing or unreadable path
     * throws, and FileOutputStream truncates an existing file.
     */
    override fun getInputStream(context: Context): InputStream {
        return FileInputStream(File(path))
    }

    override fun getOutputStream(context: Context): OutputStream {
        return FileOutputStream(File(path))
    }
}
