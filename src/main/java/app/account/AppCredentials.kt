package app.account

/**
 * The keys a third-party platform gives the app (id, secret, cp id, key); a platform leaves unused ones empty.
 */
interface AppCredentials {
    fun getAppID(): String

    fun secret(): String

    fun getCpID(): String

    fun key(): String
}
