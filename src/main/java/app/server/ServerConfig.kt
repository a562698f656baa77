/*
 * Holds a settable default base URL; init has an empty body.
 */
package app.server

object ServerConfig {
    @JvmStatic
    var baseUrl = "http://inapp.service.example/"

    @JvmStatic
    fun init() {
    }
}
