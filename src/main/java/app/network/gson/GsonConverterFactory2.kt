/*
 * Plugs into Retrofit as a converter factory: request objects are written as UTF-8 JSON with Gson.
 * Response bodies are read as text, run through DesCipher.decrypt, handed to
 * ServerAPI.dataCallback, then checked against a BaseModel status code before being parsed into
 * the target type. A code other than 0 or 1035 becomes an ApiException instead of a value, and
 * StringDataModel results also pass their data to JniLib.saveUser.
 */
package app.network.gson

import app.error2.ApiException
import app.security.DesCipher
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.accountservices.net.ServerAPI
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory2 private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(gson: Gson): GsonConverterFactory2 = GsonConverterFactory2(gson)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The adapter is resolved once, when the converter is built, and reused by each convert
        // call on it.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter<Any>(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return ResponseBodyConverter<Any>(gson, type)
    }

    class RequestBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<*>
    ) : Converter<T, RequestBody> {
        private val mediaType = "application/json; charset=UTF-8".toMediaType()
        private val charset = StandardCharsets.UTF_8

        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = gson.newJsonWriter(buffer.outputStream().writer(charset))
            @Suppress("UNCHECKED_CAST")
            (adapter as TypeAdapter<T>).write(writer, value)
            // Closing flushes the OutputStreamWriter; without it, bytes it still holds would be
            // missing from the buffer read on the next line.
            writer.close()
            return buffer.readByteString().toRequestBody(mediaType)
        }
    }

    class ResponseBodyConverter<T>(
        private val gson: Gson,
        private val type: Type
    ) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            var response: String? = value.string()
            try {
                // Decrypt the response body and pass it to the registered callback
                response = DesCipher.decrypt(response)
                val dataCallback = ServerAPI.dataCallback
                dataCallback?.invoke(response ?: "")

            } catch (e: Exception) {
                // A failure in decryption or in the callback is only logged, and parsing continues
                // with whatever response holds, which is the raw text if decrypt threw.
                e.printStackTrace()
            }

            val t: T
            try {
                // Parse base model to check status
                val baseModel = gson.fromJson(response, BaseModel::class.java)
                when (baseModel.code) {
                    0, 1035 -> {
                        // success
                        t = gson.fromJson(response, type)

                        if (t is StringDataModel) {
                            val model = gson.fromJson(response, StringDataModel::class.java)
                            // Builds t.type arguments where only the last is dataStr and every
                            // earlier one is the status code; for type 3 and code 0 that gives [0,
                            // 0, dataStr].
                            val values = Array<Any?>(t.type) { i ->
                                if (i + 1 == t.type) model.dataStr else baseModel.code
                            }
                            JniLib.saveUser(*values)
                        }

                    }

                    else -> {
                        // API error
                        throw ApiException(baseModel.code, baseModel.msg)
                    }
                }
            } finally {
                // Runs on success and when ApiException or a Gson error is thrown, so the body is
                // released either way.
                value.close()
            }
            return t
        }
    }
}
