/*
 * QR login code answer; the code is null whenever data is absent or carries none.
 */
package com.ralbenex.accountservices.moudle.v2

import android.os.Parcelable
import androidx.annotation.Keep
import com.ralbenex.accountservices.moudle.BaseModel
import kotlinx.parcelize.Parcelize

/**
 * A QR login code from the server.
 */
@Keep
@Parcelize
class QrCodeModel(var data: QrCodeData? = null) : BaseModel()

@Keep
@Parcelize
data class QrCodeData(
    var code: String? = null,
) : Parcelable
