/*
 * Wraps the account endpoints of AccountApi as suspend calls for verification codes, sign-in,
 * registration, binding, profile changes and account queries. Each method builds one api request
 * from its arguments and hands it to setSubscribeResult from BaseRequest with a showError flag,
 * returning the typed Result. Channel-specific calls set a type string such as "email_code",
 * "mobile_code" or "mobile_quick" to pick the channel. The object keeps no state of its own beyond
 * the api instance, so its calls need no set order.
 */
package account.login2

import account.api.AccountApi
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.v2.BindModel
import com.ralbenex.accountservices.moudle.v2.MemberModel
import com.ralbenex.accountservices.moudle.v2.UserInfoModel
import com.ralbenex.accountservices.netV2.ServerV2API

object AccountRepository : BaseRequest() {

    @JvmField
    val api: AccountApi = ServerV2API.getAccountApi()

    /**
     * Email and captcha both default to null, so a caller can send only what its flow needs;
     * mobile codes use the same sendCode endpoint, told apart by type.
     */
    suspend fun sendEmailCode(
        email: String? = null, captcha: String? = null,
        showError: Boolean = true
    ): Result<BaseModel> =
        setSubscribeResult(
            api.sendCode(
                type = "email_code",
                email = email,
                captchaKey = captcha
            ), showError
        )

    /**
     * countryCode defaults to "86" only when omitted; passing null explicitly sends null to
     * sendCode.
     */
    suspend fun sendMobileCode(
        countryCode: String? = "86", mobile: String? = null, captcha: String? = null,
        showError: Boolean = true
    ): Result<BaseModel> =
        setSubscribeResult(
            api.sendCode(
                type = "mobile_code",
                countryCode = countryCode,
                mobile = mobile,
                captchaKey = captcha
            ), showError
        )

    /**
     * Both strings go to modifyPwd by position, so their order must match that endpoint's
     * parameter order.
     */
    suspend fun changePassword(password: String, password1: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(api.modifyPwd(password, password1), showError)

    /**
     * Key and value both default to null, and the key names which profile field the value applies
     * to.
     */
    suspend fun updateUserInfo(key: String? = null, value: String? = null, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(api.modifyUserInfo(key, value), showError)

    suspend fun bindEmail(email: String, code: String, password: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(
            api.bind(
                type = "email_code",
                email = email,
                code = code,
                password = password
            ), showError
        )

    /**
     * Unlike bindEmail, password is optional here and defaults to null.
     */
    suspend fun bindMobile(countryCode: String? = "86", mobile: String, code: String, password: String? = null, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(
            api.bind(
                type = "mobile_code",
                countryCode = countryCode,
                mobile = mobile,
                code = code,
                password = password
            ), showError
        )

    /** Binds a third-party account by the token and user id of its sign-in, in the fields its login sends them in. */
    suspend fun bindThirdParty(type: String, token: String?, userId: String?, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(api.bind(type = type, countryCode = token, mobile = userId), showError)

    /**
     * The type string names which binding to remove.
     */
    suspend fun unbind(type: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(api.unBind(type), showError)

    suspend fun loginByEmail(email: String, code: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(
            api.login(
                type = "email_code",
                email = email,
                code = code,
            ), showError
        )

    suspend fun loginByMobile(countryCode: String? = "86", mobile: String, code: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(
            api.login(
                type = "mobile_code",
                countryCode = countryCode,
                mobile = mobile,
                code = code,
            ), showError
        )

    /**
     * Quick mobile login sends only the token and the "mobile_quick" type, with no number or code.
     */
    suspend fun loginByQuickMobile(token: String, showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(
            api.login(
                token = token,
                type = "mobile_quick"
            ), showError
        )

    /**
     * Registration is sent through the login endpoint, with the caller's type choosing the
     * channel; captchaKey is required here, while the code-sending calls leave it optional.
     */
    suspend fun register(
        type: String, account: String, password: String, captchaKey: String,
        referrer: String? = null, extra: String? = null, showError: Boolean = true
    ): Result<BaseModel> =
        setSubscribeResult(
            api.login(
                type = type,
                referrer = referrer,
                extra = extra,
                captchaKey = captchaKey,
                account = account,
                password = password
            ), showError
        )

    /**
     * Takes no arguments, so it acts on whatever account the api session carries.
     */
    suspend fun deregister(showError: Boolean = true): Result<BaseModel> =
        setSubscribeResult(api.deregister(), showError)

    /**
     * These read-only queries default showError to false, while the calls that change the account
     * default it to true.
     */
    suspend fun getAuthInfo(showError: Boolean = false): Result<BindModel> =
        setSubscribeResult(api.authInfo(), showError)

    suspend fun getUserInfo(showError: Boolean = false): Result<UserInfoModel> =
        setSubscribeResult(api.userInfo(), showError)

    suspend fun getMemberInfo(showError: Boolean = false): Result<MemberModel> =
        setSubscribeResult(api.userStatus(), showError)

}
