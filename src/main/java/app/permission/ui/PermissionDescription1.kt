package app.permission.ui

/**
 * Only permission is required; the other fields are mutable and default to empty, 0, -1 or false.
 */
data class PermissionDescription1(
    val permission: String,
    var title: String = "",
    var hint: String = "",
    var protectionLevel: Int = 0,
    var state: Int = -1,
    var interval: Boolean = false,
) {
    override fun toString(): String {
        return "PermissionDescription1(permission=$permission, title=$title, hint=$hint, " +
                "protectionLevel=$protectionLevel, state=$state, interval=$interval)"
    }
}
