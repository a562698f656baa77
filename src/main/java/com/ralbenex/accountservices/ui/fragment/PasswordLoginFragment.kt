/*
 * Shows the password login screen and lets the user switch to password recovery or to code login.
 * The layout is given this fragment's own VerificationViewModel. When the host is a BaseActivity,
 * a LoginController built from it and the activity-scoped AccountViewModel is bound to this
 * fragment through the SwitchView interface. The phone number moves through
 * AccountViewModel.lastPhone: it is written in onStop and read back in onResume, so it survives
 * swaps between fragments.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFristPasswordLoginBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment
import account.LoginController
import account.SwitchView
import permission.VerificationViewModel

class PasswordLoginFragment :
    BaseDBFragment<BgasFragmentFristPasswordLoginBinding>(),
    View.OnClickListener, SwitchView {

    /**
     * Scoped to the host activity, so sibling fragments share one instance, including lastPhone
     * and loginLiveData.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    private lateinit var binding: BgasFragmentFristPasswordLoginBinding

    val inputState = VerificationViewModel()

    private fun setClickListeners() {
        binding.bgasTvForgetPd.setOnClickListener(this)
        binding.bgasTvLoginVerificationCode.setOnClickListener(this)
    }

    override fun onLoadData() {
        // Must run before any other member touches binding, since it is lateinit; a null binding
        // fails here at once.
        binding = getDataBinding() ?: throw NullPointerException("binding is null")
        binding.setInputState(inputState)
        setClickListeners()
        // The login controller is only bound when hosted by a BaseActivity
        val loginController = LoginController(
            activity as? BaseActivity ?: return,
            viewModel
        )
        loginController.bind(this)
    }

    override fun getTitle() = ""

    override fun shouldBindView() =true

    override fun getLayoutId() = R.layout.bgas_fragment_frist_password_login

    override fun getSubtitle() = inputState.phoneNumber.get() ?: ""

    override fun getBadgeView(): TextView? {
        return null
    }

    override fun setChecked(state: Boolean) {
        // The checked state lives in the shared loginLiveData rather than in the fragment, so
        // isChecked returns whatever any holder of the view model last wrote.
        viewModel.loginLiveData.value = state
    }

    override fun isEnabled(): Boolean {

        return true
    }

    override fun isChecked(): Boolean {
        // Reads false while loginLiveData has never been given a value.
        return viewModel.loginLiveData.value ?: false
    }

    override fun getHint(): String {
        return inputState.hint.get() ?: ""
    }

    override fun getRootView2(): View {
        return binding.bgasTvLogin
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bgas_tv_forget_pd -> {
                val fragment = ForgetPDFragment()
                // Both click targets replace the content of the same container through
                // parentFragmentManager, so the new fragment takes this one's place instead of
                // sitting beside it.
                this.replaceFragment(parentFragmentManager, R.id.bgas_fl_top_part_container, fragment)
            }

            R.id.bgas_tv_login_verification_code -> {
                val fragment = VerificationFragment()
                this.replaceFragment(parentFragmentManager, R.id.bgas_fl_top_part_container, fragment)
            }
        }
    }

    override fun onResume() {
        // The casts that follow assume the host activity is a LoginTemplateActivity.
        super.onResume()
        (activity as LoginTemplateActivity).setLoginFragmentFlag(false)
        (activity as LoginTemplateActivity).refreshLoginFragment()
        // Refills the field with the number saved in onStop by this fragment or any sibling
        // sharing the view model.
        inputState.phoneNumber.set(viewModel.lastPhone)
    }

    override fun onStop() {
        super.onStop()
        // Saves the typed number, or an empty string when there is none, so the next fragment to
        // resume starts with it.
        viewModel.lastPhone = inputState.phoneNumber.get() ?: ""
    }
}
