package memview;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a membership page that MemViewController binds: the product list, the buy and back
 * buttons, the agreement row with its check box and text, the service, subscription and price
 * descriptions, and an optional restore view. BaseMemActivity's pages supply them.
 */
public interface MemView {

    /** The product list's layout manager; null lets the controller use a horizontal list. */
    @Nullable
    default RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    RecyclerView getRecyclerView();

    TextView getBuyButton();

    View getBackButton();

    View getProtocolRow();

    TextView getProtocolTextView();

    TextView getDescTextView();

    /** The restore-membership view; pages without one return null. */
    @Nullable
    default View getRestoreView() {
        return null;
    }

    TextView getSubDescView();

    TextView getPriceDescView();

    CheckBox getProtocolCheckBox();
}
