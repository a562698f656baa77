package app.permission.ui

/**
 * Result of a permission request: granted, denied (neverAskAgain when the user refused for good),
 * or a rationale to show first, optionally with the request to resume from it.
 */
interface PermissionListener {
    fun onGranted()

    fun onDenied(neverAskAgain: Boolean = false)

    fun onShowRationale()

    fun onShowRationale(request: PermissionRequest)

    /** The rationale UI dropped the request; it counts as a denial. */
    fun onCancel() {
        onDenied()
    }
}
