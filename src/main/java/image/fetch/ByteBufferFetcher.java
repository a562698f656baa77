/*
 * Turns image bytes held in a ByteBuffer into a decodable source: fetch copies the buffer's
 * remaining bytes into an okio Buffer, resets the ByteBuffer's position to 0, and returns a
 * SourceResult with a null MIME type and DataSource.MEMORY. ByteBufferFactory accepts every
 * ByteBuffer.
 */
package image.fetch;

import java.nio.ByteBuffer;

import coil.fetch.FetchResult;
import coil.fetch.SourceResult;
import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coil.request.Options;

import coil.decode.ImageSources;
import coil.decode.DataSource;

public final class ByteBufferFetcher implements Fetcher {

    public final ByteBuffer buffer;
    public final Options options;

    public ByteBufferFetcher(@NotNull ByteBuffer byteBuffer, @NotNull Options options) {
        buffer = byteBuffer;
        this.options = options;
    }

    @Override
    @Nullable
    public Object fetch(@NotNull Continuation<? super FetchResult> continuation) {
        try {
            Buffer buffered;

            try {

                buffered = new Buffer();
                // Copying reads from the current position to the limit and advances the position;
                // position 0 and limit 100 copies 100 bytes and leaves position 100.
                buffered.write(this.buffer);

            } finally {
                // Runs even if the copy fails, so the position ends at 0 whatever it was before,
                // and a later fetch of the same buffer copies from its start.
                this.buffer.position(0);
            }

            return new SourceResult(ImageSources.create(buffered, this.options.getContext()),null, DataSource.MEMORY);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class ByteBufferFactory implements Fetcher.FetcherFactory<ByteBuffer>{

        @Override
        @NotNull
        public Fetcher create(@NotNull ByteBuffer data, @NotNull Options options, @NotNull ImageLoader parameters) {
            return new ByteBufferFetcher(data,options);
        }
    }
}
