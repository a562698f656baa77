/*
 * Shows the form for changing the bound phone number. The layout is given this fragment's own
 * VerificationViewModel. When the host is a BaseActivity, the fragment hands itself as a
 * ButtonFormView to an UpdatePhoneBinder along with the activity-scoped AccountViewModel. The back
 * icon forwards to the activity's back dispatcher, and the phone number is carried through
 * AccountViewModel.lastPhone across fragment swaps.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentUpdatePhoneBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment
import account.ButtonFormView
import account.UpdatePhoneBinder
import permission.VerificationViewModel

class UpdatePhoneFragment : BaseDBFragment<BgasFragmentUpdatePhoneBinding>(), ButtonFormView {

    private val viewModel: AccountViewModel by activityViewModels()

    private lateinit var binding: BgasFragmentUpdatePhoneBinding

    val inputState = VerificationViewModel()

    override fun onLoadData() {
        binding =
            getDataBinding() ?: throw  kotlin.IllegalArgumentException("binding is null")
        binding.setInputState(inputState)

        // The binder is only attached when hosted by a BaseActivity
        val baseActivity = activity as? BaseActivity
        if (baseActivity != null) {
            val loginController = UpdatePhoneBinder(baseActivity, viewModel)
            loginController.bindView(this)
        }

        binding.bgasIvBack.setOnClickListener { handleBackClick(it) }

    }

    private fun handleBackClick(view : View){
        // Goes through the dispatcher so any registered back callbacks run; nothing happens once
        // the fragment is detached, as activity is then null.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun getTitle(): String {
        // The title the binder reads is the current error message, or an empty string when none is
        // set.
        return inputState.errorMessage.get() ?: ""
    }

    override fun shouldBindView()= true

    override fun getTitleView(): TextView {
        return binding.bgasTvGetCode
    }

    override fun getLayoutId() = R.layout.bgas_fragment_update_phone

    override fun getSubtitle() = inputState.phoneNumber.get() ?: ""

    override fun getBodyView(): View {
        return binding.bgasTvBind
    }

    override fun onResume() {
        super.onResume()
        // Restores the number saved by any fragment that shares AccountViewModel.
        inputState.phoneNumber.set(viewModel.lastPhone)
    }

    override fun onStop() {
        super.onStop()
        // Stored on stop so the number survives this fragment being replaced.
        viewModel.lastPhone = inputState.phoneNumber.get() ?: ""
    }
}
