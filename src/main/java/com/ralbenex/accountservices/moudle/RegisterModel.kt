/*
 * Register answer; adds no fields of its own to BaseModel.
 */
package com.ralbenex.accountservices.moudle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class RegisterModel : BaseModel()
