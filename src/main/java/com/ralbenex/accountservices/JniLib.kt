/*
 * Declares native entry points; the object's initializer loads the bigger_as library on first
 * access, so any call here fails if that library is absent.
 */
package com.ralbenex.accountservices

import android.content.Context

object JniLib {
    external fun m(context: Context, onTokenFail: (() -> Unit)?, onTokenSuccess: (() -> Unit)?)
    external fun clear(vararg str: Any)
    private external fun b(vararg str: Any?)
    external fun openNative(vararg str: Any)
    external fun desDecrypt(context: Context, vararg str: Any): String?
    external fun c(context: Context): Boolean
    external fun agreeToPrivacy(vararg str: Any)

    external fun getMsg(code: Int): String

    init {
        System.loadLibrary("bigger_as")
    }

    /**
     * Public wrapper that spreads its arguments into the private native b.
     */
    fun saveUser(vararg str: Any?) {
        b(*str)
    }
}
