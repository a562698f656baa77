/*
 * Runtime exception carrying an integer code and optional message, both echoed in its message
 * text.
 */
package app.error

class ErrorException(
    var errCode: Int,
    var errMsg: String?,
    var errCause: Throwable? = null,
) : RuntimeException("errCode:$errCode, errMsg:$errMsg", errCause) {
}
