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

/**
 * Supplies the views of the subscription layout to BaseMemActivity.
 */
class SubscriptionActivity : BaseMemActivity<ActivityNewSubscriptionBinding>() {

    override fun getSubTipView(): TextView = binding.tvSubTip

    override fun getBuyView(): TextView = binding.tvBuy

    override fun getPrivacyView(): TextView = binding.tvPrivacy

    override fun getSubInstructionsView(): TextView = binding.tvSubInstructions

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    override fun getStatusBarColor(): Int  = R.color.red

    override fun getBackView(): View = binding.ivBack

    override fun getTempView(): TextView = binding.tvTemp

    override fun getProtocolLayout(): LinearLayout  = binding.bgasLlCheckProtocol


    override fun onResume() {
        super.onResume()

    }

    override fun createProductAdapter(): BaseProductAdapter {
        // The adapter starts with an empty list, which is mutable so items can be added to it in
        // place.
        return MemberAdapter(this, mutableListOf())
    }

    override fun getRecyclerView(): RecyclerView = binding.rvMain

    override fun getPrivacyCheckBox(): CheckBox  = binding.cbPrivacy


}
