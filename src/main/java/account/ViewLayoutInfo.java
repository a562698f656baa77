/*
 * Combines refresh, reset and dismiss operations with nullable top, bottom, start and end margins
 * and an optional container ViewGroup, each of which callers must null-check.
 */
package account;

import android.view.ViewGroup;

import org.jetbrains.annotations.Nullable;

public interface ViewLayoutInfo {
    void refresh();

    void reset();

    void dismiss();

    @Nullable Integer getMarginTop();

    @Nullable Integer getMarginBottom();

    @Nullable Integer getMarginStart();

    @Nullable Integer getMarginEnd();

    @Nullable ViewGroup getContainer();
}
