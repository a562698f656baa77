/*
 * Shows the user center screen. On first resume it hands the layout's user-info views to a
 * UserInfoViewController built on the activity-scoped AccountViewModel, and it wires the settings
 * item to open SettingActivity. No avatar view is supplied. The onCreate and onResume overrides
 * only forward to the base class.
 */
package com.ralbenex.accountservices.ui.usercenter

import android.os.Bundle
import androidx.activity.viewModels
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoCallback
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.databinding.BgasActivityUseRcenterBinding
import com.ralbenex.commonbase.base.act.BaseVBActivity

class UserCenterActivity : BaseVBActivity<BgasActivityUseRcenterBinding>() {

    private val viewModel by viewModels<AccountViewModel>()
    override fun onFirstResume() {

        // The anonymous callback reads each view from the binding on every getter call rather than
        // passing the views in up front, so the binding must be ready when the controller calls
        // them.
        UserInfoViewController(this, viewModel).attachView(object : UserInfoCallback {
            // The layout has no avatar view, so null is returned here.
            override fun getAvatarView() = null
            override fun getUserNameView() = binding.bgasTvUserName
            override fun getUserTipView() = binding.bgasTvUserTip
            override fun getMemLevelView() = binding.bgasTvUserMemLevel
            override fun getMemTipView() = binding.bgasTvMemTip
            override fun getOpenMemberButton() = binding.bgasBtnOpenMem
            override fun getUserBgView() = binding.bgasVUserBg
            override fun getLoginLayout() = binding.bgasClLogin
        })

        binding.bgasItemSettings.setOnClickListener {
            launch(SettingActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }
}
