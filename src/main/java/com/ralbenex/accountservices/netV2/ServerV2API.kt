/*
 * Builds and caches the Retrofit service interfaces for the account backend and rewrites every
 * request they send. Each getter lazily creates its own Retrofit and OkHttpClient through
 * createRetrofit. That client's first interceptor calls rewriteRequest, which packs form POST
 * fields or GET query parameters into JSON with a timestamp, encrypts them with DesCipher and
 * sends them as one enData value. It then calls addCommonHeaders to attach app, device and token
 * headers. RefreshTokenInterceptor stores any refreshed token from a response, and later requests
 * send it back. Cookies live in one in-memory map that every client's MemoryCookieJar reads and
 * writes.
 */
package com.ralbenex.accountservices.netV2

import android.net.Uri
import android.os.Build
import account.api.AccountApi
import account.api.LegacyAuthApi
import account.api.FunctionApi
import account.api.LoginApi
import account.api.ProductApi
import account.api.AuthApi
import app.account2.AccountDataFacade
import adapter.ResponseAdapters
import app.security.DesCipher
import app.security.UrlParams
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import config.BaseUrl
import app.json.JsonConverterFactory
import analytics.Analytics
import java.io.IOException
import java.lang.reflect.Type
import java.net.Proxy
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

object ServerV2API {

    /**
     * Keyed by host name and shared by all clients, so a cookie set through one API interface is
     * sent by the others to the same host.
     */
    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    /**
     * Lenient parsing, plus StringDataType so StringDataModel responses keep their data object as
     * raw JSON text.
     */
    val gson: Gson = GsonBuilder().setLenient()
        .registerTypeAdapter(StringDataModel::class.java, StringDataType())
        .create()

    private val buriedPointLazy: Lazy<BuriedPoint> = lazy { createBuriedPoint() }
    var responseCallback: ((Any) -> Unit)? = null
        set(responseCallback) {
            // The setter wraps whatever is assigned, so the stored field is non-null even after
            // assigning null. Each call first passes toString() of the value to the current
            // logCallback, then to the assigned callback if there is one.
            field = {
                logCallback?.invoke(it.toString())
                responseCallback?.invoke(it)
            }
        }
    /**
     * Read only inside createRetrofit, so setting it after an API interface is cached does not
     * affect that interface's client.
     */
    var customInterceptor: Interceptor? = null

    var logCallback: ((String) -> Unit)? = null


    /**
     * Reads code and msg, which must be present; if either is missing, the null from get fails and
     * the exception propagates. data is kept as text only when it is a JSON object. An array,
     * primitive or JSON null makes getAsJsonObject throw, which is caught and leaves dataStr null.
     * A non-object root gives a bare StringDataModel(0).
     */
    class StringDataType : JsonDeserializer<StringDataModel> {

        override fun deserialize(
            json: JsonElement, type: Type, context: JsonDeserializationContext
        ): StringDataModel {

            if (json.isJsonObject) {
                val map = json.asJsonObject
                val code = map.get("code").asInt
                val msg = map.get("msg").asString
                val dataStr: String? = try {
                    if (map.has("data")) {
                        val data = map.getAsJsonObject("data")
                        data.toString()
                    } else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                val dataModel = StringDataModel(0)
                dataModel.code = code
                dataModel.msg = msg
                dataModel.dataStr = dataStr
                return dataModel

            } else {
                return StringDataModel(0)
            }
        }
    }


    /**
     * Each field below is filled on the first call to its getter and reused afterwards.
     */
    private var accountApi: AccountApi? = null

    private var loginApi: LoginApi? = null

    private var productApi: ProductApi? = null

    private var authApi: AuthApi? = null

    /**
     * Same interface type as productApi but a separate instance, with its own Retrofit and
     * OkHttpClient.
     */
    private var orderApi: ProductApi? = null

    private var functionApi: FunctionApi? = null

    private var legacyAuthApi: LegacyAuthApi? = null

    /**
     * Synchronized on the object so concurrent first calls create only one instance. BaseUrl and
     * customInterceptor are read once, at that first call.
     */
    @JvmStatic
    @Synchronized
    fun getAccountApi(): AccountApi {
        if (accountApi != null) return accountApi!!
        val retrofit = createRetrofit()
        accountApi = retrofit!!.create(AccountApi::class.java)
        return accountApi!!
    }

    @JvmStatic
    @Synchronized
    fun getFunctionApi(): FunctionApi {
        if (functionApi != null) return functionApi!!
        val retrofit = createRetrofit()
        functionApi = retrofit!!.create(FunctionApi::class.java)
        return functionApi!!
    }

