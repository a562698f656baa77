@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoilInternals")

package image.fetch

import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import coil.util.addUnsafeNonAscii
import coil.util.getMimeTypeFromUrl
import coil.util.isAssetUri as coilIsAssetUri
import coil.util.isVector
import okhttp3.Headers

/*
 * Java-callable names for coil 2's internal helpers that the decompiled fetchers and CachedResponse call.
 * coil keeps them in its class coil.util.-Utils, a name Java source cannot write; each one only forwards.
 */

fun isVector(drawable: Drawable): Boolean = drawable.isVector

fun getMimeTypeFromUrl(map: MimeTypeMap, url: String?): String? = map.getMimeTypeFromUrl(url)

fun isAssetUri(uri: Uri): Boolean = coilIsAssetUri(uri)

fun addUnsafeNonAscii(builder: Headers.Builder, line: String): Headers.Builder = builder.addUnsafeNonAscii(line)
