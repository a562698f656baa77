/*
 * Requests verification codes by email, mobile, quick mobile or a caller-chosen type through one
 * shared sendCode call on an AuthApi fetched once when the object initialises. Each method fills
 * only the sendCode arguments its channel needs, with a fixed type string except in
 * sendAdvancedCode. It then turns the returned call into a Result through setSubscribeResult with
 * the caller's showError flag.
 */
package account.login2

import account.api.AuthApi
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.netV2.ServerV2API

object AuthCodeApi : BaseRequest() {
    private val api: AuthApi = ServerV2API.getAuthApi()

    suspend fun sendEmailCode(
        email: String,
        code: String,
        ref: String? = null,
        showError: Boolean = true
    ): Result<BaseModel> {
        // The caller's code parameter goes into sendCode's bizType, not its type.
        val observable = api.sendCode(
            type = "email_code",
            email = email,
            bizType = code,
            ref = ref
        )
        return observable.setSubscribeResult(showError)
    }

    /**
     * countryCode falls back to "86" only when it is omitted; an explicit null is passed on to
     * sendCode unchanged.
     */
    suspend fun sendMobileCode(
        countryCode: String? = "86",
        mobile: String,
        action: String,
        ref: String? = null,
        showError: Boolean = true
    ): Result<BaseModel> {
        val observable = api.sendCode(
            type = "mobile_code",
            countryCode = countryCode,
            mobile = mobile,
            bizType = action,
            ref = ref
        )
        return observable.setSubscribeResult(showError)
    }

    suspend fun sendMobileQuickCode(
        mobile: String,
        showError: Boolean = true
    ): Result<BaseModel> {
        val observable = api.sendCode(
            type = "mobile_quick",
            quickMobile = mobile
        )
        return observable.setSubscribeResult(showError)
    }

    suspend fun sendAdvancedCode(
        bizType: String,
        target: String,
        channel: String? = null,
        value: String,
        desc: String? = null,
        ext: String? = null,
        showError: Boolean = true
    ): Result<BaseModel> {
        // The bizType parameter becomes sendCode's type itself, so the caller chooses the request
        // kind here.
        val observable = api.sendCode(
            type = bizType,
            target = target,
            channel = channel,
            value = value,
            desc = desc,
            ext = ext
        )
        return observable.setSubscribeResult(showError)
    }
}
