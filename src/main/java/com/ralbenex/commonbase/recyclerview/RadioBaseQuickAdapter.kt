/*
 * Adds single selection to BaseQuickAdapter. A click selects the tapped row, refreshes the new and
 * the old row, and then passes the click to the base handler. Clicking the row that is already
 * selected clears the selection when cancelable, selects it again when forced, first-row or listed
 * positions allow it, and otherwise is ignored. usePayloadRefresh chooses between payload updates
 * and full rebinds.
 */
package com.ralbenex.commonbase.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class RadioBaseQuickAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data) {
    private fun refreshSelectedItem(adapter: RadioBaseQuickAdapter<*, *>) {
        if (adapter.usePayloadRefresh()) {
            // With a payload, RecyclerView hands the non-empty payload list to onBindViewHolder,
            // so a subclass can update only the selection look instead of rebinding the whole row.
            adapter.notifyItemChanged(adapter.selectedPosition, "")
        } else {
            adapter.notifyItemChanged(adapter.selectedPosition)
        }
    }

    private fun refreshItem(adapter: RadioBaseQuickAdapter<*, *>, pos: Int) {
        if (adapter.usePayloadRefresh()) {
            adapter.notifyItemChanged(pos, "")
        } else {
            adapter.notifyItemChanged(pos)
        }
    }

    open fun usePayloadRefresh(): Boolean = false

    /**
     * NO_POSITION (-1) means nothing is selected.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    private var isForceSelect: Boolean = false
    private var isFirstItemSelectable: Boolean = false
    private var isCancelable: Boolean = false
    private var selectablePositions: IntArray? = null
    private var clickInterceptor: ((View, Int) -> Boolean)? = null
    private var lastPosition: Int = -1

    fun setForceSelect(force: Boolean) {
        this.isForceSelect = force
    }

    fun isForceSelect(): Boolean = isForceSelect

    fun setSelectablePositions(positions: IntArray?) {
        this.selectablePositions = positions
    }

    fun getSelectablePositions(): IntArray? = selectablePositions

    fun setCancelable(cancelable: Boolean) {
        this.isCancelable = cancelable
    }

    fun isCancelable(): Boolean = isCancelable

    fun setFirstItemSelectable(selectable: Boolean) {
        this.isFirstItemSelectable = selectable
    }

    fun isFirstItemSelectable(): Boolean = isFirstItemSelectable

    fun setClickInterceptor(interceptor: ((View, Int) -> Boolean)?) {
        this.clickInterceptor = interceptor
    }

    fun getClickInterceptor(): ((View, Int) -> Boolean)? = clickInterceptor

    /**
     * Only the field changes here; unlike selectPosition, no rows are refreshed, so callers must
     * notify the adapter themselves.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedIndex(position: Int) {
        this.selectedPosition = position
    }

    /**
     * Example: selection at 2, select 5; selectedPosition becomes 5 and refreshes for rows 5 and 2
     * are posted. Out-of-range indices such as NO_POSITION are skipped. Any exception from posting
     * is printed and swallowed, and the new selection is kept.
     */
    open fun selectPosition(position: Int) {
        val previousPosition = selectedPosition
        this.selectedPosition = position
        try {
            val curSize = itemCount
            if (selectedPosition >= 0 && selectedPosition < curSize) {
                recyclerView.post {
                    refreshSelectedItem(this)
                }
            }
            if (previousPosition >= 0 && previousPosition < itemCount) {
                recyclerView.post {
                    refreshItem(this, previousPosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setOnItemClick(v: View, position: Int) {
        // An interceptor returning true skips both selection and super.setOnItemClick.
        if (clickInterceptor?.invoke(v, position) == true) return

        if (selectedPosition == position) {
            if (isCancelable) {
                // Clicking the selected row clears the selection, which only refreshes the old
                // row.
                selectPosition(RecyclerView.NO_POSITION)
            } else {
                // 可点击重复选择
                if (isForceSelect || (isFirstItemSelectable && position == 0) ||
                    selectablePositions?.let { it.contains(position) } == true
                ) {
                    selectPosition(position)
                } else {
                    // Returning here skips the super click as well, so a re-click on a
                    // non-reselectable row has no effect.
                    return
                }
            }
        } else {
            selectPosition(position)
        }

        super.setOnItemClick(v, position)
    }

    fun getSelectedItem(): T? {
        val curSize = itemCount
        return if (selectedPosition >= 0 && selectedPosition < curSize) {
            // Returns null when nothing is selected or when the list has shrunk past the stored
            // index.
            getItem(selectedPosition)
        } else null
    }

    fun getCurrentPosition(): Int = selectedPosition
    fun isSelectedPosition(position: Int): Boolean = selectedPosition == position


}
