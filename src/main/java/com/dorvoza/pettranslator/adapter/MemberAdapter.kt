/*
 * Supplies the card colors and stroke widths that the base product adapter uses to draw selected
 * and unselected product items from item_product. Both states use a white card, so only the stroke
 * shows which item is selected.
 */
package com.dorvoza.pettranslator.adapter

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.commonbase.utils.dpToPx
import com.dorvoza.pettranslator.R

class MemberAdapter(private val ctx: Context, data: MutableList<ProductDataV2>) : BaseProductAdapter(R.layout.item_product, data) {

    override fun getSelectedCardColor(): Int {
        return ContextCompat.getColor(ctx, R.color.white)
    }

    override fun getStrokeColor(): ColorStateList {
        return ContextCompat.getColorStateList(ctx, R.color.red)!!
    }

    override fun getSelectedStrokeWidth(): Int {
        // A 2 dp red stroke marks the selected card, converted to whole pixels for this context's
        // screen density; unselected cards get width 0, so no stroke is drawn.
        return 2.dpToPx(ctx).toInt()
    }

    override fun getUnselectedCardColor(): Int {
        return ContextCompat.getColor(ctx, R.color.white)
    }

    override fun getUnselectedStrokeWidth(): Int {
        return 0
    }
}
