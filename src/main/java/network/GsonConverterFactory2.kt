/*
 * Retrofit converter factory that encodes request bodies as UTF-8 JSON with Gson. Response bodies
 * are read as one string, parsed once as BaseModel to check the code, and parsed again as the
 * target type only when the code is accepted. Other codes are thrown as ErrorException with the
 * server message. The response body is closed either way.
 */
package network

import com.ralbenex.accountservices.moudle.BaseModel
import app.error.ErrorException
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

internal class GsonConverterFactory2 private constructor(private val gson: Gson): Converter.Factory() {
    companion object {
        /**
         * The constructor is private, so this is the only way to build the factory.
         */
        fun createFactory(gson: Gson): GsonConverterFactory2 {
            return GsonConverterFactory2(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Never returns null, so this factory takes every response type and later converter
        // factories are never asked.
        return ResponseBodyConverter<Any>(gson, type)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The adapter is looked up once per type when Retrofit builds the converter, not on each
        // request.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return RequestBodyConverter<Any>(gson, adapter)
    }

    internal class RequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<*>): Converter<T, RequestBody> {

        @Throws(IOException::class)
        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            (adapter as TypeAdapter<Any?>).write(jsonWriter, value)
            // Closing flushes the writer into the buffer, so the body is complete before it is
            // read out.
            jsonWriter.close()
            // readByteString drains the buffer into an immutable copy for the request body.
            return buffer.readByteString().toRequestBody(MEDIA_TYPE)
        }

        companion object {
            private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
            private val UTF_8 = StandardCharsets.UTF_8
        }
    }

    internal class ResponseBodyConverter<T>(private val gson: Gson, private val type: Type): Converter<ResponseBody, T> {
        @Throws(IOException::class)
        override  fun convert(value: ResponseBody): T  {
            // The body can only be consumed once, so the text is kept and parsed twice.
            val respJson = value.string()
            try {
                // 先按 BaseModel 解析以检查 code，成功后再解析为目标类型
                val baseModel =
                    gson.fromJson(
                        respJson,
                        BaseModel::class.java
                    )

                val code = baseModel.code
                // For example, code 2201 is parsed into the target type, while code 500 throws
                // ErrorException(500, msg).
                if (code == 200 || code == 2201) {
                    return gson.fromJson<T>(respJson, type)
                } else {
                    throw ErrorException(code , baseModel.msg)
                }
            } finally {
                // Runs on success, on ErrorException and on parse failures alike.
                value.close()
            }
        }
    }
}
