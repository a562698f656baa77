/*
 * Holds a cached HTTP response's send and receive times, whether a handshake was present, and its
 * headers, and serializes them as newline-separated text. One constructor reads that text from a
 * BufferedSource, and writeTo writes it back in the same order. The other constructor copies the
 * values from a live OkHttp Response. Cache-Control and Content-Type are parsed from the headers
 * only on first access.
 */
package http.cache;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachedResponse {
    @NotNull
    public final Lazy cacheControl$delegate;
    @NotNull
    public final Lazy contentType$delegate;
    @NotNull
    public final Headers headers;
    public final long receivedResponseAtMillis;
    public final long sentRequestAtMillis;
    public final boolean hasHandshake;


    public CachedResponse(@NotNull BufferedSource source) {
        try {
            LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
            CachedResponse self = this;
            // The lazies read headers only when first accessed, which is after construction, so
            // creating them before headers is assigned is harmless.
            cacheControl$delegate = LazyKt.lazy(mode, () -> parseCacheControl(self));
            contentType$delegate = LazyKt.lazy(mode, () -> parseContentType(self));
            // The lines are read in order: sent millis, received millis, handshake flag, header
            // count, then one header per line. readUtf8LineStrict throws when a line has no
            // newline, and the parses throw on non-numeric text.
            sentRequestAtMillis = Long.parseLong(source.readUtf8LineStrict());
            receivedResponseAtMillis = Long.parseLong(source.readUtf8LineStrict());
            int handshakeFlag = Integer.parseInt(source.readUtf8LineStrict());
            int index = 0;
            // Any positive flag means a handshake was present, while writeTo writes only 1 or 0.
            hasHandshake = handshakeFlag > 0;
            int headerCount = Integer.parseInt(source.readUtf8LineStrict());
            Headers.Builder builder = new Headers.Builder();

            // Reads exactly headerCount further lines; a count of 2 takes the next two lines, each
            // added to the builder by CoilInternals.addUnsafeNonAscii.
            for (; index < headerCount; index++) {
                image.fetch.CoilInternals.addUnsafeNonAscii(builder, source.readUtf8LineStrict());
            }

            headers = builder.build();
        } catch (Throwable thrown) {
            // Rethrows the caught exception, such as an IOException, unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static final CacheControl parseCacheControl(CachedResponse response) {
        return CacheControl.Companion.parse(response.headers);
    }

    public static final MediaType parseContentType(CachedResponse response) {
        String contentType = response.headers.get("Content-Type");
        // Without a Content-Type header the result is null, which is why getContentType is
        // nullable.
        return contentType != null ? MediaType.Companion.parse(contentType) : null;
    }


    @NotNull
    public final CacheControl getCacheControl() {
        return (CacheControl) this.cacheControl$delegate.getValue();
    }

    @Nullable
    public final MediaType getContentType() {
        return (MediaType) this.contentType$delegate.getValue();
    }

    public final long getReceivedResponseAtMillis() {
        return this.receivedResponseAtMillis;
    }

    @NotNull
    public final Headers getHeaders() {
        return this.headers;
    }

    public final long getSentRequestAtMillis() {
        return this.sentRequestAtMillis;
    }

    public final boolean getHasHandshake() {
        return this.hasHandshake;
    }

    public final void writeTo(@NotNull BufferedSink sink) throws IOException {
        // Byte 10 is the newline that readUtf8LineStrict splits on, so each value lands on its own
        // line.
        sink.writeDecimalLong(this.sentRequestAtMillis).writeByte(10);
        sink.writeDecimalLong(this.receivedResponseAtMillis).writeByte(10);
        sink.writeDecimalLong(this.hasHandshake ? 1L : 0L).writeByte(10);
        sink.writeDecimalLong(this.headers.size()).writeByte(10);
        int size = this.headers.size();

        for (int index = 0; index < size; index++) {
            // Each header is written as name, colon, space, value, so a Content-Type of text/html
            // becomes Content-Type: text/html.
            sink.writeUtf8(this.headers.name(index)).writeUtf8(": ").writeUtf8(this.headers.value(index)).writeByte(10);
        }
    }

    public CachedResponse(@NotNull Response response) {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        CachedResponse self = this;
        this.cacheControl$delegate = LazyKt.lazy(mode, () -> parseCacheControl(self));
        this.contentType$delegate = LazyKt.lazy(mode, () -> parseContentType(self));
        this.sentRequestAtMillis = response.sentRequestAtMillis();
        this.receivedResponseAtMillis = response.receivedResponseAtMillis();
        this.hasHandshake = response.handshake() != null;
        this.headers = response.headers();
    }

    // Rethrows checked exceptions from reading the source without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape without a throws clause; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
