/*
 * Parcelable user record with number, name and an optional avatar; @Keep stops shrinking tools
 * from removing or renaming it.
 */
package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserInfoData(
    val userNo: String,
    val userName: String,
    val userAvatar: String? = null
) : Parcelable