    @JvmStatic
    @Synchronized
    fun getLoginApi(): LoginApi {
        if (loginApi != null) return loginApi!!
        val retrofit = createRetrofit()
        loginApi = retrofit!!.create(LoginApi::class.java)
        return loginApi!!
    }

    @JvmStatic
    @Synchronized
    fun getProductApi(): ProductApi {
        if (productApi != null) return productApi!!
        val retrofit = createRetrofit()
        productApi = retrofit!!.create(ProductApi::class.java)
        return productApi!!
    }

    @JvmStatic
    @Synchronized
    fun getAuthApi(): AuthApi {
        if (authApi != null) return authApi!!
        val retrofit = createRetrofit()
        authApi = retrofit!!.create(AuthApi::class.java)
        return authApi!!
    }

    @JvmStatic
    @Synchronized
    fun getOrderApi(): ProductApi {
        if (orderApi != null) return orderApi!!
        val retrofit = createRetrofit()
        orderApi = retrofit!!.create(ProductApi::class.java)
        return orderApi!!
    }

    @JvmStatic
    @Synchronized
    fun getLegacyAuthApi(): LegacyAuthApi {
        if (legacyAuthApi != null) return legacyAuthApi!!
        val retrofit = createRetrofit()
        legacyAuthApi = retrofit!!.create(LegacyAuthApi::class.java)
        return legacyAuthApi!!
    }

    /**
     * Returns the live map rather than a copy; writes through it change what every MemoryCookieJar
     * sends.
     */
    @JvmStatic
    fun getCookieStore(): MutableMap<String, List<Cookie>> {
        return cookieStore
    }

    /**
     * 加密请求参数并添加公共请求头
     */
    fun rewriteRequest(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val method = request.method
        val newRequest: Request
        // Only the exact string "POST" takes this branch. Every other method, such as PUT or
        // DELETE, is rebuilt as a GET by the else branch.
        if (method == "POST") {
            val body = request.body
            if ((body is FormBody) && body.size > 0) {
                val formBuilder: FormBody.Builder = FormBody.Builder()
                // Stays an empty body if encryption returns null or throws, and the request is
                // still sent.
                var newBody = "".toRequestBody()
                val jsonObject = JsonObject()
                for (i in 0 until body.size) {
                    // encodedName and encodedValue keep the form's percent-encoding, so the JSON
                    // holds the encoded text, not the decoded values.
                    jsonObject.addProperty(body.encodedName(i), body.encodedValue(i))
                }
                // Added after the form fields, so a form field named timestamp is overwritten by
                // addProperty.
                jsonObject.addProperty("timestamp", System.currentTimeMillis())

                try {
                    val enData = DesCipher.encrypt(jsonObject.toString())
                    if (enData != null) {
                        // No media type is set on the body; the Content-Type header comes from
                        // addCommonHeaders.
                        newBody = "{\"enData\":\"$enData\"}".toRequestBody()
                    }

                    // The callback gets a newline, then the unencrypted JSON, before the request
                    // goes out; an exception from it skips nothing but its own output.
                    responseCallback?.invoke("\n")
                    responseCallback?.invoke(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val newRequestBuilder: Request.Builder = request.newBuilder().post(newBody)
                addCommonHeaders(newRequestBuilder)
                newRequest = newRequestBuilder.build()
            } else {
                // An empty form or a non-form body is passed through unchanged; only the common
                // headers are added.
                val newRequestBuilder: Request.Builder = request.newBuilder()
                addCommonHeaders(newRequestBuilder)
                newRequest = newRequestBuilder.method("POST", request.body).build()
            }
        } else {
            // 对请求Url进行加密
            var reqUrl = request.url.toString()
            // With no query parameters the URL is kept as is and no timestamp is added.
            val urlParams: Map<String, Any> = UrlParams.parseQueryParams(reqUrl)
            val jsonObject = JsonObject()
            if (urlParams.isNotEmpty()) {
                for ((key, value) in urlParams) {
                    when (value) {
                        is String -> jsonObject.addProperty(key, value)
                        is JsonArray -> jsonObject.add(key, value)
                        else -> jsonObject.addProperty(key, value.toString())
                    }
                }
                jsonObject.addProperty("timestamp", System.currentTimeMillis())
                try {
                    val enData2 = DesCipher.encrypt(jsonObject.toString())
                    reqUrl = String.format("%s?enData=%s", Regex("\\?").split(reqUrl, 0).toTypedArray()[0], Uri.encode(enData2))
                    try {
                        responseCallback?.invoke(jsonObject)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            }
            // get() forces the method to GET and drops any body.
            val newRequestBuilder2: Request.Builder = request.newBuilder().url(reqUrl).get()
            addCommonHeaders(newRequestBuilder2)
            newRequest = newRequestBuilder2.build()
        }
        return chain.proceed(newRequest)
    }


    fun createInterceptor(): Interceptor {
        val intercept: Interceptor = Interceptor { chain -> rewriteRequest(chain) }
        return intercept
    }

    /**
     * Runs innermost of the three interceptors added in createRetrofit, so it sees the response
     * first. A refreshtoken header, matched case-insensitively by OkHttp, becomes the token that
     * addCommonHeaders sends on later requests.
     */
    class RefreshTokenInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())

            val token = response.headers["refreshtoken"]
            if (token != null) {
                AccountDataFacade.setToken(token)
            }
            return response
        }
    }

    /**
     * Builds a fresh OkHttpClient on each call. Interceptors run in the order added:
     * rewriteRequest, then customInterceptor only when AccountConfig is enabled, then
     * RefreshTokenInterceptor. A custom interceptor therefore sees the encrypted request with its
     * headers. The result is never null despite the nullable type.
     */
    fun createRetrofit(): Retrofit? {
        val builder = OkHttpClient().newBuilder()
        val timeout = 60
        builder.readTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
        builder.cookieJar(MemoryCookieJar())
        builder.addInterceptor(this.createInterceptor())
        // Connects directly, ignoring any system proxy setting.
        builder.proxy(Proxy.NO_PROXY)

        if (AccountConfig.peekInstance().isEnabled) {
            customInterceptor?.let {
                builder.addInterceptor(it)
            }
        }
        builder.addInterceptor(RefreshTokenInterceptor())
        val retrofit: Retrofit = Retrofit.Builder().baseUrl(BaseUrl.get()).client(builder.build())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).addCallAdapterFactory(ResponseAdapters.create())
            .addConverterFactory(JsonConverterFactory.create(gson))
            .build()
        return retrofit
    }

