package account.login2

import account.api.AccountApi
import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.netV2.ServerV2API

/**
 * 认证服务请求，所有关于用户、账号的登录都在这里
 *
 */
object LoginService : BaseRequest() {
    private val api: AccountApi = ServerV2API.getLoginApi()
    suspend fun loginByEmailCode(
        email: String,
        code: String?=null,
        inviteCode: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        // api.login takes fourteen positional arguments, so every value must stay in its slot:
        // type, code, country code, mobile, email, invite code, quick mobile, account, password,
        // second code, two slots that are null in every call here, extra1, extra2.
        return setSubscribeResult(
            api.login("email_code", code, null, null, email, inviteCode, null, null, null, null, null, null, null, null,),
            hasErrorMsg
        )
    }

    suspend fun loginByMobileCode(
        countryCode: String? = "86",
        mobile: String,
        code: String?=null,
        inviteCode: String? = null,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        return setSubscribeResult(
            api.login("mobile_code", code, countryCode, mobile, null, inviteCode, null, null, null, null, null, null,  null, null,),
            hasErrorMsg
        )
    }

    suspend fun loginByMobileQuick(
        mobile: String,
        hasErrorMsg: Boolean = true
    ): Result<LoginModel> {
        // Only the seventh slot is filled; no code or password is sent.
        return setSubscribeResult(
            api.login("mobile_quick",null, null,null,  null, null, mobile,  null, null, null, null,null, null, null,),
            hasErrorMsg
        )
    }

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
            api.login(loginType,null,null, null, null, null, null, account, password, code,null,null,  extra1, extra2, ),
            hasErrorMsg,
        )
    }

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

        // godid fills the second slot, where the other calls put the verification code, and email
        // fills the fifth.
        return setSubscribeResult(
            api.login(loginType,godid,null, null, email, null, null, account, password, code,null,null,  extra1, extra2, ),
            hasErrorMsg,
        )
    }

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

        // mobileCode takes the second slot and quickMobile the seventh, so one call can carry
        // code, mobile and account fields together.
        return setSubscribeResult(
            api.login(loginType,mobileCode,countryCode, mobile, null, null, quickMobile, account, password, code,null,null,  extra1, extra2, ),
            hasErrorMsg,
        )
    }
}
