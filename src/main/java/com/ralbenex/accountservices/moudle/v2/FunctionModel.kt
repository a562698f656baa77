package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A paid function's state for the user: how many uses are left (residue).
 */
@Keep
@Parcelize
class FunctionModel(var data: FunctionData? = null) : BaseModel()

@Keep
@Parcelize
data class FunctionData(
    var residue: Int = 0,
) : Parcelable
