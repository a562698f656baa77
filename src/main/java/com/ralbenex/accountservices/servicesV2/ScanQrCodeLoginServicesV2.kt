/*
 * Handles QR-code login: fetching a code, cancelling it, updating its status, and watching the
 * login result as it changes. The three request methods go through the shared login API, while
 * observeLoginStatus talks to a server-sent-events endpoint directly through a lazily built OkHttp
 * client. That stream encrypts the code with a timestamp, decrypts each incoming data line, turns
 * it into a LoginModel through parseLogin, and emits it until login succeeds or the code expires.
 * Cancelling the collector cancels the HTTP call.
 */
package com.ralbenex.accountservices.servicesV2

import android.os.Build
import account.login2.BaseRequest
import app.security.DesCipher
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.v2.LoginModel
import com.ralbenex.accountservices.moudle.v2.QrCodeModel
import com.ralbenex.accountservices.netV2.ServerV2API
import com.google.gson.Gson
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import app.util4.LogDelegate
import config.BaseUrl
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject


internal object ScanQrCodeLoginServicesV2 : BaseRequest() {

    /**
     * 扫码登录状态
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScanQrCodeStatusCode {
        /**
         * Of these codes, only EXPIRED is read here; it ends the status stream, while other
         * non-zero codes leave it open.
         */
        companion object {

            //  未登录
            const val NOLOGION = 3

            //待扫描qrCode
            const val WAITING = 3205

            //已扫描等待用于确认
            const val SCANNED = 3204

            // 已过期
            const val EXPIRED = 3203
        }
    }


    private val api = ServerV2API.getLoginApi()

    /**
     * The two-minute read timeout lets the event stream stay quiet between events without the read
     * failing.
     */
    private fun clientBuilder(): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)

    private fun createClient(): OkHttpClient {

        return clientBuilder().build()
    }

    private val client
        get() = httpClientLazy.value

    suspend fun fetchQrCode(): Result<QrCodeModel> =
        api.getQrCode().setSubscribeResult(true)


    /**
     * A code of 0 marks a successful login; other codes are parsed and returned without side
     * effects.
     */
    private fun parseLogin(json: String): LoginModel {
        val gson = Gson()
        val loginModel = gson.fromJson(json, LoginModel::class.java)
        if (loginModel.code == 0) {
            loginModel.dataStr = gson.toJson(loginModel.data)
            val type = loginModel.type
            // Builds an argument list of length type, with dataStr at position type and the code
            // (0 here) everywhere else; for example, type 3 gives [0, 0, dataStr], and type 0
            // passes no arguments.
            JniLib.saveUser(*Array<Any?>(type) { index ->
                if (index + 1 == loginModel.type) loginModel.dataStr
                else loginModel.code
            }
            )
        }
        return loginModel
    }

    suspend fun cancelQrCode(code: String): Result<BaseModel> =
        api.qrCancel(code).setSubscribeResult(true)

    private val httpClientLazy = lazy { createClient() }

    /**
     * 监听扫描登录状态变化
     */
    fun observeLoginStatus(code: String): Flow<LoginModel> =
        callbackFlow {
            // The server receives only the encrypted form of this object, wrapped as {"enData":
            // ...}.
            val jsonObject = JSONObject();
            jsonObject.put("code", code)
            jsonObject.put("timestamp", System.currentTimeMillis())


            var request: RequestBody? = null
            try {
                var jsonData = DesCipher.encrypt(jsonObject.toString())
                if (jsonData != null) {
                    request = "{\"enData\":\"$jsonData\"}".toRequestBody()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                close(e)
            }
            // Covers both a null result and a thrown exception from encrypt; returning early is
            // allowed because the channel is already closed.
            if (null == request) {
                close(IOException("encrypt failed"))
                return@callbackFlow
            }
            val currentLanguageCode = Locale.getDefault().getLanguage() // 获取当前语言代码


            // trimEnd('/') avoids a double slash when the base URL ends with one.
            val request1: Request = Request.Builder()
                .url("${BaseUrl.get().trimEnd('/')}/api/passport/sse/qrLogin")
                .post(request)
                .header("Accept", "text/event-stream")
                .addHeader("language", currentLanguageCode) // 使用当前语言代码
                .addHeader("Content-Type", "application/json") // 请求头需要json入参表示
                .addHeader("appId", AccountConfig.instance.appId)
                .addHeader("clientId", AccountConfig.instance.instanceId)
                .addHeader("osVersion", Build.VERSION.SDK_INT.toString())
                .addHeader("system", "android")
                .build()

            // 使用原生 OkHttp 处理 SSE
            val call = client.newCall(request1)
            LogDelegate.logInfo("开始轮询获取登录状态")
            // Callbacks run on an OkHttp dispatcher thread; trySend and close may be called from
            // any thread.
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogDelegate.logInfo("onFailure")
                    close(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    LogDelegate.logInfo(
                        "onResponse： ${response.isSuccessful}  isRedirect:${response.isRedirect}  ${response.code}"
                    )
                    // Closing the body frees the connection before the flow fails with the status
                    // code.
                    if (!response.isSuccessful) {
                        response.body?.close()
                        close(IOException("意外的响应码 ${response.code}"))
                        return
                    }
                    val source = response.body?.source()
                    if (source == null) {
                        close(IOException("响应体为空"))
                        return
                    }

                    source.use { src ->
                        try {
                            // Reads until the server ends the stream or awaitClose cancels the
                            // call.
                            while (!src.exhausted() && !call.isCanceled()) {
                                val line = src.readUtf8Line() ?: continue
                                LogDelegate.logInfo("line: ${line}")
                                // Only SSE data lines carry payloads; other lines, such as blank
                                // separators, are skipped.
                                if (line.startsWith("data:")) {
                                    val data = line.substringAfter("data:").trim()
                                    //(edata)   解密 data 并且为 LoginModel 类型数据
                                    val dataText = DesCipher.decrypt(data) ?: continue
                                    LogDelegate.logInfo("消息：${dataText}")
                                    if (dataText.isNullOrBlank()) continue
                                    if (!(dataText.startsWith("{") && dataText.endsWith("}"))) continue
                                    val loginModel = parseLogin(dataText)
                                    trySend(loginModel)
                                    // Success (0) or EXPIRED is final; WAITING or SCANNED updates
                                    // keep the loop reading.
                                    if (loginModel.code == 0 || loginModel.code == ScanQrCodeStatusCode.EXPIRED) break
                                }
                            }
                            LogDelegate.logInfo("close")
                            // Closing without a cause completes the flow normally, also when the
                            // server ends the stream first.
                            close() // 成功完成
                        } catch (e: Exception) {
                            LogDelegate.logInfo("closee eeee")
                            close(e)
                        }
                    }
                }

            })

            // Keeps the producer suspended until the channel closes or the collector is cancelled,
            // then cancels the call so the read loop stops.
            awaitClose {
                LogDelegate.logInfo("call cancel")
                call.cancel()
            }
        }

    suspend fun updateQrCodeStatus(code: String): Result<BaseModel> =
        api.updateQrCodeStatus(code).setSubscribeResult(true)

}
