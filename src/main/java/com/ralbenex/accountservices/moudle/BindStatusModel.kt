package com.ralbenex.accountservices.moudle

import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * data is null unless set, so readers must handle a missing status.
 */
@Keep
@Parcelize
class BindStatusModel(var data: BindStatusData? = null) : BaseModel()
