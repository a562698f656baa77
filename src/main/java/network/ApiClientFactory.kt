/*
 * Builds the Retrofit LoginApi used for network calls. Each createApi call creates a fresh OkHttp
 * client with 60-second timeouts and a direct connection, a lenient Gson, two call adapter
 * factories and the custom Gson converter.
 */
package network

import calladapter.CallAdapterProvider
import com.google.gson.GsonBuilder
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

object ApiClientFactory {
    const val BASE_URL = "https://api.service.example"

    /**
     * Nothing is cached, so every call gets its own client and connection pool.
     */
    fun createApi(): LoginApi {
        // 核心：创建OkHttpClient，强制不使用代理
        val okHttpClient = OkHttpClient().newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            // 关键方法：设置为NO_PROXY，强制直连，忽略系统代理
            .proxy(Proxy.NO_PROXY)
            .build()

        // Lenient parsing accepts JSON that is not strictly well formed.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        // A system property can override the base URL; BASE_URL applies when it is unset. Retrofit
        // tries the call adapter factories in the order they are added, so RxJava3 types are
        // matched before CallAdapterProvider.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("pettranslator.attribution.url", BASE_URL))
            .client(okHttpClient) // 使用上面配置好的、禁用代理的client
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(CallAdapterProvider.create())
            .addConverterFactory(GsonConverterFactory2.createFactory(gson))
            .build()

        return retrofit.create(LoginApi::class.java)
    }
}
