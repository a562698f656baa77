/*
 * Handles the forgot-password form with two click paths. One requests a verification code and then
 * runs a 60-second countdown on the label; the other validates the form and asks the view model to
 * reset the password. Both paths are throttled against rapid clicks and show loading, which stays
 * up until the view model's callback hides it and shows the returned message.
 */
package account

import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity

import app.util.Throttle
import app.util.Validator

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ForgetPSDPresenter管理忘记密码的业务
 */
class ForgetPSDPresenter(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {
    /**
     * Neither action works until bindView is called. The container starts the reset and the label
     * requests a code.
     */
    fun bindView(forgetPSDControllerView: LabelFormView) {

        forgetPSDControllerView.containerView.setOnClickListener {
            // 忘记密码流程

            onResetPasswordClick(forgetPSDControllerView, it)
        }

        forgetPSDControllerView.labelView.setOnClickListener {

            onSendCodeClick(forgetPSDControllerView, it)
        }
    }

    private fun onResetPasswordClick(forgetPSDControllerView: LabelFormView, view: View) {

        if (Throttle.isRapidClick()) {
            return
        }

        // The form's subtitle holds the phone, title the code and label the password. The checks
        // run phone, then password, then code, and stop at the first failure with a toast.
        val phone = forgetPSDControllerView.subtitle
        val code = forgetPSDControllerView.title
        val pwd = forgetPSDControllerView.label

        if (!Validator.isValidPhone(phone)) {
            activity.showToast(R.string.bgas_require_correct_phone_number)
            return
        }
        if (pwd.isEmpty()) {
            activity.showToast(R.string.bgas_input_password)
            return
        }

        if (code.isEmpty()) {
            activity.showToast(R.string.bgas_input_verification_code)
            return
        }

        activity.showLoading()
        accountViewModel.resetPassword(phone, pwd, code) { successful, message ->
            onResetResult(successful, message)
        }
    }

    private fun onSendCodeClick(forgetPSDControllerView: LabelFormView, view: View) {

        if (Throttle.isRapidClick()) {
            return
        }

        // A code is requested only while the label shows the get-code text, so taps during the
        // countdown are ignored.
        if ((view as TextView).text == activity.getString(R.string.bgas_get_verification_code)) {

            val phone = forgetPSDControllerView.subtitle
            if (!Validator.isValidPhone(phone)) {
                activity.showToast(R.string.bgas_require_correct_phone_number)
                return
            }
            activity.showLoading()

            accountViewModel.getVerificationCodeForResetPsd(phone) { successful, message ->
                onSendCodeResult(forgetPSDControllerView, successful, message)
            }
        }
    }

    private fun onSendCodeResult(
         forgetPSDControllerView: LabelFormView,
        successful: Boolean,
        message: String?
    ) {

        activity.hideLoading()
        activity.showMessage(message)
        if (successful) {

            // Runs in the activity's lifecycleScope, so it is cancelled along with the activity.
            // The label counts 60s, 59s, down to 1s, one step per second, and shows the get-code
            // text again after about 60 seconds.
            activity.lifecycleScope.launch {
                var seconds = 60
                while ((seconds) > 0) {
                    forgetPSDControllerView.labelView?.text = (seconds).toString() + "s"
                    delay(1000)

                    seconds--
                }

                forgetPSDControllerView.labelView?.text = activity.getString(R.string.bgas_get_verification_code)
            }
        }
    }

    private fun onResetResult(successful: Boolean, message: String?) {

        activity.hideLoading()

        activity.showMessage(message)
        // On success the screen is closed through the back-press dispatcher.
        if (successful) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }


}
