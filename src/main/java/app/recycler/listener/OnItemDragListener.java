/*
 * Drag callbacks for RecyclerView items; moving reports both source and target holders with from
 * and to positions, while start and end report a single one.
 */
package app.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);
}
