package account.login2

import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.netV2.ServerV2API

/**
 * 登录模块
 *           第三方登录
 *           微信、微信公众号、小米、华为、QQ 登录
 *           邮箱登录
 *           含谷歌、facebook 登录
 *           手机登录
 */
object LoginRepository: BaseRequest() {


    @JvmField
    val api = ServerV2API.getLoginApi()

    /**
     * 第三方登录
     *
     * @param openId 第三方平台用户唯一标识
     * @param accessToken 第三方平台生成的token
     * @param nickname 用户昵称
     * @param avatar 头像链接
     * @param gender 用户性别
     * @param unionId unionID
     * @param showError 是否提示错误信息 ,默认true
     */
    suspend fun loginThirdLogin(
        openId: String, accessToken: String?=null, nickname: String?=null, avatar: String?=null,
        gender: String?=null, unionId: String?=null,showError: Boolean=true
    ): Result<LoginModel> {

        // Optional values left null are forwarded as null.
        val apiO = api.thirdLogin(openId,accessToken,nickname,avatar,gender,unionId)
        return setSubscribeResult(apiO,showError)
    }

    /**
     * 微信登录
     *
     * @param code 登录成功后，第三方平台返回该参数值
     * @param openId 第三方平台用户唯一标识
     * @param unionId 第三方平台对于所有合作方该用户的唯一标识，必传
     *
     */
    suspend fun loginWechat(
        code: String, openId: String?, unionId: String,showError: Boolean=true
    ): Result<LoginModel> {
        val apiO =api.login("wechat",code,openId,unionId,null,null)
        return setSubscribeResult(apiO,showError)
    }

    /**
     * 微信公众号登录
     *
     * @param openId 第三方平台用户唯一标识

     *
     */
    suspend fun loginWechatPublic(
        openId: String, showError: Boolean=true
    ): Result<LoginModel> {

        // Arguments are positional. openId goes in the sixth slot with the four slots before it
        // null, while the other platforms pass their id in the third or fourth slot.
        val apiO = api.login("wechat_public",null,null,null,null,
            openId)

        return setSubscribeResult(apiO,showError)
    }

    /**
     *
     * 小米登录
     */
    suspend fun loginXiaomi(
        token: String, userId: String?, nickname: String,showError: Boolean=true
    ): Result<LoginModel> {
        // The fourth slot carries the nickname here, the same slot loginWechat uses for unionId.
        val apiO = api.login("xiaomi",token,userId,nickname,null,null)
        return setSubscribeResult(apiO,showError)
    }

    /**
     *
     *
     * 邮箱验证码登录
     * @param email 用户邮箱
     * @param code 验证码
     */
    suspend fun loginEmailCode(
        email: String, code: String,showError: Boolean=true
    ): Result<LoginModel> {
        val apiO = api.login("email_code",null,null,email,code,null)
        return setSubscribeResult(apiO,showError)
    }

    /**
     *
     * 邮箱登录
     * @param email 用户邮箱
     * @param password 密码
     *
     */
    suspend fun loginEmail(email: String, password: String,showError: Boolean=true): Result<LoginModel> {
        // The password goes in the sixth slot. The fifth is where loginEmailCode passes the
        // verification code, so moving it there would send the password as a code.
        val apiO= api.login("email",null,null,email,
            null, password)
        return setSubscribeResult(apiO,showError)
    }

    /**
     * facebook login
     */
    suspend fun loginFacebook(
        accessToken: String, userId: String,showError: Boolean=true
    ): Result<LoginModel> {
        // The third slot stays null and userId goes in the fourth, as in loginGoogle and loginQq.
        val apiO = api.login("facebook",accessToken,null,
            userId,null,null)
        return setSubscribeResult(apiO,showError)
    }

    /**
     * 谷歌登录
     */
    suspend fun loginGoogle(
        accessToken: String, userId: String,showError: Boolean=true
    ): Result<LoginModel> {
        val apiO = api.login("google",accessToken,null,
            userId,null,null)

        return setSubscribeResult(apiO,showError)
    }

    /**
     * 华为登录
     *
     */
    suspend fun loginHuawei(
        accessToken: String, userId: String?, nickname: String,showError: Boolean=true
    ): Result<LoginModel> {
        val apiO = api.login("huawei",accessToken,userId,
            nickname,null,null)
        return setSubscribeResult(apiO,showError)
    }


    /**
     *
     * 手机验证码登录
     * @param countryCode 国家码 默认86
     * @param mobile 电话号
     * @param code 验证码
     */
    suspend fun loginMobileCode(
        countryCode: String?="86", mobile: String, code: String,showError: Boolean=true
    ): Result<LoginModel> {
        // countryCode falls back to "86" only when the argument is omitted. An explicit null is
        // forwarded as null.
        val apiO = api.login("mobile_code",countryCode,mobile,null,
            code,null)
        return setSubscribeResult(apiO,showError)
    }

    /**
     *
     * 手机密码登录
     * @param countryCode 国家码 默认86
     * @param mobile 电话号
     * @param password 密码
     */
    suspend fun loginMobile(
        countryCode: String? = "86", mobile: String, password: String,showError: Boolean=true
    ): Result<LoginModel> {
        val apiO = api.login("mobile",countryCode,mobile,
            null, null, password)

        return setSubscribeResult(apiO,showError)
    }

    /**
     *
     * qq登录
     */
    suspend fun loginQq(
        accessToken: String, openId: String,showError: Boolean=true
    ): Result<LoginModel> {

        val apiO= api.login("qq",accessToken,null,
            openId,null,null)

        return setSubscribeResult(apiO,showError)
    }





}
