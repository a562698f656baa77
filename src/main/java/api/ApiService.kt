package api

import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.CheckAppInfoModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The v1 account server's Retrofit service (ServerAPI builds it) and its account, user and
 * third-party parts.
 */
interface ApiService {
    /** The newest version the server offers this channel, and whether updating is due or forced. */
    @GET("/api/app/checkAppUpdate")
    fun checkAppUpdate(@Query("channel") channel: String): Observable<CheckAppInfoModel>

    @POST("/api/passport/sendEmailCode")
    @FormUrlEncoded
    fun getEmailVerificationCode(@Field("email") email: String): Observable<BaseModel>

    @POST("/api/passport/sendMobileCode")
    @FormUrlEncoded
    fun getMobileVerificationCode(
        @Field("mobileCode") mobileCode: String,
        @Field("mobile") mobile: String,
        @Field("type") type: String,
    ): Observable<BaseModel>

    interface AccountService

    interface UserService

    interface ThirdService
}
