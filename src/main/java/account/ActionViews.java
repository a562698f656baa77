/*
 * Exposes an optional icon view and a required content view, with show and hide operations.
 */
package account;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ActionViews {
    @Nullable View getIconView();

    @NotNull View getContentView();

    void show();

    void hide();
}
