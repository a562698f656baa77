/*
 * Hosts the login screen: on first creation it places a VerificationFragment in the top container,
 * and it shows a list area with a title below it. The agreement checkbox and
 * viewModel.loginLiveData are tied both ways, so a toggle is written to the LiveData and the
 * observer sets the view from it. When the host is a BaseActivity, a ThirdLoginPresenter is
 * attached with this fragment as its ViewLayoutInfo, which supplies the list container and four
 * drawable ids and can show or hide the list, or swap in BindPhoneFragment. The nav icon either
 * finishes the activity or goes back and restores the list.
 */
package com.ralbenex.accountservices.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import account.ThirdLoginPresenter
import account.ViewLayoutInfo
import app.control.IndexedController
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.AgreementView
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasFragmentFirstLoginBinding
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.frg.BaseDBFragment

class LoginFragment : BaseDBFragment<BgasFragmentFirstLoginBinding>() , ViewLayoutInfo {

    lateinit var binding: BgasFragmentFirstLoginBinding

    private val viewModel by activityViewModels<AccountViewModel>()

    override fun getLayoutId(): Int = R.layout.bgas_fragment_first_login

    override fun onLoadData() {
        // Throws if the data binding is missing, so every later use of binding assumes this ran
        // first.
        binding = getDataBinding()!!
        setupAgreement()

        // The presenter is only attached when hosted by a BaseActivity
        (this.activity as? BaseActivity)?.let {
            val presenter = ThirdLoginPresenter(it, viewModel)

            presenter.attachView(this)
        }
        binding.bgasIvNav.setOnClickListener { handleNavClick(it) }

        // Uses the fragment as lifecycle owner, so check-state updates stop once it is destroyed.
        viewModel.loginLiveData.observe(this) {
            binding.bgasTvAgreement.setChecked(it)
        }
    }

    /**
     * With the close icon the whole activity finishes. Otherwise a back press is dispatched, then
     * the fragments are scanned from the last one down; the first VerificationFragment found makes
     * the list reappear if it has items, and the scan stops.
     */
    private fun handleNavClick(view: View) {
        if (navIconRes == R.mipmap.bgas_template_1_close) {
            activity?.finish()
        } else {
            activity?.onBackPressedDispatcher?.onBackPressed()
            val fragmentManager = parentFragmentManager
            for (i in fragmentManager.fragments.size - 1 downTo 0) {
                val fragment = fragmentManager.fragments[i]
                if (fragment is BaseDBFragment<*>) {
                    if (fragment is VerificationFragment) {
                        showListIfNotEmpty()
                        break
                    }
                }
            }
        }
    }

    /**
     * Starts as the close icon; only updateNavIcon changes it, and handleNavClick compares against
     * it, so the icon shown and the click behaviour stay in step.
     */
    @DrawableRes
    private var navIconRes: Int = R.mipmap.bgas_template_1_close


    private fun setupAgreement() {
        // If the view does not exist yet, no agreement listener is set; if it exists but lacks the
        // agreement view, the !! throws.
        view?.let {
            it.findViewById<AgreementView>(R.id.bgas_tv_agreement)!!.setAgreementViewListener(object :
                IndexedController {
                // getIndex and getSize return the unchecked and checked selection drawables.
                override fun getIndex(): Int {
                    return R.mipmap.bgas_btn_selection_off
                }

                override fun getSize(): Int {
                    return R.mipmap.bgas_btn_selection_on
                }

                // reset opens the user agreement URL and release opens the privacy URL, each as an
                // ACTION_VIEW intent.
                override   fun reset() {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(AccountConfig.getInstance().userAgreementUrl))
                    )
                }

                override fun release() {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(AccountConfig.getInstance().privacyUrl))
                    )
                }

                override  fun setEnabled(b: Boolean) {
                    viewModel.loginLiveData.setValue(b)
                }
            })
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // After recreation the fragment manager restores the VerificationFragment itself, so
        // adding it again only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(
                parentFragmentManager,
                R.id.bgas_fl_top_part_container, VerificationFragment(), false
            )
        }
        return view
    }

    /**
     * reset shows the list and its title, refresh hides both.
     */
    override fun reset() {
        binding.bgasListView.visibility = View.VISIBLE
        binding.bgasListTitle.visibility = View.VISIBLE
    }

    override fun shouldBindView(): Boolean {
        return true
    }

    override fun refresh() {
        binding.bgasListView.visibility = View.GONE
        binding.bgasListTitle.visibility = View.GONE
    }

    /**
     * Replaces the main container, not the top one, with the phone binding screen.
     */
    override fun dismiss() {
        replaceFragment(
            parentFragmentManager,
            R.id.bgas_fl_container, BindPhoneFragment()
        )
    }

    /**
     * These four overrides return drawable ids, not sizes in pixels.
     */
    override fun getMarginStart(): Int  = R.mipmap.bgas_ic_template_1_xm
    override fun getMarginTop(): Int  = R.mipmap.bgas_ic_template_1_wx
    override fun getMarginEnd(): Int  = R.mipmap.bgas_ic_template_1_hw
    override fun getMarginBottom(): Int  = R.mipmap.bgas_ic_template_1_qq

    override fun getContainer(): ViewGroup {
        return binding.bgasListView
    }

    fun hideContentViews() {
        binding.bgasListTitle.visibility = View.GONE
        binding.bgasListView.visibility = View.GONE
    }


    fun showListIfNotEmpty() {
        // An empty list stays hidden together with its title.
        if (binding.bgasListView.childCount > 0) {
            binding.bgasListTitle.visibility = View.VISIBLE
            binding.bgasListView.visibility = View.VISIBLE
        }
    }


    fun updateNavIcon(isClose: Boolean) {
        navIconRes = if (isClose) {
            R.mipmap.bgas_template_1_close
        } else {
            R.mipmap.bgas_arrow_back
        }
        // Updates the image at once so that the icon always matches navIconRes.
        binding.bgasIvNav.setImageResource(navIconRes)
    }
}
