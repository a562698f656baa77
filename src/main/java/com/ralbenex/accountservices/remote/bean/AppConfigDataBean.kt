package com.ralbenex.accountservices.remote.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The config fields every app shares; an app's own config class extends it.
 */
@Keep
@Parcelize
open class AppConfigDataBean(
    var uninstallMenuDiscount: UninstallMenuDiscountBean? = null,
) : Parcelable
