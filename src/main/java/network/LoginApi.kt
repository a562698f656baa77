package network

import com.ralbenex.umeng.analytics.adstrack.net.OResult
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The maker's ad-attribution endpoints (ApiClientFactory's server): each takes a channel's report
 * as a JSON body and answers an OResult.
 */
interface LoginApi {
    @POST("/api/adsTrack/huawei")
    fun huaweiAdsTrack(@Body body: RequestBody): Observable<OResult>

    @POST("/api/adsTrack/vivo")
    fun vivoAdsTrack(@Body body: RequestBody): Observable<OResult>
}
