/*
 * Long-click callback for a child view inside a BaseQuickAdapter item; the implementer returns a
 * boolean to the calling code.
 */
package app.recycler.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(
            @NonNull BaseQuickAdapter<?, ?> adapter,
            @NonNull View view,
            int position);
}
