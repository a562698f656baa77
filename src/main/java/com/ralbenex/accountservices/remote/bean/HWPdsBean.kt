package com.ralbenex.accountservices.remote.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A Huawei product id and its place in the membership page's list.
 */
@Keep
@Parcelize
data class HWPdsBean(
    var product_id: String? = null,
    var sort: String? = null,
) : Parcelable
