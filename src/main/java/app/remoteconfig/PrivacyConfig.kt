package app.remoteconfig

import kotlin.jvm.JvmStatic

/**
 * Holds the configurable privacy page URL.
 */
object PrivacyConfig {
    @JvmStatic
    var privacyUrl: String = "https://privacy.example"
}
