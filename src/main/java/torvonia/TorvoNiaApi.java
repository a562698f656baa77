/*
 * Declares Retrofit calls to a member and subscription backend, each a POST whose response arrives
 * as an RxJava Observable of BaseModel. Most calls send form-encoded fields; hwInit sends a
 * prebuilt request body instead. The static hwSubsBind helper and DefaultImpls let callers drop
 * accountFlag by passing a bitmask, after which the request goes through the plain hwSubsBind
 * declaration.
 */
package torvonia;

import com.ralbenex.accountservices.moudle.BaseModel;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TorvoNiaApi {
    /**
     * The two unSubWithHW overloads post to different paths; the second also sends the purchase
     * token.
     */
    @POST("/vip/hwSubsStop")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> unSubWithHW(@Field("subscriptionId") @NotNull String subscriptionId);

    @POST("/vip/hwSubsStop2")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> unSubWithHW(@Field("subscriptionId") @NotNull String subscriptionId, @Field("purchaseToken") @NotNull String purchaseToken);

    /**
     * No FormUrlEncoded here: the RequestBody is sent as given, with its own content type.
     */
    @POST("/api/member/hwInit")
    @NotNull
    Observable<BaseModel> hwInit(@Body @NotNull RequestBody body);

    @POST("/api/member/hwOrderConfirm")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> orderConfirmWithHW(@Field("purchaseToken") @NotNull String purchaseToken);

    @POST("/api/member/hwOrderVerify")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> orderVerifyWithHW(@Field("outTradeNo") @NotNull String outTradeNo, @Field("purchaseToken") @NotNull String purchaseToken, @Field("accountFlag") @NotNull String accountFlag);

    @POST("/api/member/hwSubsVerify")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> subsVerifyWithHW(@Field("outTradeNo") @NotNull String outTradeNo, @Field("subscriptionId") @NotNull String subscriptionId, @Field("purchaseToken") @NotNull String purchaseToken, @Field("accountFlag") @NotNull String accountFlag);

    // Uses "0" as accountFlag when bit 8 of the default mask is set
    static Observable hwSubsBind(TorvoNiaApi httpService, String outTradeNo, String subscriptionId, String purchaseToken, String accountFlag, int i, Object obj) {
        // Any non-null trailing argument is rejected, so callers pass null.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: hwSubsBind");
        }
        // The mask value 8 replaces accountFlag with "0": i = 8 or 9 sends "0", while i = 0 sends
        // the caller's flag unchanged.
        return httpService.hwSubsBind(outTradeNo, subscriptionId, purchaseToken, (i & 8) != 0 ? "0" : accountFlag);
    }

    @POST("/vip/hwSubsBind")
    @FormUrlEncoded
    @NotNull
    Observable<BaseModel> hwSubsBind(@Field("outTradeNo") @NotNull String outTradeNo, @Field("subscriptionId") @Nullable String subscriptionId, @Field("purchaseToken") @NotNull String purchaseToken, @Field("accountFlag") @NotNull String accountFlag);

    /**
     * Holder that forwards to the interface's static hwSubsBind, for callers that reach it through
     * this nested class.
     */
    final class DefaultImpls {
        public static Observable hwSubsBind(TorvoNiaApi httpService, String outTradeNo, String subscriptionId, String purchaseToken, String accountFlag, int i, Object obj) {
            return TorvoNiaApi.hwSubsBind(httpService, outTradeNo, subscriptionId, purchaseToken, accountFlag, i, obj);
        }
    }
}
