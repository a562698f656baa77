/*
 * Serves a Bitmap already in memory as an image result: BitmapFactory2 pairs any Bitmap with the
 * request options, and fetch wraps it in a BitmapDrawable built with the context's Resources.
 * fetch does no decoding of its own and completes without suspending.
 */
package image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import coil.fetch.DrawableResult;
import coil.fetch.FetchResult;
import kotlin.coroutines.Continuation;

import coil.ImageLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coil.request.Options;

import coil.decode.DataSource;

public final class BitmapDecoder implements Fetcher {

    public final Bitmap bitmap;
    public final Options options;

    public BitmapDecoder(@NotNull Bitmap bitmap, @NotNull Options options) {
        this.bitmap = bitmap;
        this.options = options;
    }

    @Override
    @Nullable
    public Object fetch(@NotNull Continuation<? super FetchResult> continuation) {
        Bitmap bitmap = this.bitmap;

        Resources resources = this.options.getContext().getResources();

       BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        // false marks the result as not sampled, since the bitmap keeps its own size, and
        // DataSource.MEMORY reports that nothing was read from disk or network.
        return new DrawableResult(drawable,false, DataSource.MEMORY);
    }

    public static final class BitmapFactory2 implements Fetcher.FetcherFactory<Bitmap>{

        @Override
        @NotNull
        public Fetcher create(@NotNull Bitmap data, @NotNull Options options, @NotNull ImageLoader parameters) {
            return new BitmapDecoder(data,options);
        }
    }
}
