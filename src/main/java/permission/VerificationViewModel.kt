/*
 * Holds observable state for a verification-code form, with the button label read from a string
 * resource at construction.
 */
package permission

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.R

class VerificationViewModel {
  /**
   * Each field starts empty or false, except sendEnabled, which starts true.
   */
  var phoneNumber: ObservableField<String> = ObservableField("")

  var errorMessage: ObservableField<String> = ObservableField("")

  var hint: ObservableField<String> = ObservableField("")

  var passwordVisible: ObservableBoolean = ObservableBoolean(false)

  var sendEnabled: ObservableBoolean = ObservableBoolean(true)

  var loading: ObservableBoolean = ObservableBoolean(false)

  var buttonText: ObservableField<String>

  init {
    val context: Context? = AccountConfig.peekInstance().context;
    // Falls back to the built-in text when no context or string is available.
    this.buttonText = ObservableField(context?.getString(R.string.bgas_get_verification_code) ?: "获取验证码");
  }

  /**
   * Sets whether sending is allowed and clears any error currently shown.
   */
  fun resetCountdown(enabled: Boolean) {
    this.sendEnabled.set(enabled);
    this.errorMessage.set("");
  }

  fun togglePasswordVisible() {
    // xor true flips the flag, so each call switches between shown and hidden.
    this.passwordVisible.set(this.passwordVisible.get() xor true);
  }
}
