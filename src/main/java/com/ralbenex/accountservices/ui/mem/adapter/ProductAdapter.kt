/*
 * Supplies the card styling that BaseProductAdapter asks for: a resource background and a stroke
 * for the selected card, plain white with no stroke otherwise, plus one stroke colour list, each
 * read from ctx when requested.
 */
package com.ralbenex.accountservices.ui.mem.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.utils.dpToPx

class ProductAdapter(val ctx: Context, data: MutableList<ProductDataV2>) :
    BaseProductAdapter(data = data) {

    override fun getSelectedCardColor(): Int {
        return ContextCompat.getColor(ctx, R.color.bgas_mem_item_select_bg)
    }

    override fun getUnselectedCardColor(): Int {
        return Color.WHITE
    }

    override fun getSelectedStrokeWidth(): Int {
        // Converts 4 dp to pixels for ctx's screen density and truncates the result to whole
        // pixels.
        return 4.dpToPx(ctx).toInt()
    }

    override fun getUnselectedStrokeWidth(): Int {
        return 0
    }

    override fun getStrokeColor(): ColorStateList {
        return ContextCompat.getColorStateList(ctx, R.color.bgas_mem_bg)!!
    }
}
