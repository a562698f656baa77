/*
 * Provides the views of the membership purchase screen from its data binding to BaseMemActivity,
 * which drives the screen through these getter overrides. Each getter returns one view of the
 * binding, and createProductAdapter supplies the adapter for the product list. The status bar
 * colour comes from a colour resource.
 */
package com.ralbenex.accountservices.ui.mem

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasActivityMemBinding
import com.ralbenex.accountservices.ui.mem.adapter.ProductAdapter
import com.google.android.material.button.MaterialButton

class MemActivity : BaseMemActivity<BgasActivityMemBinding>() {

    override fun getProtocolRow(): LinearLayout {
        return binding.bgasLlCheckProtocol
    }

    override fun getBackButton(): ImageView {
        return binding.bgasBtnBack
    }

    override fun getPriceDescView(): TextView {
        return binding.bgasTvDesc
    }

    override fun getRestoreView(): TextView {
        return binding.bgasTvRestoreMem
    }

    override fun getDescTextView(): TextView {
        return binding.bgasTvMemServiceDesc
    }

    override fun getProtocolTextView(): TextView {
        return binding.bgasTvPaymentProtocol
    }

    override fun getSubDescView(): TextView {
        return binding.bgasTvSubInstructions
    }

    override fun getProtocolCheckBox(): CheckBox {
        return binding.cbProtocol
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.bgasRvProduct
    }

    override fun getBuyButton(): MaterialButton {
        return binding.bgasBtnPay
    }

    /**
     * Each call builds a new list of four default ProductDataV2 items, with the initial capacity
     * set to that count, and wraps it in a ProductAdapter tied to this activity.
     */
    override fun createProductAdapter(): BaseProductAdapter {
        // Placeholder items shown until the real products are loaded
        return ProductAdapter(this, ArrayList<ProductDataV2>(4).apply {
            // Runs four times, for i from 0 to 3.
            for (i in 0 until 4) {
                add(ProductDataV2())
            }
        })
    }

    /**
     * Adds nothing to the base setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Status bar colour of the membership screen, a colour resource id.
     */
    override fun getStatusBarColor(): Int {
        return R.color.bgas_mem_bg
    }

    /**
     * Adds nothing beyond the base layout setup.
     */
    override fun initLayout() {
        super.initLayout()

    }
}
