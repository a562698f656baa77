/*
 * Wires a one-tap login view to the account view model. bindView stores the ActionViews and
 * attaches throttled click handlers: the content view starts login once loginLiveData holds true,
 * and otherwise shows an agreement dialog whose confirm sets that flag and then logs in.
 * requestLogin queries the login status, shows the returned message, and on success hands off to
 * startAccountFlow. A failure with code 2201 hides the bound view instead.
 */
package account

import android.view.View
import app.callback.CancelCallback
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.dialog.AgreementTipDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import app.util.Throttle

/** 快速登陆控制器 */
internal class FastLoginController(
        val activity: BaseActivity,
        val accountViewModel: AccountViewModel
) {

    /**
     * Null until bindView runs, and requestLogin reads it with a safe call, so a hide before
     * binding is skipped.
     */
    private var fastLoginControllerView: ActionViews? = null

    fun bindView(fastLoginControllerView: ActionViews) {
        this.fastLoginControllerView = fastLoginControllerView

        fastLoginControllerView.contentView.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            // Only true passes, so a null LiveData value counts as not agreed and opens the
            // dialog.
            if (accountViewModel.loginLiveData.value == true) {
                // 已勾选同意协议
                requestLogin()
            } else {
                // 未勾选
                AgreementTipDialog()
                        .apply {
                            setAgreementListener(
                                    object : CancelCallback {
                                        override fun onConfirm() {
                                            accountViewModel.loginLiveData.value = true
                                            requestLogin()
                                        }
                                        override fun onCancel() {}
                                    }
                            )
                        }
                        .show(activity.supportFragmentManager, "agreement")
            }
        }

        fastLoginControllerView.iconView?.let {
            // The icon is shown only when AccountConfig allows privacy, and a click calls show on
            // the same ActionViews.
            val privacyAllowed = AccountConfig.peekInstance().isPrivacyAllowed
            it.visibility = if (privacyAllowed) View.VISIBLE else View.GONE
            it.setOnClickListener {
                if (Throttle.isRapidClick()) {
                    return@setOnClickListener
                }
                fastLoginControllerView.show()
            }
        }
    }

    private fun requestLogin() {
        activity.showLoading()
        accountViewModel.queryLoginStatus { result, message, code ->
            activity.showMessage(message)
            activity.hideLoading()

            // Failures with any other code only display the message and leave the view as it is.
            if (!result) {
                if (code == "2201") {
                    fastLoginControllerView?.hide()
                }
            } else {
                activity.startAccountFlow(accountViewModel)
            }
        }
    }
}
