/*
 * Shows a phone-code form that switches between login and register modes within one layout.
 * onLoadData takes the data binding, binds the form state and registerMode into the layout, sets
 * click listeners and passes this fragment to a login controller and a register controller, which
 * use it through the SwitchView and LoginFormView overrides. The phone number is saved to the
 * activity-scoped AccountViewModel in onStop and restored in onResume. binding7 is assigned only
 * in onLoadData, so every override that reads it needs onLoadData to have run first.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFristVerificationBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment
import account.LoginController
import account.LoginFormView
import account.RegisterController
import account.SwitchView
import permission.VerificationViewModel

class VerificationFragment :
    BaseDBFragment<BgasFragmentFristVerificationBinding>(), View.OnClickListener, SwitchView,
    LoginFormView {

    /**
     * Scoped to the hosting activity, so other fragments of that activity share lastPhone and
     * loginLiveData with this one.
     */
    private val accountViewModel by activityViewModels<AccountViewModel>()

    override fun getRootView3(): View =
        binding7.bgasBtnRegister

    override fun getRootView2(): View =
        binding7.bgasBtnLogin
    override fun getHintView(): TextView =
        binding7.bgasTvGetCodeRegister

    override fun getLayoutId(): Int {
        return R.layout.bgas_fragment_frist_verification
    }

    /**
     * Built directly rather than through a provider, so it lives only as long as this fragment
     * instance.
     */
    private val formState = VerificationViewModel()

    override fun shouldBindView(): Boolean {
        return true
    }

    /**
     * Reading it before onLoadData throws UninitializedPropertyAccessException.
     */
    lateinit var binding7: BgasFragmentFristVerificationBinding

    /**
     * false is login mode; the layout receives it in onLoadData.
     */
    var registerMode = ObservableBoolean(false)

    override fun onLoadData() {

        binding7 = getDataBinding() ?: throw NullPointerException("binding is null")
        binding7.setFormState(formState)
        binding7.setRegisterMode(registerMode)

        binding7.bgasTvRegister.setOnClickListener(this)
        binding7.bgasTvLoginPassword.setOnClickListener(this)
        binding7.bgasTvLoginMode.setOnClickListener(this)

        // Controllers are attached only when the host is a BaseActivity; under any other host the
        // buttons get no controller.
        val baseActivity = activity as? BaseActivity

        if (baseActivity != null) {
            LoginController(baseActivity, accountViewModel).bind(this)
            RegisterController(baseActivity, accountViewModel).bindView(this)
        }

    }

    /**
     * Each mode switch sets registerMode and shows one view of each pair (register or login
     * button, register or login get-code text) while hiding the other; the casts to
     * LoginTemplateActivity throw under any other host.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.bgas_tv_register) { //change to register

            registerMode.set(true)

            binding7.bgasBtnRegister.visibility = View.VISIBLE

            binding7.bgasBtnLogin.visibility = View.GONE

            binding7.bgasTvGetCodeRegister.visibility = View.VISIBLE

            binding7.bgasTvGetCode.visibility = View.GONE

            (activity as LoginTemplateActivity).resetLoginFragment()


        } else if (v.id == R.id.bgas_tv_login_mode) { //change to login

            registerMode.set(false)

            binding7.bgasBtnRegister.visibility = View.GONE

            binding7.bgasBtnLogin.visibility = View.VISIBLE


            binding7.bgasTvGetCodeRegister.visibility = View.GONE

            binding7.bgasTvGetCode.visibility = View.VISIBLE

            (activity as LoginTemplateActivity).refreshLoginFragment()


        } else if (v.id == R.id.bgas_tv_login_password) {
            // Swaps the top container of the parent fragment manager to the password login form.
            replaceFragment(
                parentFragmentManager, R.id.bgas_fl_top_part_container, PasswordLoginFragment()
            )
        }
    }

    override fun getBadgeView(): TextView {
        return binding7.bgasTvGetCode
    }

    override fun onResume() {
        super.onResume()
        (activity as LoginTemplateActivity).also {
            it.setLoginFragmentFlag(true)
        }
        // Puts back the number saved in onStop, so it survives leaving and returning.
        formState.phoneNumber.set(accountViewModel.lastPhone)
    }

    override fun onStop() {
        super.onStop()
        // A null field is stored as an empty string.
        accountViewModel.lastPhone = formState.phoneNumber.get() as String? ?: ""
    }

    override fun getTitle(): String {
        return formState.errorMessage.get() as String? ?: ""
    }

    override fun getSubtitle(): String {
        return formState.phoneNumber.get() as String? ?: ""
    }

    override fun getPassword(): String {
        return formState.hint.get() as String? ?: ""
    }

    override fun getHint(): String {
        return formState.hint.get() as String? ?: ""
    }

    override fun setChecked(b: Boolean) {
        accountViewModel.loginLiveData.value = b
    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * A null loginLiveData value counts as unchecked.
     */
    override fun isChecked(): Boolean {
        return (accountViewModel.loginLiveData.value as Boolean?) ?: false
    }


}
