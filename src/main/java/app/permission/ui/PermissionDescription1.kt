/*
 * Mutable record for one permission keyed by name; text, protection level and state are filled in
 * later, stateValue starting at -1, and toString lists every field.
 */
package app.permission.ui

data class PermissionDescription(
    val permissionName: String,
    var titleText: String = "",
    var hintText: String = "",
    var protectionLevel: Int = 0,
    var stateValue: Int = -1,
    var interval: Boolean = false,
) {
    override fun toString(): String {
        return "PermissionDescription(permissionName=$permissionName, titleText=$titleText, hintText=$hintText, " +
                "protectionLevel=$protectionLevel, stateValue=$stateValue, interval=$interval)"
    }
}
