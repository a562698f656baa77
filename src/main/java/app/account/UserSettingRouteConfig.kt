/*
 * Holds the user-setting activity class, which is null until withUserSettingActivity sets it and
 * returns this instance.
 */
package app.account

import android.app.Activity

/**
 * User-setting activity route.
 */
class UserSettingRouteConfig {
    @JvmField var userSettingActivity: Class<out Activity>? = null

    fun withUserSettingActivity(cls: Class<out Activity>): UserSettingRouteConfig {
        userSettingActivity = cls
        return this
    }
}
