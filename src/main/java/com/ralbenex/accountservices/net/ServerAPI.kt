/*
 * Builds one shared Retrofit client for the account services and hands out cached API interfaces
 * created from it. Every request passes through an interceptor that folds its form fields or query
 * parameters, plus a millisecond timestamp, into one encrypted encData value and adds the common
 * headers. Responses are read by a lenient Gson that turns StringDataModel into code, msg and raw
 * data text. Cookies are kept in memory, per host. The client is built on first use of retrofit,
 * so extraInterceptor must be set before any service getter runs.
 */
package com.ralbenex.accountservices.net

import analytics.Analytics
import api.ApiService
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.network.gson.GsonConverterFactory2
import app.account2.AccountDataFacade
import java.lang.reflect.Type
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.security.DesCipher
import app.security.UrlParams
import app.server.ServerConfig

object ServerAPI {
  /**
   * Shared by every ServerCookieJar instance; it is a concurrent map because OkHttp reads and
   * saves cookies from the threads that run calls.
   */
  private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

  val buriedPoint: BuriedPoint
    get() = buriedPointLazy.value
  /**
   * Created on first access; addCommonHeaders uses it to report header errors.
   */
  private val buriedPointLazy: Lazy<BuriedPoint> =
      lazy {
            Analytics.getBuriedPoint(
                "account_services",
                null
            )
      }

  val retrofit: Retrofit
    get() = retrofitLazy.value
  /**
   * Kotlin's default lazy is synchronized, so concurrent first callers still get a client built
   * only once.
   */
  private val retrofitLazy: Lazy<Retrofit> =
    lazy {
      //创建Retrofit对象
      val client = OkHttpClient().newBuilder()
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .cookieJar(ServerCookieJar())
        .addInterceptor(createRequestInterceptor())
        .proxy(Proxy.NO_PROXY)
        .apply {
          // The extra interceptor is read once, when the client is built, and only if isEnabled is
          // set, so later changes to extraInterceptor do not reach this client. It is added after
          // the request interceptor, so it sees the encrypted request with its headers.
          if (AccountConfig.peekInstance().isEnabled) {
            val extraInterceptor = extraInterceptor
            if (extraInterceptor != null) addInterceptor(extraInterceptor)
          }
        }
        .build()

      // registerTypeAdapter matches StringDataModel itself, not subclasses such as UserInfoModel,
      // which Gson still maps by reflection.
      val gson =
        GsonBuilder()
          .setLenient()
          .registerTypeAdapter(StringDataModel::class.java, StringDataType())
          .create()

      Retrofit.Builder()
        .baseUrl(ServerConfig.baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory2.create(gson))
        .build()
    }

