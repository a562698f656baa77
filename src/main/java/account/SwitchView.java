/*
 * A described toggle that exposes checked state with a setter, an enabled flag, a hint string, a
 * root view and a badge text view that may be null.
 */
package account;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SwitchView extends Described {
    void setChecked(boolean v);

    boolean isEnabled();

    boolean isChecked();

    @NotNull String getHint();

    @NotNull View getRootView2();

    @Nullable TextView getBadgeView();
}
