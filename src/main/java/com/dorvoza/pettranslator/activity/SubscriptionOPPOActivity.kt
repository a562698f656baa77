/*
 * Membership purchase screen variant with a user header. Like SubscriptionActivity it maps layout
 * widgets to BaseMemActivity hooks, but it does not override getRestoreView. On every resume it
 * redraws the header from session state. With a session token it shows the avatar, name and
 * number; without one it shows login prompts, and tapping the header opens the login screen.
 */
package com.dorvoza.pettranslator.activity

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.startLoginActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.bumptech.glide.Glide
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.adapter.MemberAdapter
import com.dorvoza.pettranslator.databinding.ActivityOppoSubscriptionBinding
import app.account2.AccountDataFacade
import storage.prefs.PreferenceStore

/**
 * 会员页面OPPO
 *
 */
class SubscriptionOPPOActivity : BaseMemActivity<ActivityOppoSubscriptionBinding>(){

    override fun getDescTextView(): TextView = binding.tvSubTip

    override fun getBuyButton(): TextView = binding.tvBuy

    override fun getProtocolTextView(): TextView = binding.tvPrivacy

    override fun getSubDescView(): TextView = binding.tvSubInstructions

    override fun getStatusBarColor(): Int  = R.color.sub_bg

    override fun getBackButton(): View = binding.ivBack

    /**
     * In this layout the price description is textView12.
     */
    override fun getPriceDescView(): TextView = binding.textView12

    override fun getProtocolRow(): LinearLayout  = binding.bgasLlCheckProtocol

    /**
     * The header is rebuilt on each resume, so it reflects the current login state whenever the
     * screen returns to the foreground, for example after coming back from the login screen.
     */
    override fun onResume() {
        super.onResume()
        //账号UI展示
        if (PreferenceStore.hasSessionToken()) {
            // When userAvatar is null the Elvis operator falls back to the default cat drawable;
            // Glide accepts either a URL-like value or a resource ID.
            Glide.with(this)
                .load(AccountDataFacade.userAvatar ?: R.drawable.ic_default_cat)
                .into(binding.ivHead)
            binding.tvName.text = AccountDataFacade.userName
            binding.tvId.text = AccountDataFacade.userNO

            // The listener is reassigned even though it does nothing, replacing any login-opening
            // listener set on an earlier logged-out resume.
            binding.llcUserInfo.setOnClickListener {
                //处于登录状态，空实现
            }
        } else {
            binding.ivHead.setImageResource(R.drawable.ic_default_cat)
            binding.tvName.setText(R.string.login_now)
            binding.tvId.setText(R.string.login_now_hint)

            binding.llcUserInfo.setOnClickListener {
                this@SubscriptionOPPOActivity.startLoginActivity()
            }
        }
    }

    override fun createProductAdapter(): BaseProductAdapter {
        // MemberAdapter starts with an empty product list.
        return MemberAdapter(this, mutableListOf())
    }

    override fun getRecyclerView(): RecyclerView = binding.rvMain

    override fun getProtocolCheckBox(): CheckBox  = binding.cbPrivacy

}
