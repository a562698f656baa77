/*
 * Contract for pushing an image request result into an ImageTarget; BinderProvider builds a Binder
 * from a target and an ImageResult, and its DEFAULT creates ImageBinder instances.
 */
package app.ui.image;

import coil3.request.ImageResult;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public interface Binder {
    public interface BinderProvider {
        final class Companion {
            public static final Companion INSTANCE = new Companion();
        }

        @NotNull
        Binder create(@NotNull ImageTarget imageTarget, @NotNull ImageResult image);

        @NotNull
        public static final Companion COMPANION = Companion.INSTANCE;

        @JvmField
        @NotNull
        public static final BinderProvider DEFAULT = new ImageBinder.ImageBinderFactory();
    }

    void bind();
}
