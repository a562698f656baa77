package image.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.coroutine.Continuation;

import collections.ListUtils;

import loader.ImageLoader;

import okio.Okio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import request.Options;

import source.AssetMetadata;
import source.ImageSources;
import source.Meter;

/**
 * Opens a file from the app's assets, named by the URI path minus its first segment.
 */
public final class AssetUriFetcher implements  Fetcher{

    public final  Options options;
    public final Uri uri;

    public AssetUriFetcher(@NotNull Uri uri, @NotNull Options options) {
        this.uri = uri;
        this.options = options;
    }

    @Override
    @Nullable
    public Object fetch(@NotNull Continuation<? super FetchResult> continuation) {
        // Any exception, including the checked IOException from opening the asset, is rethrown
        // unchanged through sneakyThrow.
        try {
            // skip the first path segment and join the rest into the asset path
            String path = ListUtils.joinToString(ListUtils.drop(uri.getPathSegments(), 1), "/", null, null, 0, null, null, 62, null);

            // The stream reads from app assets, so the result is metered as DISK.
            return new SourceResult(
                    ImageSources.createWithMetadata(Okio.buffer(Okio.source(options.getContext().getAssets().open(path))),
                            options.getContext(), new AssetMetadata(path)),
                            coil.util.i.q(MimeTypeMap.getSingleton(), path),
                    Meter.DISK
            );
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing throw lets the compiler see this branch ends.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable leaves as is, checked or not.
        throw (T) thrown;
    }

    public static final class AssetUriFactory implements Fetcher.FetcherFactory<Uri> {
        @Override
        @Nullable
        public Fetcher create(@NotNull Uri data, @NotNull Options options, @NotNull ImageLoader parameters) {

            // Returns null when coil.util.i.z(data) is false, so no fetcher is made for that URI.
            if (!coil.util.i.z(data)){
                return  null;
            }

            return new AssetUriFetcher(data,options);
        }
    }
}
