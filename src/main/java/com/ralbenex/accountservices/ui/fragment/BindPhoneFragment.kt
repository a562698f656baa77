/*
 * Shows the phone-binding form and keeps its phone number alive across stops by copying it into an
 * AccountViewModel shared with the host activity. The form is backed by a VerificationViewModel
 * that the data binding also uses. Wiring of the bind action is handed to BindPhoneController, and
 * to AliBindController when accounts are enabled. The bindAndLogin flag is taken from the
 * arguments in onCreateView and passed on to both controllers.
 */
package com.ralbenex.accountservices.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import account.AliBindController
import account.BindPhoneController
import account.ContentView
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentBindPhoneBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment
import permission.VerificationViewModel

class BindPhoneFragment : BaseDBFragment<BgasFragmentBindPhoneBinding>(), ContentView {
    /**
     * Scoped to the activity's store, so every fragment in the same activity gets one
     * AccountViewModel; it is resolved on first access and needs an attached activity.
     */
    private val viewModelLazy = createViewModelLazy(AccountViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val accountViewModel get() = viewModelLazy.value
    /**
     * Created directly rather than through a provider, so it lives only as long as this fragment
     * instance.
     */
    private val phoneState = VerificationViewModel()

    lateinit var binding: BgasFragmentBindPhoneBinding
    var bindAndLogin = true

    override fun getLayoutId() = R.layout.bgas_fragment_bind_phone

    override fun onLoadData() {
        binding = getDataBinding() ?: throw NullPointerException("binding is null")
        binding.setViewModel(phoneState)

        (activity as? BaseActivity)?.let {
            // The controller is attached only when the host is a BaseActivity.
            BindPhoneController(it, accountViewModel).bind(this, bindAndLogin)
        }
        // Empty listener so clicks on this view are consumed
        binding.bgasRoot.setOnClickListener { }
        binding.bgasIvBack.setOnClickListener { activity?.finish() }

        if(AccountConfig.peekInstance().isAccountEnabled) {
            AliBindController().showOneKeyBind(requireActivity(), accountViewModel, R.mipmap.bgas_arrow_back, bindAndLogin)
        }
    }

    override fun shouldBindView(): Boolean = true
    override fun getActionView(): View = binding.bgasTvBind
    override fun getDescriptionView(): TextView = binding.bgasTvGetCode
    override fun getTitle(): String = phoneState.errorMessage.get() ?: ""
    override fun getSubtitle(): String = phoneState.phoneNumber.get() ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The default of true applies only when arguments is null; a bundle without the key makes
        // getBoolean return false.
        bindAndLogin = arguments?.getBoolean("isBindAndLogin") ?: true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Restores the number saved in onStop, so it survives leaving and returning to the screen.
        phoneState.phoneNumber.set(accountViewModel.lastPhone)
    }

    override fun onStop() {
        super.onStop()
        // A null number is stored as an empty string.
        accountViewModel.lastPhone = phoneState.phoneNumber.get() ?: ""
    }

    companion object Factory {
        /**
         * Stores the flag under the same key that onCreateView reads back.
         */
        fun newInstance(isBindAndLogin: Boolean = true): BindPhoneFragment {
            val fragment = BindPhoneFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("isBindAndLogin", isBindAndLogin)
            }
            return fragment
        }
    }
}
