/*
 * Supplies the load-more footer layout bundled with the adapter library and returns its four state
 * views by their ids, for the base class to switch between as loading progresses.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import view.inflate.inflate

class QuickLoadMoreView : BaseLoadMoreView() {
    /**
     * Each getter below finds its view by id within this layout, so all four ids must exist in it.
     */
    override fun getRootView(parent: ViewGroup): View =
        parent.inflate(R.layout.brvah_quick_view_load_more)

    override fun getLoadingView(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View =
        holder.getView(R.id.load_more_load_fail_view)
}
