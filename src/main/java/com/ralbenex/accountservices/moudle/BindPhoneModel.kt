package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Declares no fields of its own; code and msg come from BaseModel.
 */
@Keep
@Parcelize
class BindPhoneModel : BaseModel() {}
