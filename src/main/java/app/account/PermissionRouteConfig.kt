/*
 * Holds the permission-page activity class, which is null until withPermissionActivity sets it and
 * returns this instance.
 */
package app.account

import android.app.Activity

/**
 * Permission-page activity route.
 */
class PermissionRouteConfig {
    @JvmField var permissionActivity: Class<out Activity>? = null

    fun withPermissionActivity(cls: Class<out Activity>): PermissionRouteConfig {
        permissionActivity = cls
        return this
    }
}
