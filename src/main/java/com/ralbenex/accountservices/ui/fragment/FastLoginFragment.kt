/*
 * Shows the one-key login screen and adapts its logo and label to the configured loginTypes. It
 * shares an AccountViewModel with the host activity. The agreement checkbox and the view model's
 * loginLiveData drive each other: the listener writes the flag, and an observer pushes it back
 * into the checkbox. FastLoginController receives this fragment as its ActionViews. Through show
 * and hide it switches to the activity's login fragment or swaps in a BindPhoneFragment.
 */
package com.ralbenex.accountservices.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import account.ActionViews
import account.FastLoginController
import app.control.IndexedController
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseFragment
import com.blankj.utilcode.util.AppUtils

class FastLoginFragment : BaseFragment(), ActionViews {
    /**
     * Activity-scoped like in BindPhoneFragment, so both fragments read and write the same
     * loginType and login flag.
     */
    private val viewModelLazy = createViewModelLazy(AccountViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    private val accountViewModel get() = viewModelLazy.value

    override fun onLoadData() {
        (getActivity() as? BaseActivity)?.let {
            FastLoginController(it, accountViewModel).bindView(this)
        }
        // Without a view, all view setup here is skipped; setupAgreement makes the same check.
        val view = view
        if (view != null) {
            // For example, loginTypes [1, 0] gives isHw true, so loginType is 0 and the first
            // branch runs. [1] gives loginType 1 and the second branch. [] still sets loginType 1
            // but changes neither logo nor label.
            val isHw = AccountConfig.peekInstance().loginTypes.contains(0)
            val isXm = AccountConfig.peekInstance().loginTypes.contains(1)

            // loginType is 0 whenever type 0 is configured, even if type 1 is configured too.
            accountViewModel.loginType = if (isHw) 0 else 1

            if (isHw) {
                // The !! throws if the layout lacks these views.
                view.findViewById<ImageView>(R.id.bgas_iv_platform_logo)!!.setImageResource(R.mipmap.bgas_hw_logo)
                view.findViewById<TextView>(R.id.bgas_tv_fast_login)!!.apply {
                    // Prepends a fixed prefix to the label text already set in the layout.
                    text = "华为$text"
                }
            }
            // Used only when type 0 is not configured, matching loginType above.
            if (isXm && !isHw) {
                view.findViewById<ImageView>(R.id.bgas_iv_platform_logo)!!.setImageResource(R.mipmap.bgas_ic_template_1_xm)
                view.findViewById<TextView>(R.id.bgas_tv_fast_login)!!.apply {
                    text = "小米$text"
                }
            }

            // These views are optional, so a layout without them is accepted.
            view.findViewById<ImageView>(R.id.bgas_iv_logo)?.apply {
                AppUtils.getAppIcon()?.let { setImageDrawable(it) }
            }
            view.findViewById<View>(R.id.bgas_iv_off)?.setOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            // Each new login flag value is copied into the checkbox; setEnabled below is what
            // writes that value.
            accountViewModel.loginLiveData.observe(this) { b ->
                view.findViewById<AgreementView>(R.id.bgas_tv_agreement)!!.setChecked(b!!)
            }
        }

        setupAgreement()
    }

    /**
     * Does nothing when the fragment has no view yet.
     */
    fun setupAgreement() {
        val view = view
        if (view != null) {
            val agreement = view.findViewById<AgreementView>(R.id.bgas_tv_agreement)!!
            // The off and on selection icons come from getIndex and getSize. reset and release
            // open the configured userAgreementUrl and privacyUrl URLs with ACTION_VIEW.
            agreement.setAgreementViewListener(object : IndexedController {
                override fun getIndex(): Int { return R.mipmap.bgas_btn_selection_off }
                override fun getSize(): Int { return R.mipmap.bgas_btn_selection_on }
                // Writing the shared LiveData triggers the observer registered in onLoadData.
                override fun setEnabled(enabled: Boolean) { accountViewModel.loginLiveData.value = enabled }
                override fun reset() {
                    val url = AccountConfig.peekInstance().userAgreementUrl
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                override fun release() {
                    val url = AccountConfig.peekInstance().privacyUrl
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
            })
        }
    }

    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?) {
    }

    override fun getLayoutId() = R.layout.bgas_fragment_fast

    /**
     * requireView throws if this is called before the view exists or after it is destroyed.
     */
    override fun getIconView() = requireView().findViewById<View>(R.id.bgas_tv_other_login)

    override fun getContentView() = requireView().findViewById<View>(R.id.bags_ll_one_key_login)!!

    /**
     * The cast throws ClassCastException if the host is not a LoginTemplateActivity.
     */
    override fun show() {
        (activity as LoginTemplateActivity).showLoginFragment()
    }

    override fun hide() {
        val fragmentManager = parentFragmentManager
        // The fragment is built without arguments, so its bindAndLogin falls back to true.
        replaceFragment(fragmentManager, R.id.bgas_fl_container, BindPhoneFragment())
    }
}
