package app.resources;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.compose.resources.e;

/**
 * Each resource group sits behind its own lazy field, so a group is built only when its getter is
 * first read.
 */
public final class ComposeResources {

    @NotNull
    public static final ComposeResources INSTANCE = new ComposeResources();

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

    public static final e initFonts() {
        return ResourceAccessors.fonts();
    }

    public static final e initStrings() {
        return ResourceAccessors.strings();
    }

    public static final e initIcons() {
        return ResourceAccessors.icons();
    }

    public static final e initImages() {
        return ResourceAccessors.images();
    }

    public static final e initColors() {
        return ResourceAccessors.colors();
    }

    public static final e initDimensions() {
        return ResourceAccessors.dimensions();
    }

    /**
     * The getters cast the stored value back to e, so a lazy field must only ever produce an e.
     */
    @NotNull
    public final e getFonts() {
        return (e) fontsLazy.getValue();
    }

    @NotNull
    public final e getStrings() {
        return (e) stringsLazy.getValue();
    }

    @NotNull
    public final e getIcons() {
        return (e) iconsLazy.getValue();
    }

    @NotNull
    public final e getImages() {
        return (e) imagesLazy.getValue();
    }

    @NotNull
    public final e getColors() {
        return (e) colorsLazy.getValue();
    }

    @NotNull
    public final e getDimensions() {
        return (e) dimensionsLazy.getValue();
    }
}
