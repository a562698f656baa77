/*
 * Drives a login form that signs in either by password or by verification code, the mode being
 * picked by the view's isEnabled state. A tap on the root view validates the phone from
 * getSubtitle and checks the field for the active mode. It then builds a deferred login action and
 * runs it at once if the agreement box is checked, or else only after the user confirms an
 * AgreementTipDialog. The badge view requests a login code and then shows a 60-second countdown. A
 * successful login shows the message and starts the account flow; a failed one only clears
 * loading.
 */
package account

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.callback.CancelCallback
import app.host.ToastOwner
import app.util.Throttle
import app.util.Validator
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.view.dialog.AgreementTipDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {

    /**
     * Set by bind to the view it is given.
     */
    private var loginView: SwitchView?=null

    fun bind(loginControllerView: SwitchView) {
        loginView = loginControllerView

        loginControllerView.getRootView2().setOnClickListener { v ->
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            var phone = loginControllerView.getSubtitle()
            var code = loginControllerView.getTitle()
            var passWord = loginControllerView.getHint()
            if (!Validator.isValidPhone(phone)) {
                activity.showToast(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }



            // The field checks run right away, and an empty password or code returns from the
            // listener before any dialog or request; only the returned lambda is deferred. With
            // isEnabled true, getHint supplies the password and getTitle is not checked.
            val function0 = if (loginControllerView.isEnabled) {

                if (passWord.isEmpty()) {
                    activity.showToast(R.string.bgas_input_password)
                    return@setOnClickListener
                }

                fun () {
                    activity.showLoading()
                    accountViewModel.loginWithPassword(
                        phone,
                        passWord,
                    ) { success, msg ->
                        activity.hideLoading()
                        if (success) {
                            activity.showMessage(msg)
                            activity.startAccountFlow(accountViewModel)
                        }
                    }
                }

            } else {
                if (code.isEmpty()) {
                    activity.showToast(R.string.bgas_input_verification_code)
                    return@setOnClickListener
                }

                fun () {
                    activity.showLoading()
                    accountViewModel.loginWithVerificationCode(phone, code) { success, msg ->
                        activity.hideLoading()
                        if (success) {
                            activity.showMessage(msg)
                            activity.startAccountFlow(accountViewModel)
                        }
                    }
                }
            }

            if (passWord.isEmpty() && code.isEmpty()) {
                activity.showToast(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }

            // An already checked box skips the dialog. Confirming the dialog ticks the box before
            // logging in, so later taps go straight to login. Cancelling sends no request.
            if (loginControllerView.isChecked()) {
                function0()
                return@setOnClickListener
            }

            val agreementTipDialog = AgreementTipDialog()
            agreementTipDialog.setAgreementListener(object : CancelCallback {
                override fun onConfirm() {
                    loginControllerView.setChecked(true)
                    function0()
                }
                override fun onCancel() {
                    //ignore
                }
            })
            agreementTipDialog.show(activity.supportFragmentManager, "agreement")
        }



        // If getBadgeView returns null, no listener is set; the countdown writes through a safe
        // call on each step for the same reason.
        loginControllerView.getBadgeView()?.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            // While countdown text such as "15s" is shown, it differs from the request label, so
            // taps do nothing until the label returns.
            if ((it as TextView).text == activity.getString(R.string.bgas_get_verification_code) ){
                var phone = loginControllerView.getSubtitle()
                if (!Validator.isValidPhone(phone)) {
                    activity.showToast(R.string.bgas_require_correct_phone_number)
                    return@setOnClickListener
                }

                activity.showLoading()
                accountViewModel.getVerificationCodeForLogin(phone) { success, msg ->
                    activity.hideLoading()
                    if (success) {
                        activity.showMessage(msg)

                        // Tied to the activity's lifecycleScope: 60 one-second steps, then the
                        // request label is put back.
                        activity.lifecycleScope.launch {
                            for (i in 60 downTo 1) {
                                loginControllerView.getBadgeView()?.text = "${i}s"
                                delay(1000)  // 延迟1秒
                            }

                            loginControllerView.getBadgeView()?.text = activity.getString(R.string.bgas_get_verification_code)
                        }

                    }
                }

            }
        }
    }

}
