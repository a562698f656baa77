/*
 * Setters wiring an OnItemDragListener and an OnItemSwipeListener; both parameters are marked
 * nullable.
 */
package app.recycler.listener;

import androidx.annotation.Nullable;

public interface TouchListenerSetter {
    void setOnItemDragListener(@Nullable OnItemDragListener onItemDragListener);

    void setOnItemSwipeListener(@Nullable OnItemSwipeListener onItemSwipeListener);
}
