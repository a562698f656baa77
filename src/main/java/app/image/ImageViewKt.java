/*
 * Java-side helpers for loading images into an ImageView with Coil. Every load variant builds the
 * same request: the view's context, the given data and the view as target. It then hands the
 * builder to a caller block and enqueues the built request on a loader. The $default variants fill
 * in a missing loader from ImageLoaders and a missing block with a builder that does nothing. The
 * remaining helpers forward to CoilUtils to dispose a view's request or read its last result.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import kotlin.DeprecationLevel;
import kotlin.Unit;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.request.ImageResult;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageViewKt {
    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'dispose'.",
    	replaceWith = @ReplaceWith(expression = "dispose()", imports = {"coil.dispose"}))
    public static final void disposeDeprecated(@NotNull ImageView imageView) {
        coil.util.CoilUtils.dispose(imageView);
    }

    public static final void dispose2(@NotNull ImageView imageView) {
        coil.util.CoilUtils.dispose(imageView);
    }

    @NotNull
    public static final ImageLoader getImageLoader(@NotNull Context context) {
        // Resolves through the shared ImageLoaders cache, which builds the loader on first use.
        return ImageLoaders.getImageLoader(context);
    }

    @Nullable
    public static final ImageResult getDisposable(@NotNull ImageView imageView) {
        // getDisposable and getCurrentDisposable both return CoilUtils.result for the view, which
        // is annotated as possibly null.
        return coil.util.CoilUtils.result(imageView);
    }

    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'result'.",
    	replaceWith = @ReplaceWith(expression = "result", imports = {"coil.result"}))
    public static void getResultDeprecated(ImageView imageView) {
    }

    @Nullable
    public static final ImageResult getCurrentDisposable(@NotNull ImageView imageView) {
        return coil.util.CoilUtils.result(imageView);
    }

    @NotNull
    public static final coil.request.Disposable load2(@NotNull ImageView imageView, @Nullable Object data, @NotNull ImageLoader imageLoader, @NotNull kotlin.jvm.functions.Function1<? super ImageRequest.Builder, Unit> builderBlock) {
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(data).target(imageView);
        // The block runs after data and target are set, so it can override either before build()
        // is called.
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.build());
    }

    public static coil.request.Disposable load2$default(ImageView imageView, Object data, ImageLoader imageLoader, kotlin.jvm.functions.Function1 builderBlock, int mask, Object defaultMarker) {
        // As tested here, mask bit 2 marks a missing loader and bit 4 a missing block; data is
        // always taken as passed. Example: mask 6 uses both defaults, while mask 4 keeps the
        // passed loader and substitutes only the block.
        if ((mask & 2) != 0) {
            imageLoader = ImageLoaders.getImageLoader(imageView.getContext());
        }
        if ((mask & 4) != 0) {
            builderBlock = NoOpRequestBuilder.INSTANCE;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(data).target(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.build());
    }

    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'load'.",
    	replaceWith = @ReplaceWith(expression = "load(data, imageLoader, builder)", imports = {"coil.imageLoader", "coil.load"}))
    @NotNull
    public static final coil.request.Disposable loadDeprecated(@NotNull ImageView imageView, @Nullable Object data, @NotNull ImageLoader imageLoader, @NotNull kotlin.jvm.functions.Function1<? super ImageRequest.Builder, Unit> builderBlock) {
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(data).target(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.build());
    }

    public static coil.request.Disposable loadDeprecated$default(ImageView imageView, Object data, ImageLoader imageLoader, kotlin.jvm.functions.Function1 builderBlock, int mask, Object defaultMarker) {
        if ((mask & 2) != 0) {
            imageLoader = ImageLoaders.getImageLoader(imageView.getContext());
        }
        if ((mask & 4) != 0) {
            // Uses NoOpImageBuilder, while load2$default uses NoOpRequestBuilder; both leave the
            // builder untouched.
            builderBlock = NoOpImageBuilder.INSTANCE;
        }
        ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext()).data(data).target(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.build());
    }
}
