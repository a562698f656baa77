package config

import app.server.ServerConfig
import com.ralbenex.accountservices.AccountConfig

/**
 * The account server's API root: the one the remote config names (baseRoot), else the built-in
 * server address.
 */
object BaseUrl {
    @JvmStatic
    fun get(): String = AccountConfig.peekInstance().remoteConfig?.baseRoot?.takeIf { it.isNotBlank() }
        ?: ServerConfig.baseUrl
}
