/*
 * Parcelable base holding a code, which stays -1 until set, and an optional message.
 */
package com.ralbenex.accountservices.moudle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
open class BaseModel(var code: Int = -1, var msg: String? = null) : Parcelable {

    fun create() {

    }
}
