/*
 * Keys file URIs by the URI plus the file's last-modified time, so editing a file gives a new
 * cache key instead of reusing the old entry.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache.keys

import okio.Path.Companion.toPath
import coil3.Uri
import coil3.key.Keyer
import coil3.request.Options
import coil3.request.addLastModifiedToFileCacheKey
import coil3.util.isFileUri

class FileKeyer : Keyer<Uri> {
    override fun key(resource: Uri, request: Options): String? {
        if (!isFileUri(resource) || !request.addLastModifiedToFileCacheKey) {
            return null
        }
        val file = resource.path ?: return null

        val lastModified = request.fileSystem.metadata(file.toPath()).lastModifiedAtMillis
        // A URI whose file has modification time 1000 gives "<uri>-1000".
        return "$resource-$lastModified"
    }
}
