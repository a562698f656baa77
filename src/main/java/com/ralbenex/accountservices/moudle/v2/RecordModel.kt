package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.ralbenex.accountservices.moudle.BaseModel

@Keep
@Parcelize
class RecordModel(var data: List<RecordData>? = null) : BaseModel()

@Keep
@Parcelize
data class RecordData(
    var id: String? = null,
    var productId: String? = null,
    var validTime: String? = null,
) : Parcelable
