package account.api

import com.ralbenex.accountservices.moudle.BaseModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Verification codes: by email, by text message, for the carrier's one-key number, and the general
 * form (target, channel, value).
 */
interface AuthApi {
    @FormUrlEncoded
    @POST("/api/auth/sendCode")
    fun sendCode(
        @Field("type") type: String,
        @Field("email") email: String? = null,
        @Field("countryCode") countryCode: String? = null,
        @Field("mobile") mobile: String? = null,
        @Field("quickMobile") quickMobile: String? = null,
        @Field("bizType") bizType: String? = null,
        @Field("ref") ref: String? = null,
        @Field("target") target: String? = null,
        @Field("channel") channel: String? = null,
        @Field("value") value: String? = null,
        @Field("desc") desc: String? = null,
        @Field("ext") ext: String? = null,
    ): Observable<BaseModel>
}
