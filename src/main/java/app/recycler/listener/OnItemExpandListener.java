/*
 * Callback for expanding an ExpandableItem; the item argument is marked nullable.
 */
package app.recycler.listener;

import androidx.annotation.Nullable;

public interface OnItemExpandListener {
    void onExpand(@Nullable ExpandableItem item);
}
