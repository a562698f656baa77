package com.ralbenex.accountservices.moudle.v2

import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel

/**
 * The accounts bound to the signed-in user.
 */
@Keep
class BindModel(var data: BindData? = null) : BaseModel()
