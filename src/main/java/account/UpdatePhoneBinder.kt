/*
 * Connects a ButtonFormView to the view model's phone-rebinding calls. bodyView submits the phone
 * number in subtitle with the code in title, and titleView requests a code and then shows a
 * 60-second countdown. The countdown text also acts as a guard, because a code request is sent
 * only while titleView shows the default label.
 */
package account

import androidx.lifecycle.lifecycleScope
import app.util.Throttle
import app.util.Validator
import android.view.View
import android.widget.TextView
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdatePhoneBinder(val activity: BaseActivity, val accountViewModel: AccountViewModel) {


    fun bindView(updatePhoneControllerView: ButtonFormView) {

        updatePhoneControllerView.bodyView.setOnClickListener {
            onConfirmClick(updatePhoneControllerView)
        }

        //发送验证码
        updatePhoneControllerView.titleView.setOnClickListener {
            onSendCodeClick(updatePhoneControllerView, it)
        }
    }

    private fun onConfirmClick(
        formView: ButtonFormView
    ) {
        if (Throttle.isRapidClick()) {
            return
        }

        // subtitle carries the phone number and title carries the verification code.
        val subtitle = formView.subtitle

        val phoneCode = formView.title
        if (!Validator.isValidPhone(subtitle)) {
            activity.showToast(R.string.bgas_require_correct_phone_number)
            return
        }
        if (phoneCode.isEmpty()) {
            activity.showToast(R.string.bgas_input_verification_code)
            return
        }

        activity.showLoading()
        // The first parameter keeps its default value
        accountViewModel.updateBindPhone(mobile = subtitle, code = phoneCode) { success, msg ->
            onUpdateResult(success, msg)
        }
    }

    /**
     * Hides the loading shown in onConfirmClick; the message is shown on both success and failure.
     */
    private fun onUpdateResult(success: Boolean, msg: String?) {
        activity.hideLoading()
        if (success) {
            activity.startAccountFlow(accountViewModel)
        }
        activity.showMessage(msg)
    }

    private fun onSendCodeClick(formView: ButtonFormView, parent: View) {
        if (Throttle.isRapidClick()) {
            return
        }

        val tips = (parent as TextView).text
        // While the countdown shows text such as "42s", the label differs from the default string,
        // so taps are ignored until it is restored.
        if (tips != activity.getString(R.string.bgas_get_verification_code)) {
            return
        }
        val subtitle = formView.subtitle
        if (!Validator.isValidPhone(subtitle)) {
            activity.showToast(R.string.bgas_require_correct_phone_number)
            return
        }

        activity.showLoading()
        accountViewModel.getVerificationCodeForUpdatePhone(subtitle) { success, tips ->
            onCodeSent(formView, success, tips)
        }
    }

    private fun onCodeSent(formView: ButtonFormView, success: Boolean, tips: String?) {
        activity.hideLoading()
        activity.showMessage(tips)

        if (!success) {
            return
        }
        // Runs in lifecycleScope, so the countdown stops when the activity's lifecycle is
        // destroyed. The label shows 60s down to 1s in one-second steps, and the default label
        // returns after about 60 seconds.
        activity.lifecycleScope.launch {
            for (i in 60 downTo 1) {
                formView.titleView.text = "${i}s"
                delay(1000L)
            }
            formView.titleView.text = activity.getString(R.string.bgas_get_verification_code)
        }
    }
}
