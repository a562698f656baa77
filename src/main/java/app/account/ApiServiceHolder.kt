/*
 * Builds a TorvoNiaApi from ServerV2API's Retrofit on the first getApiService call and returns
 * that cached instance afterwards; warmUp has no body.
 */
package app.account

import com.ralbenex.accountservices.netV2.ServerV2API
import torvonia.TorvoNiaApi
import retrofit2.Retrofit

internal object ApiServiceHolder {
    private var apiService: TorvoNiaApi? = null

    @JvmStatic
    fun getApiService(): TorvoNiaApi {
        if (apiService == null) {
            val retrofit: Retrofit = ServerV2API.createRetrofit()!!
            apiService = retrofit.create(TorvoNiaApi::class.java)
        }
        return apiService!!
    }

    @JvmStatic
    fun warmUp() {
    }
}
