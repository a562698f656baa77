/*
 * Unchecked exception whose message joins errCode and errMsg and keeps errCause.
 */
package app.error2

class ApiException(var errCode: Int, var errMsg: String?, var errCause: Throwable? = null) :
    RuntimeException(
        "errCode:${errCode}, errMsg:$errMsg",
        errCause
    )
