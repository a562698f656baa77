/*
 * Builds account login requests on one shared AccountApi and hands each response to
 * setSubscribeResult from BaseRequest, which returns it as a Result<LoginModel>. Each method fixes
 * or passes a login type string and maps its own parameters onto named fields of api.login,
 * leaving the other fields at their defaults. The hasErrorMsg flag is passed straight through to
 * setSubscribeResult. All methods are suspend functions, so callers must run them inside a
 * coroutine.
 */
package account.login2

import account.api.AccountApi
import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.netV2.ServerV2API

/**
 * 认证服务请求，所有关于用户、账号的登录都在这里
 *
 */
object LoginService : BaseRequest() {
    /**
     * Resolved once, when the object is first initialized, and reused by every login method.
     */
    private val api: AccountApi = ServerV2API.getAccountApi()
    suspend fun loginByEmailCode(
        email: String,
        code: String?=null,
        inviteCode: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        // api.login takes the login fields by name: the invite code goes as the referrer, the
        // quick-login token as the token, a second code as the captcha key, extra1 as the extra.
        return setSubscribeResult(
            api.login(type = "email_code", code = code, email = email, referrer = inviteCode),
            hasErrorMsg
        )
    }

    /**
     * countryCode defaults to "86" and is sent as given, so a caller passing null sends null.
     */
    suspend fun loginByMobileCode(
        countryCode: String? = "86",
        mobile: String,
        code: String?=null,
        inviteCode: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        return setSubscribeResult(
            api.login(type = "mobile_code", code = code, countryCode = countryCode, mobile = mobile, referrer = inviteCode),
            hasErrorMsg
        )
    }

    /**
     * The mobile argument travels in the token field, not the mobile field, and no code or
     * referrer is sent.
     */
    suspend fun loginByMobileQuick(
        mobile: String,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        return setSubscribeResult(
            api.login(type = "mobile_quick", token = mobile),
            hasErrorMsg
        )
    }

    /**
     * loginType is sent unchanged as the request type; code goes as captchaKey and extra1 as
     * extra.
     */
    suspend fun loginByAccount(
        loginType: String,
        account: String,
        password: String,
        code: String,
        extra1: String? = null,
        extra2: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {

        return setSubscribeResult(
            api.login(type = loginType, account = account, password = password, captchaKey = code, extra = extra1),
            hasErrorMsg,
        )
    }

    /**
     * godid fills the code field while code still fills captchaKey, so one request can carry both
     * values.
     */
    suspend fun loginByAccount2(
        loginType: String,
        account: String,
        password: String,
        code: String,
        extra1: String? = null,
        extra2: String? = null,
        godid: String,
        email: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {

        return setSubscribeResult(
            api.login(type = loginType, code = godid, email = email, account = account, password = password, captchaKey = code, extra = extra1),
            hasErrorMsg,
        )
    }

    /**
     * Mixes account fields with mobile fields: mobileCode goes as code, quickMobile as token, and
     * countryCode again defaults to "86".
     */
    suspend fun loginByAccount3(
        loginType: String,
        account: String,
        password: String,
        code: String,
        extra1: String? = null,
        extra2: String? = null,
        mobileCode: String? = null,
        countryCode: String? = "86",
        mobile: String? = null,
        quickMobile: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {

        return setSubscribeResult(
            api.login(type = loginType, code = mobileCode, countryCode = countryCode, mobile = mobile, token = quickMobile, account = account, password = password, captchaKey = code, extra = extra1),
            hasErrorMsg,
        )
    }
}
