/*
 * A described item that exposes non-null description text and action views.
 */
package account;

import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public interface ContentView extends Described {
    @NotNull TextView getDescriptionView();

    @NotNull View getActionView();
}
