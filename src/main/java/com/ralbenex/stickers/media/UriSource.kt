/*
 * Serves content streams for a content Uri through the app's ContentResolver. Stream reads and
 * writes run inside withCheckDocuments. On a SecurityException, it rewrites a documents-provider
 * Uri whose id has the form type:id into the matching external MediaStore Uri and retries once.
 * The isRecreate flag limits this to one attempt per instance and is not parcelled, so a restored
 * copy may try again. File descriptors are opened without that retry and yield null on any
 * exception.
 */
package com.ralbenex.stickers.media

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

/**
 * 以[Uri]作为资源的[MediaSource]
 */
@Parcelize
class UriSource(
    /**
     * 保存资源的[Uri]，该属性在获取文件操作中会在遇到[SecurityException]时
     * 尝试进行重建
     */
    var uri: Uri,
    override val mediaType: Int
) : BaseMediaSource() {

    /**
     * 标记是否已经尝试过重建
     */
    @IgnoredOnParcel
    private var isRecreate = false

    /**
     * 当原有的[uri]失效时，尝试将[DocumentsContract]中的[uri]重建为一个[MediaStore]中的[Uri]
     *
     * 只会尝试一次，重建成功时返回true
     */
    private fun recreateUri(): Boolean {
        if (isRecreate) return false

        // The flag is set before any check, so a rebuild that fails is not attempted again either.
        isRecreate = true
        // 目前只支持DocumentsContract相关的重建
        if (!DocumentsContract.isDocumentUri(Utils.getApp(), uri)) return false

        val documentId = DocumentsContract.getDocumentId(uri) ?: return false
        val result = documentId.split(':')

        // For example, a document id of image:42 splits into image and 42, giving the images
        // collection Uri with 42 appended. Ids without exactly one colon are rejected.
        if (result.size != 2) return false

        val uriType = result.first()
        val id = result.last()

        val baseUri = when (uriType) {

            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> return false
        }

        uri = Uri.withAppendedPath(baseUri, id)

        return true
    }

    /**
     * 执行一段存在[SecurityException]异常的代码，当异常发生时
     * 尝试重建[Uri]后再尝试执行一次。
     *
     * 如果无法重建，则直接抛出[SecurityException]
     */
    private inline fun <T> withCheckDocuments(runner: () -> T): T {
        return try {
            runner()
        } catch (e: SecurityException) {
            if (recreateUri()) {
                // The second runner call uses the rebuilt uri. If it throws again, the exception
                // propagates, since recreateUri has already run.
                runner()
            } else {
                throw e
            }
        }
    }

    /**
     * 直接对[uri]进行获取fd，出现错误时返回null
     */
    @SuppressLint("Recycle")
    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return try {
            context.contentResolver
                .openFileDescriptor(uri, mode)
                ?.fileDescriptor
        } catch (t: Exception) {
            null
        }
    }

    /**
     * 直接对[uri]进行获取[InputStream]，出现错误时会抛出异常
     */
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
