/*
 * Sends email and mobile verification codes through a LegacyAuthApi fetched once when the object
 * initialises. Each method passes a fixed type string and forwards the caller's integer type as
 * modelType. It then turns the call into a Result through setSubscribeResult with showError.
 */
package account.login2

import account.api.LegacyAuthApi
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.netV2.ServerV2API

object LegacyAuthCodeApi : BaseRequest() {
    private val api: LegacyAuthApi = ServerV2API.getLegacyAuthApi()

    suspend fun sendEmailCode(
        email: String,
        type: Int,
        showError: Boolean = true
    ): Result<BaseModel> {
        val observable = api.emailCode(
            type = "email_code",
            email = email,
            modelType = type
        )
        return observable.setSubscribeResult(showError)
    }

    /**
     * countryCode falls back to "86" only when it is omitted; an explicit null is passed on to
     * mobileCode.
     */
    suspend fun sendMobileCode(
        countryCode: String? = "86",
        mobile: String,
        type: Int,
        showError: Boolean = true
    ): Result<BaseModel> {
        val observable = api.mobileCode(
            type = "mobile_code",
            countryCode = countryCode,
            mobile = mobile,
            modelType = type
        )
        return observable.setSubscribeResult(showError)
    }
}
