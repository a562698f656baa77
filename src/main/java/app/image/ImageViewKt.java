package app.image;

import android.content.Context;
import android.widget.ImageView;

import bd.DeprecationLevel;
import bd.Unit;

import e0.f;
import e0.g;

import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The deprecated variants use ERROR level and name their replacements. The non-deprecated members
 * perform the same calls.
 */
public final class ImageViewKt {
    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'dispose'.",
    	replaceWith = @ReplaceWith(expression = "dispose()", imports = {"coil.dispose"}))
    public static final void disposeDeprecated(@NotNull ImageView imageView) {
        coil.util.j.b(imageView);
    }

    public static final void dispose2(@NotNull ImageView imageView) {
        coil.util.j.b(imageView);
    }

    @NotNull
    public static final ImageLoader getImageLoader(@NotNull Context context) {
        return ImageLoaders.getImageLoader(context);
    }

    @Nullable
    public static final g getDisposable(@NotNull ImageView imageView) {
        return coil.util.j.c(imageView);
    }

    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'result'.",
    	replaceWith = @ReplaceWith(expression = "result", imports = {"coil.result"}))
    public static void getResultDeprecated(ImageView imageView) {
    }

    @Nullable
    public static final g getCurrentDisposable(@NotNull ImageView imageView) {
        return coil.util.j.c(imageView);
    }

    /**
     * The request uses the view's context, with the view as target. builderBlock runs after data
     * and target are set and before the request is built and enqueued.
     */
    @NotNull
    public static final e0.d load2(@NotNull ImageView imageView, @Nullable Object data, @NotNull ImageLoader imageLoader, @NotNull ae.Function1<? super f.a_2, Unit> builderBlock) {
        f.a_2 builder = new f.a_2(imageView.getContext()).j(data).m0(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.f());
    }

    /**
     * Default-argument form. Bit 2 swaps in the shared loader for the view's context, and bit 4
     * swaps in the no-op block. With mask 6 both defaults apply. Data is always used as passed,
     * and defaultMarker is ignored.
     */
    public static e0.d load2$default(ImageView imageView, Object data, ImageLoader imageLoader, ae.Function1 builderBlock, int mask, Object defaultMarker) {
        if ((mask & 2) != 0) {
            imageLoader = ImageLoaders.getImageLoader(imageView.getContext());
        }
        if ((mask & 4) != 0) {
            builderBlock = NoOpRequestBuilder.INSTANCE;
        }
        f.a_2 builder = new f.a_2(imageView.getContext()).j(data).m0(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.f());
    }

    @kotlin.Deprecated(
    	level = DeprecationLevel.ERROR,
    	message = "Migrate to 'load'.",
    	replaceWith = @ReplaceWith(expression = "load(data, imageLoader, builder)", imports = {"coil.imageLoader", "coil.load"}))
    @NotNull
    public static final e0.d loadDeprecated(@NotNull ImageView imageView, @Nullable Object data, @NotNull ImageLoader imageLoader, @NotNull ae.Function1<? super f.a_2, Unit> builderBlock) {
        f.a_2 builder = new f.a_2(imageView.getContext()).j(data).m0(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.f());
    }

    /**
     * Same mask rules as load2$default, but the default block is NoOpImageBuilder.
     */
    public static e0.d loadDeprecated$default(ImageView imageView, Object data, ImageLoader imageLoader, ae.Function1 builderBlock, int mask, Object defaultMarker) {
        if ((mask & 2) != 0) {
            imageLoader = ImageLoaders.getImageLoader(imageView.getContext());
        }
        if ((mask & 4) != 0) {
            builderBlock = NoOpImageBuilder.INSTANCE;
        }
        f.a_2 builder = new f.a_2(imageView.getContext()).j(data).m0(imageView);
        builderBlock.invoke(builder);
        return imageLoader.enqueue(builder.f());
    }
}
