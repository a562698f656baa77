/*
 * Builds Coil ViewSizeResolver instances; create(view) routes through create$default, which
 * defaults recycleWhenFinish to true.
 */
package app.ui.factory;

import android.view.View;

import coil.size.RealViewSizeResolver;
import coil.size.ViewSizeResolver;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;

public final class ViewLoaders {
    @JvmOverloads
    @kotlin.jvm.JvmName(name = "create")
    @NotNull
    public static final <T extends View> ViewSizeResolver<T> create(@NotNull T view) {
        return create$default(view, false, 2, null);
    }

    @JvmOverloads
    @kotlin.jvm.JvmName(name = "create")
    @NotNull
    public static final <T extends View> ViewSizeResolver<T> create(@NotNull T view, boolean recycleWhenFinish) {
        return new RealViewSizeResolver<>(view, recycleWhenFinish);
    }

    public static ViewSizeResolver create$default(View view, boolean z, int i, Object obj) {
        // Mask value 2 marks the second argument as omitted: create(view) passes mask 2, so z
        // becomes true whatever value was passed in.
        if ((i & 2) != 0) {
            z = true;
        }
        return create(view, z);
    }
}
