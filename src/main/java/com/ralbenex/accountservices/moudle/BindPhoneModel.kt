package com.ralbenex.accountservices.moudle

import android.os.Parcel
import androidx.annotation.Keep
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Declares no fields of its own; code and msg come from BaseModel, and the parcel carries them.
 */
@Keep
@Parcelize
class BindPhoneModel : BaseModel() {
    companion object : Parceler<BindPhoneModel> {
        override fun BindPhoneModel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
            parcel.writeString(msg)
        }

        override fun create(parcel: Parcel) = BindPhoneModel().apply {
            code = parcel.readInt()
            msg = parcel.readString()
        }
    }
}
