/*
 * Holds one permission string with editable display and state fields.
 */
package permission

data class PermissionDescription(
   val permission: String,
   var title: String = "",
   var hint: String = "",
   var protectionLevel: Int = 0,
   var state: Int = -1,
   var interval: Boolean = false
)
