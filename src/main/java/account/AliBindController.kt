/*
 * Drives a one-key phone-number bind or login screen through the IAli services that
 * ServiceLoaderProvider supplies. showOneKeyBind reuses or builds an AuthUiConfig that restyles
 * the page and wires its buttons to quit it, registers that config with AccountConfig, and then
 * attaches each loaded service with token callbacks. Those callbacks run the companion-object
 * handlers. The handlers call bindWithToken or loginWithToken on the view model, then finish the
 * activity or start the account flow, and close the page through the stored aliLogin.
 */
package account

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.manager.IAli
import com.ralbenex.commonbase.base.act.BaseActivity

import app.util.Throttle
import app.util4.LogDelegate
import app.util4.ServiceLoaderProvider
import app.util4.ToastUtil

import account.platform.AuthUiConfig
import account.platform.TokenRetData
import account.platform.UiDelegate

class AliBindController {

    /**
     * 阿里登录变量
     */
    private var aliLogin : IAli? = null

    /**
     * Optional config set through setAuthUiConfig. When it is null, showOneKeyBind builds a fresh
     * config on every call and does not store it here.
     */
    private var aliAccountConfig : AuthUiConfig? = null


    fun showOneKeyBind(activity : Activity, accountViewModel: AccountViewModel, backResId : Int, isBinding : Boolean) {

        val accountConfig = AccountConfig.peekInstance()
        // A config supplied through setAuthUiConfig is used as is, and the styling below is
        // skipped.
        var authUiConfig = aliAccountConfig
        if (authUiConfig == null) {
            authUiConfig = AuthUiConfig()
            val abstractConfig = object : UiDelegate {

                override fun configure(view: View) {
                    // The !! makes a layout without these ids throw instead of skipping them. Both
                    // the other-login row and its title are hidden.
                    val llOther = view.findViewById<LinearLayout>(R.id.bgas_ll_other)!!
                    llOther.visibility = View.GONE

                    val tvTitle = view.findViewById<TextView>(R.id.bgas_tv_other_title)!!
                    tvTitle.visibility = View.GONE

                    // The other-login button is relabelled to ask for binding another phone
                    // number. Tapping it only quits the login page, and Throttle drops rapid
                    // repeat taps.
                    view.findViewById<View>(R.id.bgas_btn_other_login).apply {
                        val tv = this as TextView
                        tv.text = "绑定其他手机号码"
                        tv.setOnClickListener {
                            if (Throttle.isRapidClick()) {
                                return@setOnClickListener
                            }

                            aliLogin?.quitLoginPage()
                        }

                    }

                    // The back icon shows the caller's backResId drawable and, like the button
                    // above, only quits the login page.
                    view.findViewById<View>(R.id.bgas_iv_back).apply {


                        val tv = this as ImageView

                        tv.setImageResource(backResId)
                        tv.setOnClickListener {

                            if (Throttle.isRapidClick()) {
                                return@setOnClickListener
                            }

                            aliLogin?.quitLoginPage()
                        }
                    }
                }


            }
            authUiConfig.setUiDelegate(R.layout.bgas_ali_one_key_login, abstractConfig)
            authUiConfig.privacyText = "本机号码一键绑定"
            authUiConfig.setPrivacyNames("《" + activity.getString(R.string.bgas_setting_user_agreement_privacy) + "》", AccountConfig.peekInstance().userAgreementUrl)
            authUiConfig.setPrivacyName2("《" + activity.getString(R.string.bgas_setting_privacy_policy) + "》", AccountConfig.peekInstance().privacyUrl)
            authUiConfig.setNavColors(Color.BLACK, R.color.bgas_mem_bg)
        }

        accountConfig.setLoginListener(authUiConfig)

        val loginList = ServiceLoaderProvider.loadServices(IAli::class.java)

        // Every IAli found is attached and prepared. aliLogin is overwritten on each pass, so
        // every quit call reaches the last service loaded; with none loaded, aliLogin keeps its
        // previous value.
        for (item in loginList ) {
            item.attach(activity)
            item.prepare()

            aliLogin = item

            // The handlers receive this controller so that they can close the page through its
            // aliLogin.
            item.setTokenResultListener { code, data ->
                onTokenResult(activity, this, isBinding, accountViewModel, code, data)
            }

            item.setFailureListener { code, data ->
                onTokenFailed(activity, this, code, data)
            }
        }

    }

