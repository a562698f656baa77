/*
 * Abstract RecyclerView adapter for membership product cards, built on a single-selection radio
 * adapter. A full bind sizes the item, fills its texts or shows a shimmer placeholder for empty
 * items, and styles the card by selection state. When the theme is enabled, it then recolors a
 * non-blank subtitle. A payload bind restyles only the card. Subclasses supply the card colors and
 * stroke widths. The optional color hooks return null, which leaves the layout's own colors in
 * place.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.commonbase.recyclerview.RadioBaseQuickAdapter
import com.ralbenex.commonbase.ui.shimmer.ShimmerConstraintLayout
import com.ralbenex.commonbase.utils.dpToPx
import com.ralbenex.commonbase.utils.toSpannedHtml
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.card.MaterialCardView
import app.util4.LogDelegate

abstract class BaseProductAdapter(

    layoutResId: Int = R.layout.bgas_item_product,
    data: MutableList<ProductDataV2>? = null

) :
    RadioBaseQuickAdapter<ProductDataV2, BaseViewHolder>(
        layoutResId,
        data = data
    ) {

    val screenWidth: Int

    init {
        // The interceptor returns true only for empty placeholder items, so those are the clicks
        // it flags.
        setClickInterceptor { view, position -> getItem(position).isEmpty() }
        // The screen width is read once here, and updateItemWidth derives every item width from
        // this value.
        screenWidth = ScreenUtils.getAppScreenWidth()
    }

    override fun convert(holder: BaseViewHolder, item: ProductDataV2) {
        updateItemWidth(holder, item)

        bindTexts(holder, item)

        bindCard(holder, item)

        // This runs after bindCard, so the theme's white subtitle text overrides any
        // getSubTitleTextColor value. A blank subtitle is left unchanged.
        if (AccountConfig.peekInstance().configStore.isThemeEnabled()) {
            val textView = holder.getView<TextView>(R.id.bgas_item_tv_subTitle)
            if (!textView.text.toString().isBlank()) {
                textView.setBackgroundColor(context.resources.getColor(R.color.bgas_mem_bg))
                textView.setTextColor(Color.WHITE)

            }
        }

    }

    /**
     * A payload update, such as a selection change, restyles the card without rebinding texts or
     * width.
     */
    override fun convert(holder: BaseViewHolder, item: ProductDataV2, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        bindCard(holder, item)
    }

    abstract fun getSelectedCardColor(): Int

    abstract fun getUnselectedCardColor(): Int

    abstract fun getStrokeColor(): ColorStateList
    abstract fun getSelectedStrokeWidth(): Int

    abstract fun getUnselectedStrokeWidth(): Int

    /**
     * Returning null means the color is not set and the layout's own value stays.
     */
    open fun getTitleTextColor(): ColorStateList? {
        return null
    }

    open fun getSubjectTextColor(): ColorStateList? {
        return null
    }

    open fun getSubTitleTextColor(): ColorStateList? {
        return null
    }

    open fun getLabelTintList(): ColorStateList? {
        return null
    }

    /**
     * This is the lower bound, in dp, that updateItemWidth enforces for each item's width.
     */
    open fun getMinItemWidthDp(): Int {
        return 120
    }


    open fun bindTexts(holder: BaseViewHolder, item: ProductDataV2) {
        val shimmerLayout = holder.getView<ShimmerConstraintLayout>(R.id.item_shimmer_root)
        // An empty item shows the shimmer placeholder and returns before any text or label is set.
        if (item.isEmpty()) {
            shimmerLayout.showPlaceholder(true)
            return
        }
        shimmerLayout.hidePlaceholder()

        // The discount's supDesc is used only when the item has a discount and that text is
        // non-blank. Otherwise the item's own supDesc is used. A blank result hides the label.
        val supDesc = if (!item.isHasDiscount || item.discount?.supDesc.isNullOrBlank()) {
            item.supDesc
        } else {
            item.discount?.supDesc
        }
        holder.setVisible(
            R.id.bgas_item_tv_subTitle, !item.subTitle.isNullOrEmpty()
        )
            .setText(R.id.bgas_item_tv_subject, item.subject)
            .setText(
                R.id.bgas_item_tv_title, item.title?.toSpannedHtml(),
            ).setText(
                R.id.bgas_item_tv_subTitle, item.subTitle?.toSpannedHtml(),
            )
            .setVisible(
                R.id.bgas_item_tv_label, !supDesc.isNullOrBlank()
            )
            .setText(
                R.id.bgas_item_tv_label, supDesc
            )


    }

    fun bindCard(holder: BaseViewHolder, item: ProductDataV2) {
        val cardView = holder.getView<MaterialCardView>(R.id.bgas_item_cv)
        // Selection is checked by absoluteAdapterPosition, so the selected and unselected color,
        // stroke width and isSelected state all follow the radio adapter's selected position.
        cardView.setCardBackgroundColor(
            if (isSelectedPosition(holder.absoluteAdapterPosition)) {

                getSelectedCardColor()

            } else {
                getUnselectedCardColor()
            }
        )
        cardView.isSelected = isSelectedPosition(holder.absoluteAdapterPosition)
        cardView.strokeWidth = if (isSelectedPosition(holder.absoluteAdapterPosition)) {
            getSelectedStrokeWidth()
        } else {
            getUnselectedStrokeWidth()
        }
        cardView.setStrokeColor(getStrokeColor())

        getSubTitleTextColor()?.let {
            holder.getView<TextView>(R.id.bgas_item_tv_subTitle).setTextColor(
                it
            )
        }
        getTitleTextColor()?.let { holder.getView<TextView>(R.id.bgas_item_tv_title).setTextColor(it) }
        getSubjectTextColor()?.let {
            holder.getView<TextView>(R.id.bgas_item_tv_subject).setTextColor(
                it
            )
        }

        // A tint is applied only when the hook returns one, so the layout's default background
        // tint is otherwise kept.
        if (getLabelTintList() != null) {
            holder.getView<View>(R.id.bgas_item_tv_label).backgroundTintList =
                getLabelTintList()
        }


    }

    /**
     * This caches one width shared by all items. Zero means it has not been computed yet.
     */
    var itemWidth = 0
    open fun updateItemWidth(holder: BaseViewHolder, item: ProductDataV2) {

        if (itemWidth == 0) {

            val minItemWidthPx: Float = getMinItemWidthDp().dpToPx(context)

            // Example: with a screen width of 1080 px and a 360 px minimum, 1080/5.5, 1080/4.5 and
            // 1080/3.5 are all below 360. 1080/2.5 = 432 passes, so the span count stops at 2 and
            // itemWidth becomes 432.
            var startingSpanCount = 5

            // Show fewer items per screen until each one reaches the minimum width
            while (screenWidth / (startingSpanCount + 0.5) < minItemWidthPx) {
                startingSpanCount--
            }
            // The extra 0.5 in the divisor leaves room for half of one more item on screen.
            itemWidth = (screenWidth / (startingSpanCount + 0.5)).toInt()

            LogDelegate.logInfo("convert: $screenWidth  $minItemWidthPx  $itemWidth  $startingSpanCount")
        }


        (holder.itemView.layoutParams as RecyclerView.LayoutParams).width = itemWidth
    }
}
