/*
 * Declares Retrofit endpoints that fetch remote app configuration as RxJava Observables, plus
 * static helpers that fill in default query values. Three GET methods share the findConfigJson
 * path and differ only in how the response is typed: a bean, a raw String, or a generic AppConfig
 * wrapper. Two POST methods query the subPageConfig and goodReputationGui paths and send their
 * arguments as URL query parameters. Callers that want defaults go through the $default helpers or
 * the matching DefaultImpls forwarders, which pass every argument through unchanged.
 */
package app.remoteconfig;

import com.ralbenex.accountservices.remote.bean.AppConfig;
import com.ralbenex.accountservices.remote.bean.AppConfigBean;
import com.ralbenex.accountservices.remote.bean.AppConfigDataBean;
import com.ralbenex.accountservices.remote.bean.RemoteBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppConfigService {
    // Default-argument helpers: each bit of the mask selects the default value of one parameter.
    static Observable findCustomAppConfigJsonStr$default(AppConfigService service, String appName, String os,
            String channel, String region, String code, int mask, Object marker) {
        // Any non-null marker is rejected with an exception; only a null marker reaches the real
        // call.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findCustomAppConfigJsonStr");
        }
        // Only bits 0x2, 0x8 and 0x10 are checked, so appName and channel always pass through as
        // given. For example, mask 0x1A (2|8|0x10) turns the call into (appName, "android",
        // channel, "domestic", null).
        return service.findCustomAppConfigJsonStr(appName, (mask & 2) != 0 ? "android" : os, channel,
                (mask & 8) != 0 ? "domestic" : region, (mask & 0x10) != 0 ? null : code);
    }

    static Observable findCustomAppConfigJson$default(AppConfigService service, String appName, String os,
            String channel, String region, String code, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findCustomAppConfigJson");
        }
        // Uses the same substitution as the String variant. Mask 0x2 alone forces os to "android"
        // and keeps the caller's region and code.
        return service.findCustomAppConfigJson(appName, (mask & 2) != 0 ? "android" : os, channel,
                (mask & 8) != 0 ? "domestic" : region, (mask & 0x10) != 0 ? null : code);
    }

    static Observable findAppConfigJson$default(AppConfigService service, String appName, String os,
            String channel, String region, String code, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: findAppConfigJson");
        }
        // Uses the same substitution again. Mask 0x10 alone sends a null code, which Retrofit
        // omits from the query string.
        return service.findAppConfigJson(appName, (mask & 2) != 0 ? "android" : os, channel,
                (mask & 8) != 0 ? "domestic" : region, (mask & 0x10) != 0 ? null : code);
    }

    static Observable queryConfig$default(AppConfigService service, String appName, String field, int mask,
            Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryConfig");
        }
        // Only bit 0x2 matters here. Mask 2 replaces field with "huawei", while mask 0 or 1 passes
        // field through.
        return service.queryConfig(appName, (mask & 2) != 0 ? "huawei" : field);
    }

    static Observable queryGoodReputation$default(AppConfigService service, String appName, String os, int mask,
            Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryGoodReputation");
        }
        // Only bit 0x2 matters here. Mask 2 sends os as "android", and any other mask passes the
        // caller's os.
        return service.queryGoodReputation(appName, (mask & 2) != 0 ? "android" : os);
    }

    /**
     * The response is turned into AppConfigBean by whichever converter the Retrofit instance was
     * built with.
     */
    @GET("/appConfig/json/findConfigJson")
    @NotNull Observable<AppConfigBean> findAppConfigJson(
            @Query("appName") @NotNull String appName, @Query("os") @NotNull String os,
            @Query("channel") @NotNull String channel, @Query("region") @NotNull String region,
            @Query("code") @Nullable String code
    );

    /**
     * This method shares its path with the bean variant. Returning a String needs a converter on
     * the Retrofit instance that can produce String.
     */
    @GET("/appConfig/json/findConfigJson")
    @NotNull Observable<String> findCustomAppConfigJsonStr(
            @Query("appName") @NotNull String appName,
            @Query("os") @NotNull String os, @Query("channel") @NotNull String channel,
            @Query("region") @NotNull String region,
            @Query("code") @Nullable String code
    );

    /**
     * This method also shares the findConfigJson path. Only the declared result type differs from
     * the two methods above.
     */
    @GET("/appConfig/json/findConfigJson")
    @NotNull <T extends AppConfigDataBean> Observable<AppConfig<T>> findCustomAppConfigJson(
            @Query("appName") @NotNull String appName,
            @Query("os") @NotNull String os, @Query("channel") @NotNull String channel,
            @Query("region") @NotNull String region,
            @Query("code") @Nullable String code
    );

    @POST("/subPageConfig/findJson")
    @NotNull Observable<RemoteBean> queryConfig(
            @Query("appName") @NotNull String appName,
            @Query("field") @NotNull String field
    );

    /**
     * ResponseBody hands back the raw response, which the subscriber must read and close.
     */
    @POST("/goodReputationGui/findJson")
    @NotNull Observable<ResponseBody> queryGoodReputation(
            @Query("appName") @NotNull String appName,
            @Query("os") @NotNull String os
    );

    /**
     * Each forwarder passes every argument to the matching interface helper, marker included, so
     * the marker check still runs there.
     */
    final class DefaultImpls {
        public static Observable findAppConfigJson$default(AppConfigService service, String appName, String os,
                String channel, String region, String code, int mask, Object marker) {
            return AppConfigService.findAppConfigJson$default(service, appName, os, channel, region, code, mask, marker);
        }

        public static Observable findCustomAppConfigJson$default(AppConfigService service, String appName, String os,
                String channel, String region, String code, int mask, Object marker) {
            return AppConfigService.findCustomAppConfigJson$default(service, appName, os, channel, region, code, mask,
                    marker);
        }

        public static Observable findCustomAppConfigJsonStr$default(AppConfigService service, String appName,
                String os, String channel, String region, String code, int mask, Object marker) {
            return AppConfigService.findCustomAppConfigJsonStr$default(service, appName, os, channel, region, code,
                    mask, marker);
        }

        public static Observable queryConfig$default(AppConfigService service, String appName, String field,
                int mask, Object marker) {
            return AppConfigService.queryConfig$default(service, appName, field, mask, marker);
        }

        public static Observable queryGoodReputation$default(AppConfigService service, String appName, String os,
                int mask, Object marker) {
            return AppConfigService.queryGoodReputation$default(service, appName, os, mask, marker);
        }
    }

}
