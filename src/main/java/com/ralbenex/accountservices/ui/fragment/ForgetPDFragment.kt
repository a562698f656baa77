/*
 * Drives the first step of a password reset: the user enters a phone number, and the next button
 * swaps the phone step for the code step only after the number passes validation. The form fields
 * live in a data-bound form state, and the phone number is also kept in the activity-scoped
 * AccountViewModel, saved in onStop and restored in onResume. When the host is a BaseActivity, a
 * ForgetPSDPresenter is bound to this fragment, which as a LabelFormView hands out two views and
 * three form strings.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.ForgetPSDPresenter
import account.LabelFormView
import app.util.Validator
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFirstForgetPdBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment
import permission.VerificationViewModel

class ForgetPDFragment : BaseDBFragment<BgasFragmentFirstForgetPdBinding>(), View.OnClickListener,
    LabelFormView {

    /**
     * Assigned in onLoadData, so any LabelFormView getter called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BgasFragmentFirstForgetPdBinding
    private val viewModel by activityViewModels<AccountViewModel>()

    /**
     * Created directly for each fragment instance, so its values end with the fragment; only the
     * phone number is carried over, through viewModel.lastPhone.
     */
    private val formState = VerificationViewModel()

    override fun getLayoutId(): Int = R.layout.bgas_fragment_first_forget_pd

    override fun onLoadData() {
        binding = getDataBinding() ?: throw NullPointerException("binding is null")
        binding.setFormState(formState)
        bindClickListeners()

        // The presenter is only attached when hosted by a BaseActivity
        (this.activity as? BaseActivity)?.let {
            val presenter = ForgetPSDPresenter(it, viewModel)

            presenter.bindView(this)
        }
    }

    private fun bindClickListeners() {
        binding.bgasTvPdNext.setOnClickListener(this)
    }

    override fun shouldBindView(): Boolean {
        return true
    }

    override fun getLabelView(): TextView =
        binding.bgasTvGetCode
    override fun getContainerView(): View =
        binding.bgasTvPdConfirm
    /**
     * Each of these getters returns empty text rather than null when the form field is unset.
     */
    override fun getLabel(): String =
        formState.hint.get() as String? ?: ""
    override fun getTitle(): String =
        formState.errorMessage.get() as String? ?: ""
    override fun getSubtitle(): String =
        formState.phoneNumber.get() as String? ?: ""

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bgas_tv_pd_next -> {
                val phoneNumber = formState.phoneNumber.get() as String
                // On an invalid number the phone step stays visible and only a toast is shown.
                if (Validator.isValidPhone(phoneNumber)) {
                    binding.bgasPhoneStep.visibility = View.GONE
                    binding.bgasCodeStep.visibility = View.VISIBLE
                }else{
                    showToast( R.string.bgas_require_correct_phone_number)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as LoginTemplateActivity).setLoginFragmentFlag(false)
        (activity as LoginTemplateActivity).resetLoginFragment()
        formState.phoneNumber.set(viewModel.lastPhone)
    }

    override fun onStop() {
        super.onStop()
        // A null field is stored as empty text; onResume writes this back into the form on return.
        viewModel.lastPhone= formState.phoneNumber.get() as String? ?: ""
    }
}
