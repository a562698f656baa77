/*
 * Hosts the account login flow in one container view, picking the fast-login screen when
 * AccountConfig marks the build as overseas and the standard login fragment otherwise. A single
 * LoginFragment instance is kept so the chainable setters always act on the fragment actually
 * attached, including one restored by the framework. When accounts are enabled, AliLoginController
 * is set up alongside the login fragment and can swap the container to the bind-phone screen.
 * Activity results go to AccountViewModel, which is tied to this activity's lifecycle in onCreate
 * and released in onDestroy.
 */
package com.ralbenex.accountservices.ui

import account.AliLoginController
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.databinding.BgasActivityLoginBinding
import com.ralbenex.accountservices.ui.fragment.BindPhoneFragment
import com.ralbenex.accountservices.ui.fragment.FastLoginFragment
import com.ralbenex.accountservices.ui.fragment.LoginFragment
import com.ralbenex.commonbase.base.act.BaseDBActivity

class LoginTemplateActivity : BaseDBActivity<BgasActivityLoginBinding>() {

    private val viewModel: AccountViewModel by viewModels()
    /**
     * Starts as a fresh instance but is reassigned in onCreate to the fragment found under the tag
     * "LoginFragment", so after recreation the setters below reach the attached fragment rather
     * than a detached copy.
     */
    private var loginFragment: LoginFragment = LoginFragment()

    /**
     * Each setter returns this so calls can be chained, for example
     * setLoginFragmentFlag(true).refreshLoginFragment().
     */
    fun setLoginFragmentFlag(isFirstLogin: Boolean): LoginTemplateActivity {
        loginFragment.updateNavIcon(isFirstLogin)
        return this
    }

    fun resetLoginFragment(): LoginTemplateActivity {
        loginFragment.reset()
        return this
    }

    fun refreshLoginFragment(): LoginTemplateActivity {
        loginFragment.showListIfNotEmpty()
        return this
    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    fun showLoginFragment() {
        addFragment(
            R.id.bgas_fl_container,
            loginFragment,
            false,
            "LoginFragment"
        )
        if (AccountConfig.instance.isAccountEnabled) {
            // The callback replaces the container content with BindPhoneFragment through the login
            // fragment's parent manager, and forwardActivityResult sends results to the same
            // handler that onActivityResult uses.
            AliLoginController().setup(this, viewModel, R.mipmap.bgas_arrow_back) {
                val fragmentManager = loginFragment.parentFragmentManager
                loginFragment.replaceFragment(
                    fragmentManager,
                    R.id.bgas_fl_container,
                    BindPhoneFragment()
                )
            }.forwardActivityResult { requestCode, resultCode, data ->
                viewModel.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is bound before super.onCreate, so it is attached before the base class
        // builds the layout.
        viewModel.bindLifecycle(this)

        super.onCreate(savedInstanceState)

        val fragmentByTag = supportFragmentManager.findFragmentByTag("LoginFragment")

        loginFragment = if (fragmentByTag != null) fragmentByTag as LoginFragment else LoginFragment()

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them itself, and adding them again would stack a duplicate.
        if (savedInstanceState == null) {
            if (AccountConfig.instance.isOverseas) {
                val fastLoginFragment = FastLoginFragment()
                addFragment(R.id.bgas_fl_container, fastLoginFragment, false)
            } else {
                showLoginFragment()
            }
        }
    }

    override val isEdgeToEdge: Boolean
        get() = true

    override fun getLayoutId(): Int {
        return R.layout.bgas_activity_login
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }
}
