/*
 * Parcelable record of whether an account is bound to QQ, mobile, Huawei, WeChat and Xiaomi, plus
 * openids and mobile. Flags default to false, strings to null.
 */
package com.ralbenex.accountservices.moudle

import android.os.Parcelable
import androidx.annotation.Keep
import common.BaseData
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class BindStatusData(
    var isBindQQ: Boolean = false,
    var isBindMobile: Boolean = false,
    var isBindHuawei: Boolean = false,
    var isBindWechat: Boolean = false,
    var isBindXiaomi: Boolean = false,
    var miOpenid: String? = null,
    var hwOpenid: String? = null,
    var mobile: String? = null,
) : BaseData(), Parcelable
