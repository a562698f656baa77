/*
 * Fragment form of the user center screen, built on the same layout binding. When the base
 * fragment calls onLoadData, it attaches a UserInfoViewController to the user-info views and opens
 * SettingActivity from the settings item. The view model comes from the host activity's scope, so
 * the activity and its other fragments see the same AccountViewModel state.
 */
package com.ralbenex.accountservices.ui.usercenter

import android.content.Intent
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoCallback
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.databinding.BgasActivityUseRcenterBinding
import com.ralbenex.commonbase.base.frg.BaseVBFragment

class UserCenterFragment : BaseVBFragment<BgasActivityUseRcenterBinding>() {

    /**
     * Resolves against the host activity, so it can only be read while the fragment is attached.
     */
    private val viewModel by activityViewModels<AccountViewModel>()

    override fun onLoadData() {
        // requireActivity throws if the fragment is detached. The host activity, not the fragment,
        // is passed to the controller.
        UserInfoViewController(requireActivity(), viewModel).attachView(object : UserInfoCallback {
            override fun getAvatarView() = null
            override fun getUserNameView() = getBinding().bgasTvUserName
            override fun getUserTipView() = getBinding().bgasTvUserTip
            override fun getMemLevelView() = getBinding().bgasTvUserMemLevel
            override fun getMemTipView() = getBinding().bgasTvMemTip
            override fun getOpenMemberButton() = getBinding().bgasBtnOpenMem
            override fun getUserBgView() = getBinding().bgasVUserBg
            override fun getLoginLayout() = getBinding().bgasClLogin
        })

        getBinding().bgasItemSettings.setOnClickListener {
            // The listener lives in a fragment, so the host activity supplies the context and
            // starts SettingActivity.
            requireActivity()
                .startActivity(Intent(requireActivity(), SettingActivity::class.java))
        }
    }

}
