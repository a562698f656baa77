/*
 * Holds the login and phone-binding activity classes; each stays null until its chainable setter,
 * which returns this instance, is called.
 */
package app.account

import android.app.Activity

/**
 * Login and phone-binding activity routes.
 */
class ActivityRoutes {
    @JvmField var loginActivity: Class<out Activity>? = null
    @JvmField var bindPhoneActivity: Class<out Activity>? = null

    fun withLoginActivity(cls: Class<out Activity>): ActivityRoutes {
        loginActivity = cls
        return this
    }

    fun withBindPhoneActivity(cls: Class<out Activity>): ActivityRoutes {
        bindPhoneActivity = cls
        return this
    }
}