    /**
     * 添加公共请求头
     */
    fun addCommonHeaders(builder: Request.Builder) {
        // OkHttp's addHeader throws on characters it does not allow in a value. A failure caught
        // by this outer try skips all later headers but keeps the ones already added. The inner
        // tries limit a bad device model, aaid or channel to skipping only that header.
        try {
            val language = Locale.getDefault().language
            val newRequestBuilder = builder.addHeader("language", language)
                .addHeader("Content-Type", "application/json")

            newRequestBuilder
                .addHeader(
                    "appId",
                    AccountConfig.peekInstance().appId
                )
                .addHeader(
                    "clientId",
                    AccountConfig.peekInstance().instanceId
                )
                .addHeader(
                    "osVersion",
                    Build.VERSION.SDK_INT.toString()
                )
                .addHeader("system", "android")
            /**
             * 账号的token
             */
            val token = AccountDataFacade.token
            // Without a stored token the request goes out with no token header.
            if (token != null) {
                newRequestBuilder.addHeader("token", token)
            }


            val deviceModel = AccountDataFacade.deviceModel
            if (deviceModel != null) {
                try {
                    newRequestBuilder.addHeader("clientModel", deviceModel)
                } catch (throwable: Exception) {
                    throwable.printStackTrace()
                    getBuriedPoint().trackParams("addHeader-err", "dm:$deviceModel  err:${throwable.message}").flush()
                }
            }

            // 获取oaid
            val aaid = AccountDataFacade.oaid
            if (null != aaid) {
                try {
                    newRequestBuilder.addHeader("aaid", aaid)
                } catch (e: Exception) {
                    e.printStackTrace()
                    getBuriedPoint().trackParams("addHeader-err", "aaid:$aaid  err:${e.message}").flush()
                }
            }


            try {
                val appInfo = AccountConfig.peekInstance().appInfo
                val isTest = appInfo.isQqChannel()
                // The qq channel check takes priority over the configured channel; a null channel
                // is sent as "unknown".
                val channel = if (isTest) {
                    "qq"
                } else {
                    appInfo.channel ?: "unknown"
                }
                newRequestBuilder.addHeader("channel", channel)
            } catch (e: Exception) {
                e.printStackTrace()
                getBuriedPoint().trackParams("addHeader-err", "channel err:${e.message}").flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            getBuriedPoint().trackParams("addHeader-err", "err:${e.message}").flush()
        }
    }


    /**
     * The tracker is created on first use, which in this object is the first header error that is
     * reported.
     */
    fun getBuriedPoint(): BuriedPoint {
        return buriedPointLazy.value
    }

    /**
     * The tracker is fetched under the name account_services, with null passed as the second
     * argument.
     */
    fun createBuriedPoint(): BuriedPoint {
        return Analytics.getBuriedPoint("account_services", null)
    }
}
