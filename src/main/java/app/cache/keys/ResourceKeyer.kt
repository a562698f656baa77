package app.cache.keys

import request.RequestOptions
import uri.DataUri
import utils.JsonSerializer

class ResourceKeyer : PermissionHelper<DataUri> {
    override fun key(resource: DataUri, request: RequestOptions): String? {
        if (resource.scheme != "android.resource") {
            return null
        }

        // The key pairs the resource with the current configuration's night-mode value, so each
        // mode gets its own key.
        val nightMode = JsonSerializer.nightMode(request.context.resources.configuration)
        return "$resource:$nightMode"
    }
}
