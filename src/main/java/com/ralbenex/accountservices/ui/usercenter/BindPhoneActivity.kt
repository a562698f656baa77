/*
 * Hosts the phone-binding flow. On first resume it reads from the launching intent whether to bind
 * and log in, and sets the shared view model's login type from the configured login types. It then
 * adds a BindPhoneFragment to the container. Callers open it through the companion start method,
 * which writes the same extra the activity reads.
 */
package com.ralbenex.accountservices.ui.usercenter

import android.content.Intent
import androidx.activity.viewModels
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasActivityLoginBinding
import com.ralbenex.accountservices.ui.fragment.BindPhoneFragment
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.act.BaseDBActivity

class BindPhoneActivity : BaseDBActivity<BgasActivityLoginBinding>() {

    private val viewModel by viewModels<AccountViewModel>()
    override fun getLayoutId(): Int = R.layout.bgas_activity_login

    override fun onFirstResume() {

        // A missing extra defaults to true, so an intent built without it still runs
        // bind-and-login.
        val isBindAndLogin = intent.getBooleanExtra("isBindAndLogin", true)


        // Looks for the value 0 in the configured login types; the result picks the login type set
        // just below.
        val hasPhone = AccountConfig.peekInstance().loginTypes.contains(0)

        // The login type is 0 with a phone login type, 1 without.
        viewModel.loginType = if (hasPhone) 0 else 1

        addFragment(
            R.id.bgas_fl_container,
            BindPhoneFragment.newInstance(isBindAndLogin),
            false
        )
    }

    val isSwipeBackEnabled: Boolean
        get() = true

    companion object {
        /**
         * The extra key must match the one read in onFirstResume. A mismatch would fall back
         * silently to the true default.
         */
        fun start(activity: BaseActivity, isBindAndLogin: Boolean) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            intent.putExtra("isBindAndLogin", isBindAndLogin)
            activity.startActivity(intent)
        }
    }

}
