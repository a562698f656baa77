package app.permission.ui

/**
 * A permission request held back while a rationale is shown: request() starts it, cancel() drops it.
 */
interface PermissionRequest {
    fun request()

    fun cancel()
}
