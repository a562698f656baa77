/*
 * Single setter for an OnLoadMoreListener; its parameter is marked nullable.
 */
package app.recycler.listener;

import androidx.annotation.Nullable;

public interface LoadMoreBinder {
    void setOnLoadMoreListener(@Nullable OnLoadMoreListener onLoadMoreListener);
}
