package app.util4

/**
 * Where LogDelegate sends the SDK's log lines once a host app installs one with setLogger.
 */
interface Logger {
    fun debug(message: String)

    fun log(tag: String, message: String)

    fun info(message: String)

    fun error(tag: String, message: String)

    fun debugWithTag(tag: String, message: String)

    fun atLevel(level: Int, vararg messages: String?)

    fun lines(vararg messages: String?)
}
