/*
 * Hands out one shared Retrofit instance, kept in retrofit, for a base URL. On first use it builds
 * the instance with an OkHttp client, Gson conversion and RxJava 3 adapters. A later call with a
 * different base URL derives a copy through newBuilder and stores it, so the first client and
 * factories carry over.
 */
package app.server

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.net.ServerAPI
import okhttp3.OkHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitProvider {

    @JvmField
    var retrofit: Retrofit? = null

    fun retrofitFor(baseUrl: String): Retrofit {


        // toHttpUrl throws IllegalArgumentException for a malformed URL before the cached instance
        // is read or replaced.
        val httpBaseUrl = baseUrl.toHttpUrl()

        // Reuse the cached instance, rebuilding it only when the base URL differs
        val existingRetrofit = retrofit?.run {
            var objRetrofit = this
            if (this.baseUrl() != httpBaseUrl) {
                objRetrofit = this.newBuilder().baseUrl(httpBaseUrl).build()
            }
            objRetrofit
        }
        if (existingRetrofit != null) {
            retrofit = existingRetrofit
            return existingRetrofit
        }


        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // The interceptor is decided only when building from scratch. Base URL changes reuse that
        // client, so changing isEnabled later has no effect until retrofit is set to null.
        if (AccountConfig.peekInstance().isEnabled) {
            val interceptor = ServerAPI.extraInterceptor
            if (interceptor != null) {
                builder.addInterceptor(interceptor)
            }
        }


        val newRetrofit = Retrofit.Builder()
            .baseUrl(httpBaseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        retrofit = newRetrofit
        return newRetrofit

    }


}
