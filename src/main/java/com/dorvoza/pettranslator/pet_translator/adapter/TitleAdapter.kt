/*
 * Shows title strings with one row highlighted in red with white text and the others in white with
 * dark text. The adapter holds the highlighted index itself. setSelectedPosition moves it and
 * refreshes only the old and new rows, and getSelectedItem reads back the chosen string.
 */
package com.dorvoza.pettranslator.pet_translator.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvoza.pettranslator.pet_translator.R

class TitleAdapter(private val mContext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_translation_title) {
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        tv_title.text = item
        // Colour depends on the row's current adapter position, so a row has to be rebound after
        // the stored index changes.
        if (holder.adapterPosition == selectedPosition) {
            tv_title.setBackgroundColor(mContext.getColor(R.color.red))
            tv_title.setTextColor(mContext.getColor(R.color.white))
        } else {
            tv_title.setBackgroundColor(mContext.getColor(R.color.white))
            tv_title.setTextColor(mContext.getColor(R.color.text_33))
        }
    }

    /**
     * Runs for partial rebinds that carry a payload, such as those from setSelectedPosition; it
     * leaves the bound text alone and only reapplies the selection colours.
     */
    override fun convert(holder: BaseViewHolder, item: String, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        if (holder.adapterPosition == selectedPosition) {
            tv_title.setBackgroundColor(mContext.getColor(R.color.red))
            tv_title.setTextColor(mContext.getColor(R.color.white))
        } else {
            tv_title.setBackgroundColor(mContext.getColor(R.color.white))
            tv_title.setTextColor(mContext.getColor(R.color.text_33))
        }
    }

    fun setSelectedPosition(position: Int) {
        // The old row is refreshed before the index moves so that its rebind sees it as
        // unselected; the new row is then refreshed as selected.
        notifyItemChanged(selectedPosition, false)
        selectedPosition = position
        notifyItemChanged(selectedPosition, false)
    }

    /**
     * Selection starts at 0, so this needs at least one item in the list.
     */
    fun getSelectedItem(): String {
        return getItem(selectedPosition)
    }
}
