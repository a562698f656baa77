/*
 * Declares the account server's user calls as Retrofit methods that each return an RxJava
 * Observable of the parsed reply. The POSTs marked FormUrlEncoded send their fields as a form, and
 * Retrofit leaves out any field whose value is null. Because most fields default to null, a caller
 * fills in only the fields its chosen type needs.
 */
package account.api

import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.v2.BindModel
import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.moudle.v2.MemberModel
import com.ralbenex.accountservices.moudle.v2.UserInfoModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The account server's user calls: codes, login and register, password, profile, bindings,
 * deregistration and the user's state.
 */
interface AccountApi {
    /**
     * A caller passes either email or the countryCode and mobile pair, together with an optional
     * captchaKey, and the fields it leaves null are not sent.
     */
    @FormUrlEncoded
    @POST("/api/passport/sendCode")
    fun sendCode(
        @Field("type") type: String,
        @Field("email") email: String? = null,
        @Field("countryCode") countryCode: String? = null,
        @Field("mobile") mobile: String? = null,
        @Field("captchaKey") captchaKey: String? = null,
    ): Observable<BaseModel>

    /**
     * Both password and password1 must be non-null, so both fields are always sent in the form.
     */
    @FormUrlEncoded
    @POST("/api/user/modifyPwd")
    fun modifyPwd(@Field("password") password: String, @Field("password1") password1: String): Observable<BaseModel>

    /**
     * A null key or value is dropped from the form rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("/api/user/modifyUserInfo")
    fun modifyUserInfo(@Field("key") key: String?, @Field("value") value: String?): Observable<BaseModel>

    /**
     * This follows the same scheme as sendCode, adding a code or a password for the binding.
     */
    @FormUrlEncoded
    @POST("/api/user/bind")
    fun bind(
        @Field("type") type: String,
        @Field("email") email: String? = null,
        @Field("countryCode") countryCode: String? = null,
        @Field("mobile") mobile: String? = null,
        @Field("code") code: String? = null,
        @Field("password") password: String? = null,
    ): Observable<BaseModel>

    /**
     * Only the type is sent.
     */
    @FormUrlEncoded
    @POST("/api/user/unBind")
    fun unBind(@Field("type") type: String): Observable<BaseModel>

    /**
     * Unlike the other POSTs, this one returns a LoginModel instead of a BaseModel.
     */
    @FormUrlEncoded
    @POST("/api/passport/login")
    fun login(
        @Field("type") type: String,
        @Field("email") email: String? = null,
        @Field("countryCode") countryCode: String? = null,
        @Field("mobile") mobile: String? = null,
        @Field("code") code: String? = null,
        @Field("token") token: String? = null,
        @Field("account") account: String? = null,
        @Field("password") password: String? = null,
        @Field("captchaKey") captchaKey: String? = null,
        @Field("referrer") referrer: String? = null,
        @Field("extra") extra: String? = null,
    ): Observable<LoginModel>

    /**
     * This call has no FormUrlEncoded and no fields, so the POST goes out without a form body.
     */
    @POST("/api/user/deregister")
    fun deregister(): Observable<BaseModel>

    /**
     * This GET, like the two below it, takes no parameters.
     */
    @GET("/api/user/authInfo")
    fun authInfo(): Observable<BindModel>

    @GET("/api/user/userInfo")
    fun userInfo(): Observable<UserInfoModel>

    @GET("/api/vipUser/status")
    fun userStatus(): Observable<MemberModel>
}
