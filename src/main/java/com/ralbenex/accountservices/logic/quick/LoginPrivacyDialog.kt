/*
 * Makes the privacy dialog use the login_privacy_dialog_tip string as both its title and its
 * welcome text, in place of the app-name defaults.
 */
package com.ralbenex.accountservices.logic.quick

import android.content.Context
import com.ralbenex.accountservices.logic.R

class LoginPrivacyDialog(context: Context) : PrivacyDialog(context) {
    override val titleText: String get() = welcomeText
    override val welcomeText: String
        get() {

            val tipText = context.getString(R.string.login_privacy_dialog_tip)

            return tipText
        }

}
