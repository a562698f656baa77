/*
 * Exposes four views: the empty and footer views are nullable, and the content and root views are
 * marked non-null.
 */
package app.ui.slot;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewSlots {
    @Nullable
    View getEmptyView();

    @Nullable
    View getFooterView();

    @NotNull
    View getContentView();

    @NotNull
    View getRootView();
}
