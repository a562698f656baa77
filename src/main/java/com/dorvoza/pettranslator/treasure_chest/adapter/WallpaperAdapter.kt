/*
 * Shows one image per TextItem, loading the item's text value into the row's image view with Coil.
 * Items only accumulate through addItems, which redraws every row. A click reports the row's
 * position to a single optional listener, and the caller can resolve that position with getItem.
 */
package com.dorvoza.pettranslator.treasure_chest.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.dorvoza.pettranslator.treasure_chest.R

import app.model.TextItem

@StabilityInferred(parameters = 0)
class WallpaperAdapter : RecyclerView.Adapter<WallpaperAdapter.ViewHolder>() {

    private val items = mutableListOf<TextItem>()
    private var onItemClickListener: ((position: Int) -> Unit)? = null

    fun addItems(newItems: List<TextItem>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): TextItem {
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallpaper_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.imageView.load(item.text)
        // The position is fixed at bind time, but the listener field is read at click time. A
        // listener set after binding still gets clicks, and none are reported while it is null.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(position) }
    }

    override fun getItemCount(): Int = items.size

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        onItemClickListener = listener
    }

    @StabilityInferred(parameters = 0)
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Casts the inflated root, so the root of wallpaper_item must be an AppCompatImageView.
         */
        val imageView: AppCompatImageView = view as AppCompatImageView
    }
}
