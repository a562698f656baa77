/*
 * Carries the update check answer; isUpdate and forceUpdate are Int flags that read 0 when absent,
 * the three text fields null.
 */
package com.ralbenex.accountservices.moudle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class CheckAppInfoModel(var data: CheckAppInfoData? = null) : BaseModel()

@Keep
@Parcelize
data class CheckAppInfoData(
    var isUpdate: Int = 0,
    var forceUpdate: Int = 0,
    var updateDesc: String? = null,
    var updateUrl: String? = null,
    var lastVersion: String? = null,
) : Parcelable
