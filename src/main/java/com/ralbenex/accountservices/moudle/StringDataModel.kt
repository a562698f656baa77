package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A server answer whose data object is kept as its JSON text (dataStr); type says which reader made it.
 */
@Keep
@Parcelize
open class StringDataModel(val type: Int = 0, var dataStr: String? = null) : BaseModel()
