/*
 * Wires a phone-number form for either binding a phone to the account or logging in with a phone
 * code, chosen by the isBind flag given to bind. The action view reads the phone from getSubtitle
 * and the code from getTitle, validates both, and calls the matching AccountViewModel method; its
 * callback hides loading and starts the account flow on success. The description view requests a
 * code, then turns into a 60-second countdown.
 */
package account

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.host.ToastOwner
import app.util.Throttle
import app.util.Validator
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BindPhoneController(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {

    fun bind(bindPhoneControllerView: ContentView,  isBind: Boolean) {

        // Checks run phone first, then code, so an invalid phone is reported even when the code is
        // empty; each failed check returns before showLoading, so no spinner is left to clear.
        var onActionView = fun(v:View) {

            if (Throttle.isRapidClick()) {
                return
            }
            var phone = bindPhoneControllerView.getSubtitle()
            var code = bindPhoneControllerView.getTitle()

            if (!Validator.isValidPhone(phone)) {
                activity.showToast(R.string.bgas_require_correct_phone_number)
                return
            }

            if (code.isEmpty()) {
                activity.showToast(R.string.bgas_input_verification_code)
                return
            }

            activity.showLoading()

            // The return keeps the phone-login call below from also running after a bind request.
            if (isBind) {
                // 绑定手机号码
                accountViewModel.bindWithPhoneCode(phone, code) { success, msg ->
                    onBindSuccess(success, msg)
                }
                return
            }

            // 使用手机号登陆
            accountViewModel.loginWithPhoneCode(phone, code) { success, msg ->
                onBindResultWithCode(success, msg)
            }
        }

        bindPhoneControllerView.getActionView().setOnClickListener(onActionView)

        bindPhoneControllerView.getDescriptionView().setOnClickListener {
            if (Throttle.isRapidClick()) {
                return@setOnClickListener
            }

            // This label comparison is the only guard against re-requesting: while the countdown
            // shows text such as "42s", a tap falls through with no action.
            if ((it as TextView).text == activity.getString(R.string.bgas_get_verification_code)) {
                var phone = bindPhoneControllerView.getSubtitle()
                if (!Validator.isValidPhone(phone)) {
                    activity.showToast(R.string.bgas_require_correct_phone_number)
                    return@setOnClickListener
                }

                activity.showLoading()

                // Used by both request paths: loading is cleared and msg shown whether or not the
                // request succeeded, but the countdown starts only on success.
                val function2: (Boolean, String?) -> Unit = { success, msg ->
                    activity.hideLoading()
                    activity.showMessage(msg)

                    if (success) {
                        // lifecycleScope stops the countdown if the activity is destroyed; 60
                        // one-second steps restore the label about 60 seconds after success.
                        activity.lifecycleScope.launch {
                            for (i in 60 downTo 1) {
                                bindPhoneControllerView.getDescriptionView().text = "${i}s"
                                delay(1000)  // 延迟1秒
                            }

                            bindPhoneControllerView.getDescriptionView().text = activity.getString(R.string.bgas_get_verification_code)
                        }

                    }
                }

                if (isBind) {
                    accountViewModel.getVerificationCodeForBindPhone(phone) { success, msg -> function2(success, msg) }
                } else {
                    accountViewModel.getVerificationCodeForBindPhoneAndLogin(phone) { success, msg -> function2(success, msg) }
                }
            }
        }
    }

    private fun onBindResultWithCode(success: Boolean, msg: String?) {
        activity.hideLoading()
        if (success) {
            // Phone login passes successResultCode 890, while onBindSuccess uses the default of
            // startAccountFlow.
            activity.startAccountFlow(accountViewModel, successResultCode = 890)
        }
    }

    private fun onBindSuccess(success: Boolean, msg: String?) {
        activity.hideLoading()
        if (success) {
            activity.startAccountFlow(accountViewModel)
        }
    }
}
