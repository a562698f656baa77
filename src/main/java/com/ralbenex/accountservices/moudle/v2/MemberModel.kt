/*
 * Member answer that adds no fields of its own to BaseModel.
 */
package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.ralbenex.accountservices.moudle.BaseModel

@Keep
@Parcelize
class MemberModel : BaseModel()
