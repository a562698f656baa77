/*
 * Sealed parent of the raw file and Uri sources that ImageSource and VideoSource wrap.
 */
package com.ralbenex.utils.album.source

sealed class BaseMediaSource : MediaSource()
