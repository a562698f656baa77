package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.ralbenex.accountservices.moudle.StringDataModel

@Keep
@Parcelize
/**
 * A login answer; its data is also kept as JSON text (dataStr) in slot 2 for the native store.
 */
class LoginModel(var data: LoginData? = null) : StringDataModel(2)

@Keep
@Parcelize
data class LoginData(
    var userNo: String = "",
    var token: String? = null,
    var register: Boolean = false,
) : Parcelable
