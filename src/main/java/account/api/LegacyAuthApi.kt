package account.api

import com.ralbenex.accountservices.moudle.BaseModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The older code calls, one for email and one for text messages; modelType says what the code is for.
 */
interface LegacyAuthApi {
    @FormUrlEncoded
    @POST("/api/passport/emailCode")
    fun emailCode(
        @Field("type") type: String,
        @Field("email") email: String,
        @Field("modelType") modelType: Int,
    ): Observable<BaseModel>

    @FormUrlEncoded
    @POST("/api/passport/mobileCode")
    fun mobileCode(
        @Field("type") type: String,
        @Field("countryCode") countryCode: String?,
        @Field("mobile") mobile: String,
        @Field("modelType") modelType: Int,
    ): Observable<BaseModel>
}
