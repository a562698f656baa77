/*
 * Reads and writes media stored at a plain filesystem path. Both streams open the file directly
 * and pass any open error to the caller. The descriptor instead goes through a Uri made by
 * UriUtils.file2Uri and the content resolver.
 */
package com.ralbenex.stickers.media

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

    override fun getInputStream(context: Context): InputStream {
        return FileInputStream(File(path))
    }

    override fun getOutputStream(context: Context): OutputStream {
        return FileOutputStream(File(path))
    }

    /**
     * mode is a content resolver mode string such as "r"; a null Uri, a null result or any
     * exception gives null instead of throwing.
     */
    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        try {
            val uri = UriUtils.file2Uri(File(path)) ?: return null
            return context.contentResolver.openFileDescriptor(uri, mode)?.fileDescriptor
        } catch (e: Exception) {
            return null
        }
    }
}
