/*
 * Shows a list of title strings with one highlighted row, tracked by selectedPosition, drawn red
 * with white text while the other rows are white with dark text. Full binds and payload binds
 * apply the same coloring. setSelectedPosition moves the highlight by refreshing only the old and
 * new rows, and getSelectedItem reads the string at the highlight.
 */
package com.dorvoza.pettranslator.treasure_chest.adapter

import android.content.Context
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvoza.pettranslator.treasure_chest.R

@StabilityInferred(parameters = 0)
class TitleAdapter(private val mContext: Context) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_translation_title) {

    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val textView = holder.getView<TextView>(R.id.tv_title)
        textView.text = item

        if (holder.adapterPosition == selectedPosition) {
            textView.setBackgroundColor(mContext.getColor(R.color.red))
            textView.setTextColor(mContext.getColor(R.color.white))
        } else {
            textView.setBackgroundColor(mContext.getColor(R.color.white))
            textView.setTextColor(mContext.getColor(R.color.text_33))
        }
    }

    override fun convert(holder: BaseViewHolder, item: String, payloads: List<Any>) {
        super.convert(holder, item, payloads)

        // 更新选中状态
        val textView = holder.getView<TextView>(R.id.tv_title)
        if (holder.adapterPosition == selectedPosition) {
            textView.setBackgroundColor(mContext.getColor(R.color.red))
            textView.setTextColor(mContext.getColor(R.color.white))
        } else {
            textView.setBackgroundColor(mContext.getColor(R.color.white))
            textView.setTextColor(mContext.getColor(R.color.text_33))
        }
    }

    fun getSelectedItem(): String {
        // Expects selectedPosition to index an existing item, so with an empty list there is
        // nothing to return.
        return getItem(selectedPosition)
    }

    fun setSelectedPosition(position: Int) {
        val lastPosition = selectedPosition
        selectedPosition = position
        // A non-null payload sends both rows through the payload overload, which only reapplies
        // colors. Reselecting the current position refreshes that row twice.
        notifyItemChanged(lastPosition, false)
        notifyItemChanged(selectedPosition, false)
    }
}
