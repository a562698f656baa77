package app.cache.keys

import okio.Path.Companion.toPath
import request.RequestOptions
import request.RequestOptionsUtils
import uri.DataUri
import uri.DataUris
import utils.UriUtils

class FileKeyer : PermissionHelper<DataUri> {
    override fun key(resource: DataUri, request: RequestOptions): String? {
        if (!UriUtils.isFileUri(resource) || !RequestOptionsUtils.useLastModifiedInKey(request)) {
            return null
        }
        val file = DataUris.path(resource) ?: return null

        // The file's last-modified time is part of the key, so a changed file gets a new key
        // instead of reusing the old one.
        val lastModified = request.fileSystem.metadata(file.toPath()).lastModifiedAtMillis
        return "$resource-$lastModified"
    }
}
