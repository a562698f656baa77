/*
 * Describes the passport endpoints as Retrofit calls returning RxJava Observables: a form-encoded
 * third-party login, a form-encoded local login and three QR-code calls. The static helpers
 * thirdLoginDefault and loginDefault, also reachable through LoginApiDefaults, take every argument
 * plus a bit mask and forward to the real call with masked arguments replaced by null. Retrofit
 * leaves null form fields out of the request body, so a masked argument is simply not sent.
 */
package account.api;

import com.ralbenex.accountservices.moudle.v2.LoginModel;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    // Default-argument helpers: a set bit in mask makes that argument null.
    static Observable thirdLoginDefault(LoginApi loginApi, String type, String openId, String unionId, String accessToken, String thirdCode, String qrUuid, int mask, Object marker) {
        // A non-null marker throws before any request is built, so callers must pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: thirdLogin");
        }
        // Bit 0x1 is never tested, so type is always sent; bits 0x2 to 0x20 null openId, unionId,
        // accessToken, thirdCode and qrUuid in that order. Example: mask 0x0A (2 and 8) drops
        // openId and accessToken and keeps the rest.
        return loginApi.thirdLogin(type, (mask & 2) != 0 ? null : openId, (mask & 4) != 0 ? null : unionId, (mask & 8) != 0 ? null : accessToken, (mask & 0x10) != 0 ? null : thirdCode, (mask & 0x20) != 0 ? null : qrUuid);
    }

    static Observable loginDefault(LoginApi loginApi, String type, String mobileCode, String mobile, String email, String code, String password, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: login");
        }
        // Same scheme for the local login: mobileCode 0x2, mobile 0x4, email 0x8, code 0x10,
        // password 0x20. Example: mask 0x1E leaves only type and password.
        return loginApi.login(type, (mask & 2) != 0 ? null : mobileCode, (mask & 4) != 0 ? null : mobile, (mask & 8) != 0 ? null : email, (mask & 0x10) != 0 ? null : code, (mask & 0x20) != 0 ? null : password);
    }

    /**
     * type is always sent; each of the five nullable fields is sent only when non-null.
     */
    @FormUrlEncoded
    @POST("/api/passport/thirdLogin")
    @NotNull
    Observable<LoginModel> thirdLogin(@Field("type") @NotNull String type, @Field("openId") @Nullable String openId, @Field("unionId") @Nullable String unionId, @Field("accessToken") @Nullable String accessToken, @Field("thirdCode") @Nullable String thirdCode, @Field("qrUuid") @Nullable String qrUuid);


    @FormUrlEncoded
    @POST("/api/passport/localLogin")
    @NotNull
    Observable<LoginModel> login(@Field("type") @NotNull String type, @Field("mobileCode") @Nullable String mobileCode, @Field("mobile") @Nullable String mobile, @Field("email") @Nullable String email, @Field("code") @Nullable String code, @Field("password") @Nullable String password);

    /**
     * Static entry points that forward unchanged to the interface helpers, with the same argument
     * order and mask meaning.
     */
    final class LoginApiDefaults {
        public static Observable login(LoginApi loginApi, String type, String mobileCode, String mobile, String email, String code, String password, int mask, Object marker) {
            return LoginApi.loginDefault(loginApi, type, mobileCode, mobile, email, code, password, mask, marker);
        }

        public static Observable thirdLogin(LoginApi loginApi, String type, String openId, String unionId, String accessToken, String thirdCode, String qrUuid, int mask, Object marker) {
            return LoginApi.thirdLoginDefault(loginApi, type, openId, unionId, accessToken, thirdCode, qrUuid, mask, marker);
        }
    }


    /** A new QR login code, shown for another device to scan. */
    @POST("/api/passport/qrCode")
    @NotNull
    Observable<com.ralbenex.accountservices.moudle.v2.QrCodeModel> getQrCode();

    /** Drops a QR login code. */
    @FormUrlEncoded
    @POST("/api/passport/qrCancel")
    @NotNull
    Observable<com.ralbenex.accountservices.moudle.BaseModel> qrCancel(@Field("code") @NotNull String code);

    /** Marks a QR login code as scanned. */
    @FormUrlEncoded
    @POST("/api/passport/qrStatus")
    @NotNull
    Observable<com.ralbenex.accountservices.moudle.BaseModel> updateQrCodeStatus(@Field("code") @NotNull String code);
}
