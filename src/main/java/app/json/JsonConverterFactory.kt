/*
 * Plugs a Gson-based converter into Retrofit. Each response body passes through DES decryption and
 * a check for an accepted result code before it is parsed into the declared type. Each request
 * body is serialized to UTF-8 JSON. The factory ignores annotations and returns its converters for
 * any type, so it handles all bodies once registered. Responses whose model is a StringDataModel
 * also have their string payload passed to JniLib.saveUser.
 */
package app.json

import app.error.ErrorException
import app.security.DesCipher
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.StringDataModel
import com.ralbenex.accountservices.netV2.ServerV2API
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory(private val gson: Gson) :
    Converter.Factory() {

    companion object {
        fun create(gson: Gson): JsonConverterFactory {
            return JsonConverterFactory(gson)
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return JsonResponseBodyConverter<Any?>(gson, type)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))
        return JsonRequestBodyConverter<Any?>(gson, adapter)
    }

    /**
     * 响应数据处理：解密后校验 code，仅 0 和 2201 视为成功
     */
    class JsonResponseBodyConverter<T>(
        private val gson: Gson,
        private val type: Type
    ) : Converter<ResponseBody, T> {


        override fun convert(value: ResponseBody): T {
            // Reads the whole body as text first, because decryption and the callback need the raw
            // string before any JSON parsing.
            var data = value.string()
            // If decrypt returns null, the raw text is kept. If decrypt throws, the error is only
            // printed and the undecrypted text is parsed below. A throw from responseCallback
            // leaves the already decrypted text in place.
            try {
                data = DesCipher.decrypt(data) ?: data
                ServerV2API.responseCallback?.invoke(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // use closes the response body once parsing ends, whether it returns or throws.
            value.use {
                // The text is parsed twice: first as BaseModel to read code and msg, then as the
                // requested type.
                val baseModel: BaseModel = gson.fromJson(data, BaseModel::class.java)
                val code = baseModel.code
                // Code 0 or 2201 counts as success. Any other code, for example 401, raises
                // ErrorException carrying that code and the server's msg instead of returning a
                // body.
                if (code == 0 || code == 2201) {
                    val body = gson.fromJson<T>(data, type)
                    if (body is StringDataModel) {
                        val jsonRes: StringDataModel = gson.fromJson(data, StringDataModel::class.java)
                        val strData = jsonRes.dataStr
                        JniLib.saveUser(
                            *(arrayOfNulls<Any>(body.type)).apply {
                                for (i in indices) this[i] = if ((1 + i) == body.type) strData else code
                            })
                    }
                    return body
                } else {
                    throw ErrorException(code, baseModel.msg)
                }
            }
        }
    }

    class JsonRequestBodyConverter<T>(
        private val gson: Gson,
        private val adapter: TypeAdapter<*>
    ) :
        Converter<T, RequestBody> {

        private val MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
        private val CHARSET = StandardCharsets.UTF_8

        /**
         * Serializes with the adapter chosen in requestBodyConverter for the declared parameter
         * type, then wraps the bytes as a JSON request body.
         */
        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), CHARSET)
            val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
            @Suppress("UNCHECKED_CAST")
            (adapter as TypeAdapter<T>).write(jsonWriter, value)
            // Closing the writer flushes the buffered characters into the Buffer; reading the
            // bytes before this could yield an incomplete body.
            jsonWriter.close()
            return buffer.readByteString().toRequestBody(MEDIA_TYPE)
        }
    }

}
