/*
 * Exposes six drawables through Kotlin lazy holders, each backed by an init method that asks
 * DrawableResourcesKt for one drawable. The first getter call on a holder runs its initializer and
 * caches the result; later calls return the cached value. Each holder maps to a fixed drawable:
 * fonts to password-hide, strings to password-show, icons to refresh-arrow, images to
 * refresh-loading, colors to star-bar-star and dimensions to star-bar-star-select.
 */
package app.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.compose.resources.DrawableResource;

public final class ComposeResources {

    @NotNull
    public static final ComposeResources INSTANCE = new ComposeResources();

    /**
     * LazyKt.lazy with only an initializer uses synchronized mode, so concurrent first reads run
     * initFonts once; the same holds for the other holders.
     */
    @NotNull
    public static final Lazy fontsLazy = LazyKt.lazy(() -> initFonts());

    @NotNull
    public static final Lazy stringsLazy = LazyKt.lazy(() -> initStrings());

    @NotNull
    public static final Lazy iconsLazy = LazyKt.lazy(() -> initIcons());

    @NotNull
    public static final Lazy imagesLazy = LazyKt.lazy(() -> initImages());

    @NotNull
    public static final Lazy colorsLazy = LazyKt.lazy(() -> initColors());

    @NotNull
    public static final Lazy dimensionsLazy = LazyKt.lazy(() -> initDimensions());

    /**
     * Calling an init method directly goes past the lazy holder and its cached value.
     */
    public static final DrawableResource initFonts() {
        return DrawableResourcesKt.__Drawable_passwordHideDrawable();
    }

    public static final DrawableResource initStrings() {
        return DrawableResourcesKt.__Drawable_passwordShowDrawable();
    }

    public static final DrawableResource initIcons() {
        return DrawableResourcesKt.__Drawable_refreshArrowDrawable();
    }

    public static final DrawableResource initImages() {
        return DrawableResourcesKt.__Drawable_refreshLoadingDrawable();
    }

    public static final DrawableResource initColors() {
        return DrawableResourcesKt.__Drawable_starBarStarDrawable();
    }

    public static final DrawableResource initDimensions() {
        return DrawableResourcesKt.__Drawable_starBarStarSelectDrawable();
    }

    /**
     * The getters cast the stored value back to DrawableResource, so a lazy field must only ever produce one.
     */
    @NotNull
    public final DrawableResource getFonts() {
        return (DrawableResource) fontsLazy.getValue();
    }

    @NotNull
    public final DrawableResource getStrings() {
        return (DrawableResource) stringsLazy.getValue();
    }

    @NotNull
    public final DrawableResource getIcons() {
        return (DrawableResource) iconsLazy.getValue();
    }

    @NotNull
    public final DrawableResource getImages() {
        return (DrawableResource) imagesLazy.getValue();
    }

    @NotNull
    public final DrawableResource getColors() {
        return (DrawableResource) colorsLazy.getValue();
    }

    @NotNull
    public final DrawableResource getDimensions() {
        return (DrawableResource) dimensionsLazy.getValue();
    }
}
