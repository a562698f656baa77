/*
 * A FetcherFactory builds a Fetcher from data, options and loader, or returns null to decline;
 * fetch takes a Continuation and returns Object, as a Kotlin suspending call does.
 */
package image.fetch;

import coil.fetch.FetchResult;
import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coil.request.Options;

public interface Fetcher {
    @Nullable
    abstract public Object fetch(@NotNull Continuation<? super FetchResult> continuation);

    public interface FetcherFactory<T> {
        @Nullable
        Fetcher create(@NotNull T data, @NotNull Options options, @NotNull ImageLoader imageLoader);

    }

}
