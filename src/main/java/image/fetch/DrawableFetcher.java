/*
 * Turns a Drawable into a DrawableResult. When CoilInternals.isVector reports true, the drawable
 * is rendered into a bitmap using the request's config, size, scale and allowInexactSize, then
 * wrapped in a BitmapDrawable with the context's Resources; otherwise the drawable is returned as
 * it came. DrawableFactory accepts every drawable.
 */
package image.fetch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import coil.ImageLoader;
import coil.decode.DataSource;
import coil.fetch.DrawableResult;
import coil.fetch.FetchResult;
import coil.request.Options;
import coil.util.DrawableUtils;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Returns the drawable either as given or redrawn into a bitmap, as coil's isVector decides.
 */
public final  class DrawableFetcher implements Fetcher {

   public final Drawable drawable;

   public final Options options;

    public DrawableFetcher(@NotNull Drawable drawable, @NotNull Options options) {
        this.drawable = drawable;
        this.options = options;
    }

    @Override
    @Nullable
    public Object fetch(@NotNull Continuation<? super FetchResult> continuation) {

        boolean converted = CoilInternals.isVector(drawable);
        // This local shadows the field, so the source is reached as this.drawable in both
        // branches.
        Drawable drawable = null;
        if (converted) {
            Bitmap bitmap = DrawableUtils.INSTANCE.convertToBitmap(this.drawable, this.options.getConfig(), this.options.getSize(), this.options.getScale(), this.options.getAllowInexactSize());

            Resources resources = this.options.getContext().getResources();

            drawable = new BitmapDrawable(resources,bitmap);
        } else {
            drawable = this.drawable;
        }

        // converted also fills the sampled flag, so only rendered bitmaps are reported as sampled.
        return new DrawableResult(drawable,converted, DataSource.MEMORY);
    }

    public static final class DrawableFactory implements Fetcher.FetcherFactory<Drawable>{

        @Override
        @NotNull
        public Fetcher create(@NotNull Drawable data, @NotNull Options options, @NotNull ImageLoader parameters) {
            return new DrawableFetcher(data,options);
        }
    }
}
