/*
 * Contract for opening media through a Context. Implementers supply the three Context methods and
 * get context-free overloads that pass the application Context from Utils.getApp().
 */
package com.ralbenex.utils.album.source

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

interface MediaStreamSource {

    /**
     * MediaSource.create uses 1 for images and 2 for videos; plain sources keep whatever type they
     * were built with.
     */
    val mediaType: Int

    fun getFileDescriptor(context: Context, mode: String): FileDescriptor?

    fun getInputStream(context: Context): InputStream?

    fun getOutputStream(context: Context): OutputStream?

    fun getFileDescriptor(mode: String): FileDescriptor? {
        return getFileDescriptor(Utils.getApp(), mode)
    }

    fun getInputStream(): InputStream? {
        return getInputStream(Utils.getApp())
    }

    fun getOutputStream(): OutputStream? {
        return getOutputStream(Utils.getApp())
    }
}
