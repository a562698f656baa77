/*
 * Drives a phone registration form. bindView keeps the LoginFormView and attaches two throttled
 * handlers. The submit handler checks phone, verification code and password in that order and
 * stops with a toast at the first failure. It then registers once the agreement box is ticked or
 * confirmed in a dialog, and a successful registration logs in with the same phone and password
 * before running startAccountFlow. The hint view requests a registration code and then turns its
 * own text into a 60-second countdown.
 */
package account

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.callback.CancelCallback
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.view.dialog.AgreementTipDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.Throttle
import app.util.Validator

/** 登录注册控制器 */
internal class RegisterController(
        val activity: BaseActivity,
        val accountViewModel: AccountViewModel
) {

    private var controllerView: LoginFormView? = null

    fun bindView(registerControllerView: LoginFormView) {
        controllerView = registerControllerView

        registerControllerView.rootView3.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }
            // The verification code is read from title and the phone number from subtitle.
            val verify = registerControllerView.title
            val phone = registerControllerView.subtitle

            val password = registerControllerView.password
            if (!Validator.isValidPhone(phone)) {
                activity.showToast(R.string.bgas_require_correct_phone_number)
                return@setOnClickListener
            }

            if (verify.isEmpty()) {
                activity.showToast(R.string.bgas_input_verification_code)
                return@setOnClickListener
            }

            if (password.isEmpty()) {
                activity.showToast(R.string.bgas_input_password)
                return@setOnClickListener
            }

            // Held in a lambda so the ticked path and the dialog confirm path run the same
            // register-then-login chain. A failed register or login stops the chain, and loading
            // is hidden as soon as register answers.
            val register = {
                activity.showLoading()
                accountViewModel.register(phone, password, verify) { result, message ->
                    activity.hideLoading()
                    if (result) {
                        accountViewModel.loginWithPassword(phone, password) { result, message ->
                            if (result) {
                                activity.startAccountFlow(accountViewModel)
                            }
                        }
                    }
                }
            }
            if (registerControllerView.isChecked()) {
                // 已同意
                register()
            } else {
                // 未勾选
                AgreementTipDialog()
                        .apply {
                            setAgreementListener(
                                    object : CancelCallback {
                                        override fun onConfirm() {
                                            // Ticking the box before registering means later
                                            // submits skip the dialog.
                                            registerControllerView.setChecked(true)
                                            register()
                                        }
                                        override fun onCancel() {}
                                    }
                            )
                        }
                        .show(activity.supportFragmentManager, "agreement")
            }
        }

        registerControllerView.hintView.setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            // The text check also works as a lock: while the countdown shows a value such as
            // "42s", the text differs from the label, so taps do nothing until the label is
            // restored.
            if ((it as TextView).text ==
                            activity.getString(R.string.bgas_get_verification_code)
            ) {
                val phone = registerControllerView.subtitle
                if (!Validator.isValidPhone(phone)) {
                    activity.showToast(R.string.bgas_require_correct_phone_number)
                    return@setOnClickListener
                }
                activity.showLoading()
                // The message is shown for both outcomes, and only a successful request starts the
                // countdown.
                accountViewModel.getVerificationCodeForRegister(phone) { result, message ->
                    activity.hideLoading()
                    activity.showMessage(message)
                    if (result) {
                        // Runs in the activity's lifecycle scope, so the countdown is cancelled if
                        // the activity is destroyed. It writes 60s, 59s and so on down to 1s, one
                        // second apart, and then puts back the original label.
                        this.activity.lifecycleScope.launch {
                            (60 downTo 1).forEach {
                                registerControllerView.hintView.text = "${it}s"
                                delay(1000)
                            }
                            registerControllerView.hintView.text =
                                    activity.getString(R.string.bgas_get_verification_code)
                        }
                    }
                }
            }
        }
    }
}
