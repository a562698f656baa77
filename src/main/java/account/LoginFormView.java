/*
 * A described form item holding a password string and a checked flag that can be read and set,
 * plus root and hint views.
 */
package account;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public interface LoginFormView extends Described {
    @NotNull String getPassword();

    boolean isChecked();

    void setChecked(boolean v);

    @NotNull View getRootView3();

    @NotNull TextView getHintView();
}
