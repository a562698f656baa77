/*
 * Adds a chainable helper that sets the isSelected flag of one child view, found by id, and
 * returns the same holder.
 */
package app.ui.holder

import android.view.View
import androidx.annotation.IdRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 将指定控件的选中状态設置为 selected.
 */
fun BaseViewHolder.setViewSelected(@IdRes viewId: Int, selected: Boolean) = apply {
    getView<View>(viewId).isSelected = selected
}
