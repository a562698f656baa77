/*
 * Single no-argument callback, the type that LoadMoreBinder accepts.
 */
package app.recycler.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
