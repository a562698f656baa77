package calladapter

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Call adapters after the RxJava one: a method returning a plain Call gets the call itself;
 * every other return type is left to the factories before it.
 */
class CallAdapterProvider private constructor() : CallAdapter.Factory() {
    companion object {
        @JvmStatic
        fun create(): CallAdapterProvider = CallAdapterProvider()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as java.lang.reflect.ParameterizedType)
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type = responseType
            override fun adapt(call: Call<Any>): Call<Any> = call
        }
    }
}
