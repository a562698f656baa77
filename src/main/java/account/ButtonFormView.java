/*
 * A described form item that exposes a non-null title text view and body view.
 */
package account;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public interface ButtonFormView extends Described {
    @NotNull TextView getTitleView();

    @NotNull View getBodyView();
}
