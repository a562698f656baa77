package func.util

import http.HistoryRoutes
import http.Response
import http.ResponseHandler
import logging.Logger
import java.net.HttpURLConnection

/**
 * Check if the response is valid
 */
class ResponseValidator : ResponseHandler {
    companion object {
        /**
         * **Special Status Codes** Response header has a status code other than 200 (success code)
         */
        @JvmField
        val SPECIAL_STATUS_CODES = setOf(300, 301, 404, 405, 410, 414, 501)
    }

    override suspend fun validate(
        cacheResponse: Response?,
        routes: HistoryRoutes,
        response: Response,
        logger: Logger
    ): ResponseHandler.Success {
        // A 304 is merged only when a cached copy exists; without one it falls through and, being
        // outside both accepted ranges, ends as Skip.
        if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED && cacheResponse != null) {
            // 304 Not Modified: merge the cached headers into the response
            val headers = HeaderMerger.merge(cacheResponse.headers, response.headers)
            return ResponseHandler.Success(
                response.copy(headers = headers, body = null)
            )
        }
        // Any code outside 2xx and SPECIAL_STATUS_CODES, for example 500, yields Skip rather than
        // an error.
        if (response.code in 200..299 || response.code in SPECIAL_STATUS_CODES) { // Special Status Codes
            return ResponseHandler.Success(response)
        }
        return ResponseHandler.Success.Skip
    }

    override suspend fun fallback(
        cacheResponse: Response,
        routes: HistoryRoutes,
        logger: Logger
    ): ResponseHandler.Fallback {
        // Always hands back the cached response unchanged.
        return ResponseHandler.Fallback(cacheResponse)
    }
}
