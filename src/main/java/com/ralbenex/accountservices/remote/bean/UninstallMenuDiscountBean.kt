package com.ralbenex.accountservices.remote.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The discount offered from the launcher's uninstall menu: the product, its discount and the point
 * (hours) it lasts.
 */
@Keep
@Parcelize
data class UninstallMenuDiscountBean(
    var discountPoint: Double? = null,
    var discountProductId: String? = null,
    var discount: String? = null,
) : Parcelable
