/*
 * Coil Target that additionally exposes its View and a nullable Drawable.
 */
package app.ui.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageTarget extends coil3.target.Target {
    @Nullable
    Drawable getDrawable();

    @NotNull
    View getView();
}
