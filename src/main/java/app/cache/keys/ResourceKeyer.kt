/*
 * Keys android.resource URIs by the URI plus the current night mode, so light and dark variants
 * get separate cache entries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cache.keys

import coil3.Uri
import coil3.key.Keyer
import coil3.request.Options
import coil3.util.nightMode

class ResourceKeyer : Keyer<Uri> {
    override fun key(resource: Uri, request: Options): String? {
        if (resource.scheme != "android.resource") {
            return null
        }

        val nightMode = request.context.resources.configuration.nightMode
        return "$resource:$nightMode"
    }
}
