package com.ralbenex.accountservices.remote.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * The sub-page config the remote-config server keeps for the app: the API root and the membership
 * page settings.
 */
@Keep
@Parcelize
class RemoteBean(var data: RemoteDataBean? = null) : BaseModel()

@Keep
@Parcelize
data class RemoteDataBean(
    var baseRoot: String? = null,
    var memUIConfig: MemUIConfigBean? = null,
) : Parcelable

/**
 * autoOpen: 1 opens the membership page at start, 2 from the second start on; loginBeforeMemPage
 * asks for a login first.
 */
@Keep
@Parcelize
data class MemUIConfigBean(
    var autoOpen: Int? = null,
    var loginBeforeMemPage: Boolean? = null,
    var backBtnVisible: Boolean? = null,
    var huaweiProductConfig: HuaweiProductConfigBean? = null,
) : Parcelable

@Keep
@Parcelize
data class HuaweiProductConfigBean(
    var subPds: List<HWPdsBean>? = null,
    var prePds: List<HWPdsBean>? = null,
) : Parcelable