  // Replaces request parameters with a single encrypted "encData" field and adds the common headers
  fun createRequestInterceptor(): Interceptor = Interceptor { chain ->
    val originalRequest = chain.request()
    // Only POST is checked; every other method takes the query branch and is rebuilt as a GET.
    val method = originalRequest.method
    var newRequest = originalRequest
    val isPost = method == "POST"
    if (isPost) {
      val body = originalRequest.body
      // Only a non-empty FormBody is encrypted; an empty form or any other body type is passed on
      // unchanged apart from the added headers.
      if (body is FormBody) {
        val hasBody = body.size > 0
        if (hasBody) {
          val newBodyBuilder = FormBody.Builder()
          val jsonObject = JsonObject()
          // Names and values are copied in their form-encoded form, so the JSON holds the encoded
          // text rather than the decoded value.
          for (index in 0 until body.size) {
            val name = body.encodedName(index)
            val value = body.encodedValue(index)
            jsonObject.addProperty(name, value)
          }
          // Added after the fields, so it overwrites any form field that is also named timestamp.
          jsonObject.addProperty("timestamp", System.currentTimeMillis())
          try {
            // The new body holds only encData, for example name=a&age=3 becomes encData carrying
            // the cipher text of {"name":"a","age":"3","timestamp":...}, with every value as a
            // string.
            val encryptcontent = DesCipher.encrypt(jsonObject.toString()) // 加密内容
            if (encryptcontent != null) {
              newBodyBuilder.add("encData", encryptcontent)
            }
            // Receives the unencrypted JSON, timestamp included; it is skipped when encrypt
            // throws.
            dataCallback?.invoke(jsonObject)
          } catch (e: Exception) {
            e.printStackTrace()
          }

          val newRequestBuilder = originalRequest.newBuilder()
            .post(newBodyBuilder.build())
          // Headers are added on the new builder, so they go out together with the replaced body.
          addCommonHeaders(newRequestBuilder)
          newRequest = newRequestBuilder.build()
        } else {
          newRequest = originalRequest.newBuilder()
            .also { requestBuilder -> addCommonHeaders(requestBuilder) }
            .method("POST", originalRequest.body)
            .build()
        }
      }else{
        newRequest = originalRequest.newBuilder()
          .also { requestBuilder -> addCommonHeaders(requestBuilder) }
          .method("POST", originalRequest.body)
          .build()
      }
    } else {
      val url = originalRequest.url.toString()
      val queryParams = UrlParams.parseQueryParams(url)
      var newUrl = url
      // Without query parameters the URL is kept as it is, but the request is still rebuilt as a
      // GET with the headers.
      if (queryParams.isNotEmpty()) {
        val jsonObject = JsonObject()
        for (key in queryParams.keys) {
          jsonObject.addProperty(key, queryParams[key])
        }
        jsonObject.addProperty("timestamp", System.currentTimeMillis())
        try {
          val content = jsonObject.toString()
          val encryptcontent = DesCipher.encrypt(content) // 加密内容

          // Only the text before the first "?" is kept, so a URL ending in /user/info?id=7&x=1
          // becomes /user/info?encData= followed by the cipher text.
          val urlTokens = url.split("\\?".toRegex()).toTypedArray()

          newUrl = String.format("%s?encData=%s", *arrayOf(urlTokens[0], encryptcontent))
          dataCallback?.invoke(jsonObject)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      // get() drops any body the original request had.
      newRequest = run {
          originalRequest.newBuilder()
            .url(newUrl)
            .get()
        }
        .also { requestBuilder ->  addCommonHeaders(requestBuilder)}
        .build()
    }
    chain.proceed(newRequest)
  }

  /**
   * The header groups sit in nested try blocks. A failure in the first chain of four headers skips
   * every later header. A device or channel value that OkHttp's addHeader rejects is reported
   * through buriedPoint, and the other headers are still added.
   */
  fun addCommonHeaders(newRequestBuilder: Request.Builder) {
    try {
      // The value is "cn" when isChineseRegion is true, otherwise "en".
      newRequestBuilder
        .addHeader("language", if (AccountConfig.peekInstance().isChineseRegion) "cn" else "en")
        .addHeader("appId", AccountConfig.peekInstance().appId)
        .addHeader("clientId", AccountConfig.peekInstance().instanceId)
        .addHeader(
          "osVersion",
          android.os.Build.VERSION.SDK_INT
            .toString()
        )
      val dm = AccountDataFacade.deviceModel
      if (dm != null) {
        try {
          newRequestBuilder.addHeader("clientModel", dm)
        } catch (e: Exception) {
          e.printStackTrace()
          buriedPoint.trackParams("addHeader-err", "dm:" + dm + "  err:" + e.message).flush()
        }
      }
      try {
        // The mac, androidID and aaid headers are sent only when isDeviceIdDisabled is false, and
        // each is left out when its value is null.
        if (!AccountConfig.peekInstance().appInfo.isDeviceIdDisabled) {
          val mac = AccountDataFacade.macAddress
          if (mac != null) {
            try {
              newRequestBuilder.addHeader("mac", mac)
            } catch (e: Exception) {
              e.printStackTrace()
              buriedPoint.trackParams("addHeader-err", "m:" + mac + "  err:" + e.message).flush()
            }
          }
          val androidID = AccountDataFacade.androidID
          if (androidID != null) {
            try {
              // The androidID value is reported to buriedPoint before the header is added, on
              // every request that carries it.
              buriedPoint.trackParams("addHeader", "aid:$androidID").flush()
              newRequestBuilder.addHeader("androidID", androidID)
            } catch (e: Exception) {
              e.printStackTrace()
              buriedPoint.trackParams("addHeader-err", "aid:" + androidID + "  err:" + e.message).flush()
            }
          }
          val oaid = AccountDataFacade.oaid
          if (oaid != null) {
            try {
              newRequestBuilder.addHeader("aaid", oaid)
            } catch (e: Exception) {
              e.printStackTrace()
              buriedPoint.trackParams("addHeader-err", "aaid:" + oaid + "  err:" + e.message).flush()
            }
          }
        }
        try {
          val channel = AccountConfig.peekInstance().appInfo.channel
          // A null channel is sent as "unknown".
          newRequestBuilder.addHeader("channel", channel ?: "unknown")
        } catch (e: Exception) {
          e.printStackTrace()
          buriedPoint.trackParams("addHeader-err", "channel err:" + e.message).flush()
        }
      } catch (e: Exception) {
        e.printStackTrace()
        buriedPoint.trackParams("addHeader-err", "err:" + e.message).flush()
      }
    } catch (e: Exception) {
      e.printStackTrace()
      buriedPoint.trackParams("addHeader-err", "err:" + e.message).flush()
    }
  }

  /**
   * Has the same effect as assigning extraInterceptor, and only counts if called before retrofit
   * is first built.
   */
  fun setExtraInterceptorOverride(eInterceptor: Interceptor?) {
    extraInterceptor = eInterceptor
  }
  var extraInterceptor: Interceptor? = null

  /**
   * Called on the interceptor's thread with the plain JsonObject of each request whose parameters
   * were encrypted.
   */
  var dataCallback: ((Any)->Unit)? = null

  /**
   * The getters are synchronized on the object, so each interface is created at most once and then
   * reused.
   */
  private var apiService: ApiService? = null
  @JvmStatic
  @Synchronized
  fun getApiService(): ApiService {
    // The first call of any getter triggers building retrofit.
    if (apiService == null) apiService = retrofit.create(ApiService::class.java)

    return apiService!!
  }

  @JvmStatic
  @Synchronized
  fun getAccountService(): ApiService.AccountService {
    if (accountService == null) accountService = retrofit.create(ApiService.AccountService::class.java)

    return accountService!!
  }

  @JvmStatic
  @Synchronized
  fun getUserService(): ApiService.UserService {
    if (userService == null) userService = retrofit.create(ApiService.UserService::class.java)

    return userService!!
  }

  @JvmStatic
  @Synchronized
  fun getThirdService(): ApiService.ThirdService {
    if (thirdService == null) thirdService = retrofit.create(ApiService.ThirdService::class.java)

    return thirdService!!
  }

  /**
   * These caches back getAccountService, getUserService and getThirdService and are written only
   * under the object's lock.
   */
  private var accountService: ApiService.AccountService? = null

  private var userService: ApiService.UserService? = null

  private var thirdService: ApiService.ThirdService? = null

  /**
   * Leaves data unparsed as JSON text, so the caller decides how to read it.
   */
  class StringDataType : JsonDeserializer<StringDataModel> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StringDataModel {
      if (json.isJsonObject) {
        val jsonObject = json.asJsonObject
        // A missing "code" or "msg" field makes these lines throw, which fails the parse rather
        // than falling back to a default.
        val code = jsonObject["code"].asInt
        val msg = jsonObject["msg"].asString
        val data: JsonElement? = jsonObject.get("data")
        // For {"code":0,"msg":"ok","data":{"id":1}}, dataStr is {"id":1}; a missing data field and
        // a JSON null both give the string "null".
        val dataStr = data.toString()

        val model = StringDataModel(0)
        model.code = code
        model.msg = msg
        model.dataStr = dataStr

        return model
      } else {
        // An array or primitive response gives a StringDataModel(0) with code, msg and dataStr
        // left unset.
        return StringDataModel(0)
      }
    }
  }
  class ServerCookieJar : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
      // The lookup is by exact host, so cookies saved for one host are not sent to its subdomains,
      // and no expiry check is made on load.
      val list = cookieStore[url.host]
      return list ?: ArrayList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
      // Each save replaces the host's whole list instead of merging it, so cookies missing from
      // the latest response are dropped.
      cookieStore[url.host] = cookies
    }
  }
}
