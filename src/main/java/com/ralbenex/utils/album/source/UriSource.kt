/*
 * Reads and writes media behind a content Uri through the ContentResolver. When opening a stream
 * throws SecurityException, the source tries once to rewrite a documents-provider Uri into the
 * matching MediaStore Uri, then retries. The rewrite replaces uri in place, and the attempt is
 * recorded only in memory. A parceled copy therefore keeps whichever uri it had when written, but
 * it may try the rewrite again.
 */
package com.ralbenex.utils.album.source

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class UriSource(var uri: Uri, override val mediaType: Int) : BaseMediaSource() {

    /**
     * Set on the first rewrite attempt, whether or not it succeeds, so each instance tries only
     * once.
     */
    @IgnoredOnParcel
    private var isRecreate = false


    /**
     * Example: a document id of image:42 splits into image and 42 and becomes the Images external
     * content Uri with 42 appended. An id without exactly one colon, or with another prefix,
     * returns false.
     */
    private fun recreateUri(): Boolean {
        if (isRecreate) return false
        isRecreate = true
        // 只处理 documents uri
        if (!DocumentsContract.isDocumentUri(Utils.getApp(), uri)) return false
        val documentId = DocumentsContract.getDocumentId(uri) ?: return false
        val  split = documentId.split(':')
        if (split.size != 2) return false
        val first = split.first()
        val last=  split.last()
        val rUri = when (first) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            else -> { return false }
        }
        uri = Uri.withAppendedPath(rUri, last)
        return true
    }

    private inline fun <T> withCheckDocuments(function: () -> T?): T? {
        return try {
            function.invoke()
        } catch (e: SecurityException) {
            // If the rewrite is refused, the original SecurityException propagates; an exception
            // from the retry is not caught.
            if (!recreateUri()) throw e
            function.invoke()
        }
    }

    @SuppressLint("Recycle")
    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        // Does not use the rewrite retry; any exception yields null.
        return try {
            context.contentResolver.openFileDescriptor(uri, mode)?.fileDescriptor
        } catch (e: Exception) {
            null
        }
    }

    override fun getInputStream(context: Context): InputStream? {
        return withCheckDocuments {
            context.contentResolver.openInputStream(uri)
        }
    }

    override fun getOutputStream(context: Context): OutputStream? {
        return withCheckDocuments {
            context.contentResolver.openOutputStream(uri)
        }

    }
}
