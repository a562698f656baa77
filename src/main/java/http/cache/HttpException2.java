/*
 * Wraps an OkHttp Response in an unchecked exception whose message is built from code and message,
 * so code 404 with Not Found gives HTTP 404: Not Found.
 */
package http.cache;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class HttpException2 extends RuntimeException {

    @NotNull
    public final Response response;

    public HttpException2(@NotNull Response response) {
        super("HTTP " + response.code() + ": " + response.message());
        this.response = response;
    }

    @NotNull
    public final Response getResponse() {
        return this.response;
    }
}
