/*
 * Holds one content string as an immutable data value.
 */
package app.callback

data class UpdateBean(
    val content: String
)
