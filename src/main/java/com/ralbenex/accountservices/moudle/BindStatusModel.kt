package com.ralbenex.accountservices.moudle

import android.os.Parcel
import androidx.annotation.Keep
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * data is null unless set, so readers must handle a missing status. The parcel also carries the
 * code and msg inherited from BaseModel.
 */
@Keep
@Parcelize
class BindStatusModel(var data: BindStatusData? = null) : BaseModel() {
    companion object : Parceler<BindStatusModel> {
        override fun BindStatusModel.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
            parcel.writeString(msg)
            parcel.writeParcelable(data, flags)
        }

        override fun create(parcel: Parcel) = BindStatusModel().apply {
            code = parcel.readInt()
            msg = parcel.readString()
            data = parcel.readParcelable(BindStatusData::class.java.classLoader)
        }
    }
}
