/*
 * Lazily builds one Retrofit instance and caches the AppConfigService created from it. The OkHttp
 * client uses 60-second timeouts, keeps cookies in memory per host and connects directly with no
 * proxy. Responses go through a scalars converter, then a lenient Gson converter. RxJava3 call
 * types are supported.
 */
package app.remoteconfig

import android.util.Log
import com.google.gson.GsonBuilder
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {

    @JvmStatic
    fun init() {
    }

    private var service: AppConfigService? = null

    @JvmStatic
    @Synchronized
    fun getService(): AppConfigService {
        if (service == null) {
            service = retrofit.create(AppConfigService::class.java)
        }
        return service!!
    }

    private fun logMessage(message: String) {
        Log.e("OkHttp", "log = $message")
    }

    var loggingInterceptor: Interceptor = HttpLoggingInterceptor { message ->
        logMessage(message)
    }.apply {
        // 设置日志输出等级
        level = HttpLoggingInterceptor.Level.BODY
    }

    private class CookieStore : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Each response replaces all cookies stored for that host; requests to a host with
            // none get an empty list.
            cookieStore[url.host] = cookies // 保存 Cookies
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val cookies = cookieStore[url.host] // 获取并发送 Cookies
            return cookies ?: ArrayList()
        }
    }

    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    /**
     * PrivacyConfig.privacyUrl is read only once, when retrofit is first accessed, so it must be
     * set before then; later changes are not picked up.
     */
    private val retrofitLazy = lazy {
        val builder = OkHttpClient().newBuilder().apply {
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            connectTimeout(60, TimeUnit.SECONDS)
            cookieJar(CookieStore())
            proxy(Proxy.NO_PROXY)
        }
        val gson = GsonBuilder()
            .setLenient() // 设置灵活模式
            .create()
        Retrofit.Builder().apply {
            baseUrl(PrivacyConfig.privacyUrl)
            client(builder.build())
            addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            // Retrofit tries converters in order, so String and primitive bodies are handled as
            // plain text before Gson sees them.
            addConverterFactory(ScalarsConverterFactory.create())
            addConverterFactory(GsonConverterFactory.create(gson))
        }.build()
    }
    val retrofit: Retrofit by retrofitLazy


}
