/*
 * Fills a ViewLayoutInfo container with one icon per configured third-party login type and starts
 * that login when an icon is tapped. attachView is the only public entry: it stores the view and
 * builds the icons at once. A tap first asks for agreement consent, which the view model's
 * loginLiveData tracks. It then asks for confirmation through ToOtherAppDialog. Only after that
 * does it set the login type and query the login status.
 */
package account

import android.widget.ImageView

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.view.dialog.AgreementTipDialog
import com.ralbenex.accountservices.logic.view.dialog.ToOtherAppDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity

import app.callback.CancelCallback
import app.util.Throttle

/**
 * ThirdLoginPresenter管理第三方登陆业务
 */
class ThirdLoginPresenter(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {

    private var controllerView: ViewLayoutInfo? = null

    fun attachView(thirdLoginControllerView: ViewLayoutInfo) {
        this.controllerView = thirdLoginControllerView

        showLoginIcons()
    }

    /**
     * Maps types 0 to 3 to an icon. It prefers the resource ids held in the view's margin fields
     * and falls back to the bundled mipmaps when the view or the field is null. Any other type
     * returns null and gets no icon.
     */
    private fun getLoginIcon(accountType: Int): Int? {

        var icon: Int? = null

        when (accountType) {

            3 -> {

                // 微信登录

                icon =
                    controllerView?.marginTop ?: R.mipmap.bgas_ic_template_1_wx
            }

            2 -> {

                icon = controllerView?.marginBottom ?: R.mipmap.bgas_ic_template_1_qq
            }

            0 -> {

                icon = controllerView?.marginEnd ?: R.mipmap.bgas_ic_template_1_hw
                // 华为登录

            }

            1 -> {

                icon = controllerView?.marginStart ?: R.mipmap.bgas_ic_template_1_xm
                // 小米登录

            }
        }

        return icon

    }
    private fun showLoginIcons() {

        // toSortedSet drops duplicates and sorts in ascending order, so the types 3, 0, 3 give
        // icons for 0 and then 3.
        val loginAccountTypes =
            AccountConfig.peekInstance().loginTypes.toSortedSet()

        // With no types the view is refreshed and no icons are added. Otherwise the view is reset
        // before the icons are appended.
        if (loginAccountTypes.size <= 0) {
            controllerView?.refresh()
            return
        } else {
            controllerView?.reset()
        }

        for (account_type in loginAccountTypes) {
            val icon = getLoginIcon(account_type)
            icon?.let {

                controllerView?.container?.let {

                    val accountIcon = ImageView(activity)
                    accountIcon.setImageResource(icon)
                    it.addView(accountIcon)

                    // setPadding takes pixels, so the 30 is not scaled for screen density.
                    var padding = 30

                    accountIcon.setPadding(padding, 0, padding, 0)

                    accountIcon.setOnClickListener {

                        if (Throttle.isRapidClick()) {
                            return@setOnClickListener
                        }

                        // Confirming the agreement sets loginLiveData to true, so later taps go
                        // straight to ToOtherAppDialog. Cancelling leaves it unset, and the
                        // agreement is asked again on the next tap.
                        if (accountViewModel.loginLiveData.value != true) {

                            AgreementTipDialog().apply {

                                this.setAgreementListener(object : CancelCallback {
                                    override fun onConfirm() {
                                        accountViewModel.loginLiveData.value = true

                                        activity?.let {

                                            ToOtherAppDialog(it).setCallBack {
                                                startLoginAt(account_type)
                                            }.show()
                                        }
                                    }

                                    override fun onCancel() {

                                    }
                                })
                            }.run {
                                this.show(
                                    this@ThirdLoginPresenter.activity.supportFragmentManager,
                                    "agreement"
                                )
                            }

                        } else {
                            ToOtherAppDialog(activity).setCallBack {
                                startLoginAt(account_type)
                            }.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * loginType is stored on the view model before the login status is queried. Success starts the
     * account flow, code "2201" dismisses the view, and desc is shown in every case.
     */
    private fun startLoginAt(account_type: Int) {

        activity.showLoading()
        accountViewModel.loginType = account_type
        accountViewModel.queryLoginStatus { successful, desc, code ->
            activity.hideLoading()
            if (successful) {

                activity.startAccountFlow(accountViewModel);
            } else if (code == "2201") {
                controllerView?.dismiss()

            }
            activity.showMessage(desc)
        }

    }

}
