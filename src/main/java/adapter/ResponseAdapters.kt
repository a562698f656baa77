/*
 * Plugs into Retrofit through create(). The factory's get claims only service methods that return
 * Deferred and hands each such call to BodyAdapter. BodyAdapter's adapt enqueues the call and
 * bridges Retrofit's callback to a CompletableDeferred.
 */
package adapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a service method return Deferred<T>: the call is enqueued at once and the Deferred completes
 * with the body, or with an HttpException for a non-2xx answer, or with the failure. Cancelling the
 * Deferred cancels the call.
 */
class ResponseAdapters private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory does not handle the method, so it tries the
        // next factory.
        if (getRawType(returnType) != Deferred::class.java) return null
        // A raw Deferred with no type argument fails here, when the service method is first looked
        // up.
        require(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        // Taking the upper bound means that for Deferred<out Foo> the body type Retrofit converts
        // to is Foo.
        return BodyAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class BodyAdapter<T : Any>(private val type: Type) : CallAdapter<T, Deferred<T>> {
        override fun responseType(): Type = type

        override fun adapt(call: Call<T>): Deferred<T> {
            val deferred = CompletableDeferred<T>()
            // This handler runs on every completion, but only a cancellation cancels the HTTP
            // call.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) call.cancel()
            }
            call.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    // A 2xx answer with no body, such as a 204, also ends in HttpException.
                    if (response.isSuccessful && body != null) {
                        deferred.complete(body)
                    } else {
                        deferred.completeExceptionally(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }
            })
            return deferred
        }
    }

    companion object {
        /**
         * The constructor is private, so create is the only way to build the factory.
         */
        @JvmStatic
        fun create(): ResponseAdapters = ResponseAdapters()
    }
}
