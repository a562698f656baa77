/*
 * A described item that exposes a non-null label string, a label text view and a container view.
 */
package account;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public interface LabelFormView extends Described {
    @NotNull TextView getLabelView();

    @NotNull View getContainerView();

    @NotNull String getLabel();
}
