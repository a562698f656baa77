/*
 * Membership purchase screen that feeds BaseMemActivity the widgets of its layout binding. Each
 * override returns one view or the status bar colour resource. The product adapter starts with an
 * empty mutable list, and onResume adds nothing beyond the superclass.
 */
package com.dorvoza.pettranslator.activity

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.adapter.MemberAdapter
import com.dorvoza.pettranslator.databinding.ActivityNewSubscriptionBinding

class SubscriptionActivity : BaseMemActivity<ActivityNewSubscriptionBinding>() {

    override fun getDescTextView(): TextView = binding.subTipText

    override fun getBuyButton(): TextView = binding.buyText

    override fun getProtocolTextView(): TextView = binding.privacyText

    override fun getSubDescView(): TextView = binding.subInstructionsText

    /**
     * This returns a colour resource ID, not a resolved colour value.
     */
    override fun getStatusBarColor(): Int  = R.color.red

    override fun getBackButton(): View = binding.backButton

    /**
     * In this layout the price description view is tempText.
     */
    override fun getPriceDescView(): TextView = binding.tempText

    override fun getProtocolRow(): LinearLayout  = binding.checkProtocolLayout

    /**
     * The restore view is sdText.
     */
    override fun getRestoreView(): TextView = binding.sdText


    override fun onResume() {
        super.onResume()

    }

    override fun createProductAdapter(): BaseProductAdapter {
        // MemberAdapter is constructed with no products.
        return MemberAdapter(this, mutableListOf())
    }

    override fun getRecyclerView(): RecyclerView = binding.mainRecyclerView

    override fun getProtocolCheckBox(): CheckBox  = binding.privacyCheckBox


}