    fun setAuthUiConfig(aliAccountConfig: AuthUiConfig) {
        this.aliAccountConfig = aliAccountConfig
    }

    companion object {

        /**
         * Handles the bindWithToken outcome. A non-null message is toasted. On success it starts
         * the account flow when the activity is a BaseActivity and finishes it otherwise; on
         * failure it finishes the activity. The login page is quit in both cases.
         */
        private fun onBindMessage(
            activity: Activity, aliBindController: AliBindController, accountViewModel: AccountViewModel,
            isSuccess: Boolean, message: String?
        ) {
            message?.let { ToastUtil.showTextToast(activity, it, Toast.LENGTH_SHORT) }

            if (isSuccess) {
                if (activity is BaseActivity) {
                    activity.startAccountFlow(accountViewModel);
                } else {
                    activity.finish()
                }

                aliBindController.aliLogin?.quitLoginPage()
            }
            else {
                activity.finish()
                aliBindController.aliLogin?.quitLoginPage()
            }

        }


        /**
         * Same as onBindMessage, but it handles the loginWithToken outcome and passes 890 to
         * startAccountFlow.
         */
        private fun onBindMessageRetry(
            activity: Activity, aliBindController: AliBindController, accountViewModel: AccountViewModel,
            isSuccess: Boolean, message: String?
        ) {

            message?.let { ToastUtil.showTextToast(activity, it, Toast.LENGTH_SHORT) }

            if (isSuccess) {
                if (activity is BaseActivity) {
                    activity.startAccountFlow(accountViewModel, 890);
                } else {
                    activity.finish()
                }

                aliBindController.aliLogin?.quitLoginPage()
            }
            else {
                activity.finish()
                aliBindController.aliLogin?.quitLoginPage()
            }

        }

        private fun onTokenResult(
            activity: Activity, aliBindController: AliBindController, isBinding : Boolean,
            accountViewModel: AccountViewModel,
            code: Int, data: TokenRetData?
        ) {

            // A null data is ignored, so the page stays open.
            data?.let {

                when (code) {
                    // With code 1000 and a non-null token, isBinding selects bindWithToken (result
                    // to onBindMessage) or loginWithToken (result to onBindMessageRetry). A null
                    // token does nothing.
                    1000 -> {

                        it.token?.let { token ->

                            if (isBinding) {
                                accountViewModel.bindWithToken(token) { success, msg ->
                                    onBindMessage(activity, aliBindController, accountViewModel, success, msg)
                                }
                            }
                            else{
                                accountViewModel.loginWithToken(token) {success, msg ->

                                    onBindMessageRetry(activity, aliBindController, accountViewModel, success, msg)
                                }
                            }

                        }

                    }

                    // Codes 1002 and 2005 both finish the activity and quit the page. Any other
                    // code is ignored.
                    1002 -> {
                        activity.finish()
                        aliBindController.aliLogin?.quitLoginPage()
                    }

                    2005 -> {
                        activity.finish()
                        aliBindController.aliLogin?.quitLoginPage()
                    }

                    else -> {}
                }
            }

        }

        /**
         * Every failure is logged with its code, but a null e stops there. Otherwise code 1002
         * also finishes the activity, and the login page is quit for any non-null e.
         */
        private fun onTokenFailed(
            activity: Activity, aliBindController: AliBindController, code: Int, e: TokenRetData?
        ) {

            LogDelegate.logError(
                "AliBindController",
                "onTokenGetFail code = $code"
            )

            if (e == null) {
                return
            }

            if (code == 1002) {
                activity.finish()
            }

            aliBindController.aliLogin?.quitLoginPage()
        }
    }


}
