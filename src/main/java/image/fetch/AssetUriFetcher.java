/*
 * Loads an image stored in the app's assets for a URI. AssetUriFactory builds a fetcher only for
 * URIs that CoilInternals.isAssetUri accepts; fetch derives the asset path from the URI, opens it
 * through the context's AssetManager and wraps the stream in a buffered okio source. The result
 * carries AssetMetadata for the path, a MIME type looked up for the path via MimeTypeMap, and
 * DataSource.DISK.
 */
package image.fetch;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import coil.ImageLoader;
import coil.decode.AssetMetadata;
import coil.decode.DataSource;
import coil.decode.ImageSources;
import coil.fetch.FetchResult;
import coil.fetch.SourceResult;
import coil.request.Options;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import okio.Okio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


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
        try {
            // skip the first path segment and join the rest into the asset path
            String path = CollectionsKt.joinToString(CollectionsKt.drop(uri.getPathSegments(), 1), "/", "", "", -1, "...", null);

            // Path segments [a, img, cat.png] give "img/cat.png"; limit -1 means no truncation, so
            // deep paths are kept whole.
            return new SourceResult(
                    ImageSources.create(Okio.buffer(Okio.source(options.getContext().getAssets().open(path))),
                            options.getContext(), new AssetMetadata(path)),
                            CoilInternals.getMimeTypeFromUrl(MimeTypeMap.getSingleton(), path),
                    DataSource.DISK
            );
        } catch (Throwable throwable) {
            // A missing or unreadable asset reaches the caller as the original exception, not
            // wrapped; sneakyThrow never returns, and this throw only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class AssetUriFactory implements Fetcher.FetcherFactory<Uri> {
        @Override
        @Nullable
        public Fetcher create(@NotNull Uri data, @NotNull Options options, @NotNull ImageLoader parameters) {

            // Returns null when isAssetUri(data) is false, so no fetcher is made for that URI.
            if (!CoilInternals.isAssetUri(data)){
                return  null;
            }

            return new AssetUriFetcher(data,options);
        }
    }
}
