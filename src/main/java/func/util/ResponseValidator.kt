package func.util

import coil3.annotation.ExperimentalCoilApi
import coil3.network.CacheStrategy
import coil3.network.NetworkRequest
import coil3.network.NetworkResponse
import coil3.request.Options
import java.net.HttpURLConnection

/**
 * Check if the response is valid
 */
@OptIn(ExperimentalCoilApi::class)
class ResponseValidator : CacheStrategy {
    companion object {
        /**
         * **Special Status Codes** Response header has a status code other than 200 (success code)
         */
        @JvmField
        val SPECIAL_STATUS_CODES = setOf(300, 301, 404, 405, 410, 414, 501)
    }

    override suspend fun write(
        cacheResponse: NetworkResponse?,
        routes: NetworkRequest,
        response: NetworkResponse,
        logger: Options
    ): CacheStrategy.WriteResult {
        // A 304 is merged only when a cached copy exists; without one it falls through and, being
        // outside both accepted ranges, ends as Skip.
        if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED && cacheResponse != null) {
            // 304 Not Modified: merge the cached headers into the response
            val headers = HeaderMerger.merge(cacheResponse.headers, response.headers)
            return CacheStrategy.WriteResult(
                response.copy(headers = headers, body = null)
            )
        }
        // Any code outside 2xx and SPECIAL_STATUS_CODES, for example 500, yields Skip rather than
        // an error.
        if (response.code in 200..299 || response.code in SPECIAL_STATUS_CODES) { // Special Status Codes
            return CacheStrategy.WriteResult(response)
        }
        return CacheStrategy.WriteResult.DISABLED
    }

    override suspend fun read(
        cacheResponse: NetworkResponse,
        routes: NetworkRequest,
        logger: Options
    ): CacheStrategy.ReadResult {
        // Always hands back the cached response unchanged.
        return CacheStrategy.ReadResult(cacheResponse)
    }
}
