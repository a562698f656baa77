/*
 * Runs a one-key login page through an IAli service that ServiceLoaderProvider loads. The page
 * gets a UI config, privacy links and a row of icons for other login types. setup builds an
 * AuthUiConfig or reuses a stored one, registers it with AccountConfig, then attaches each loaded
 * service and routes its token and failure callbacks to onAuthResult and onAuthFailure. Those
 * handlers, the icon clicks and the buttons close the page through quitLoginPage on the stored
 * service. On success they hand over to startAccountFlow or finish the activity.
 */
package account

import account.platform.AuthUiConfig
import account.platform.TokenRetData
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.Throttle
import app.util4.ServiceLoaderProvider
import app.util4.ToastUtil
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.view.dialog.ToOtherAppDialog
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.manager.IAli
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils

class AliLoginController {

    /**
     * Holds the last service that loadServices returned in setup. It stays null before setup, or
     * if none is found, and then every ?. call on it does nothing.
     */
    private var aliService: IAli? = null

    private var loginConfig: AuthUiConfig? = null
    /**
     * Read only when the layout's UI delegate runs showOtherLogins, so a retriever set any time
     * before then replaces the default icons.
     */
    private var iconRetriever: DimensionProvider? = null

    fun setup(
        activity: Activity,
        accountViewModel: AccountViewModel,
        backIconRes: Int,
        toBindPhone: () -> Unit
    ): AliLoginController {

        val accountConfig = AccountConfig.peekInstance()
        // A config stored through setAliAccountConfig is used as is, so the layout, privacy links
        // and nav colors below apply only when none was set before setup.
        val aliAccountConfig = loginConfig ?: AuthUiConfig().apply {
            // The delegate receives the inflated layout; each !! lookup throws if the layout lacks
            // that id.
            setUiDelegate(R.layout.bgas_ali_one_key_login) { view ->
                val llOther = view.findViewById<LinearLayout>(R.id.bgas_ll_other)!!
                val tvOtherTitle = view.findViewById<TextView>(R.id.bgas_tv_other_title)!!
                showOtherLogins(
                    activity,
                    llOther,
                    tvOtherTitle,
                    accountViewModel,
                    toSettingBindPhone = toBindPhone
                )

                // 其他方式登录
                val otherLogin = view.findViewById<TextView>(R.id.bgas_btn_other_login)!!
                otherLogin.setOnClickListener {
                    if (Throttle.isRapidClick()) {
                        return@setOnClickListener
                    }
                    aliService?.quitLoginPage()
                }
                // 返回按钮
                val ivBack = view.findViewById<ImageView>(R.id.bgas_iv_back)!!
                ivBack.setImageResource(backIconRes)
                ivBack.setOnClickListener {
                    aliService?.quitLoginPage()
                }
            }
            setPrivacyNames(
                "《${activity.getString(R.string.bgas_setting_user_agreement_privacy)}》",
                AccountConfig.peekInstance().userAgreementUrl
            )
            setPrivacyName2(
                "《${activity.getString(R.string.bgas_setting_privacy_policy)}》",
                AccountConfig.peekInstance().privacyUrl
            )
            setNavColors(Color.BLACK, R.color.bgas_mem_bg)
        }

        accountConfig.setLoginListener(aliAccountConfig)

        // Every loaded implementation is attached and prepared, but aliService is overwritten on
        // each pass. With several implementations, the buttons and handlers use the last one.
        ServiceLoaderProvider.loadServices(IAli::class.java)
            .forEach { ali ->
                ali.attach(activity)
                ali.prepare()
                aliService = ali
                ali.setTokenResultListener { code, data -> onAuthResult(activity, accountViewModel, code, data) }
                ali.setFailureListener { code, data -> onAuthFailure(activity, code, data) }
            }
        return this
    }

    /**
     * Maps a login type to an icon resource. Types 0 to 3 use the retriever's paddingStart,
     * paddingEnd, paddingBottom or paddingTop value as the resource id, or a bundled mipmap when
     * no retriever is set; other types give null. For example, type 2 with no retriever returns
     * R.mipmap.bgas_ic_template_1_qq.
     */
    private fun getIconResId(type: Int): Int? {
        when (type) {
            0 -> return iconRetriever?.paddingStart ?: R.mipmap.bgas_ic_template_1_hw
            1 -> return iconRetriever?.paddingEnd ?: R.mipmap.bgas_ic_template_1_xm
            2 -> return iconRetriever?.paddingBottom ?: R.mipmap.bgas_ic_template_1_qq
            3 -> return iconRetriever?.paddingTop ?: R.mipmap.bgas_ic_template_1_wx
            else -> {}
        }
        return null
    }


    private fun showOtherLogins(
        activity: Activity,
        llOther: LinearLayout,
        tvOtherTitle: TextView,
        accountViewModel: AccountViewModel,
        toSettingBindPhone: () -> Unit
    ) {
        val config = AccountConfig.peekInstance()
        // The sorted set drops duplicate types and orders the icons by ascending type. For
        // example, [3, 0, 3] yields icons for 0 and then 3.
        val loginTypes = config.loginTypes.toSortedSet()

        // With no configured types, the section title is hidden and no icons are added.
        if (loginTypes.isEmpty()) {
            tvOtherTitle.visibility = View.GONE
            return
        }


        for (type in loginTypes) {
            // Types without an icon mapping are skipped.
            val iconRes = getIconResId(type) ?: continue
            val imageView = ImageView(activity)
            imageView.setImageResource(iconRes)
            llOther.addView(imageView)
            val paddingX30 = 30
            imageView.setPadding(paddingX30, 0, paddingX30, 0)
            imageView.setOnClickListener {
                // The type is stored before the privacy check, so it is set even when the tap only
                // shows the agreement toast.
                accountViewModel.loginType = type
                if (aliService?.getIfPrivacyChecked() == true) {
                    LogUtils.e("rust", "ali?.getIfPrivacyChecked() ${aliService?.getIfPrivacyChecked()} activity ${activity}")
                    // The dialog and the loading indicator use the current top activity, while
                    // toasts and finishing use the passed activity.
                    val topActivity = ActivityUtils.getTopActivity()
                    ToOtherAppDialog(topActivity).setCallBack {
                        val loadDialog = LoadDialog(topActivity)
                        LoadDialogManager.showLoading(topActivity, loadDialog, false, 0L)
                        // On success the page closes and the account flow starts, or the activity
                        // finishes if it is not a BaseActivity. Result code "2201" closes the page
                        // and runs toSettingBindPhone; any other failure only closes the page. The
                        // message is toasted in every case.
                        accountViewModel.queryLoginStatus { success, message, resultCode ->
                            LoadDialogManager.dismissLoading(topActivity, loadDialog)
                            if (success) {
                                aliService?.quitLoginPage()
                                if (activity is BaseActivity) {
                                    activity.startAccountFlow(accountViewModel)
                                } else {
                                    activity.finish()
                                }
                            } else if (resultCode == "2201") {
                                aliService?.quitLoginPage()
                                toSettingBindPhone()
                            } else {
                                aliService?.quitLoginPage()
                            }
                            ToastUtil.showTextToast(activity, message, 0)
                        }
                    }.show()
                } else ToastUtil.showTextToast(activity, "请同意隐私政策和用户协议", 0)
            }
        }
    }

    /**
     * Calls with null data are ignored. Code 1000 with a non-null token logs in through the view
     * model. Codes 1002 and 2005 close the page and finish the activity, and other codes do
     * nothing.
     */
    private fun onAuthResult(
        activity: Activity,
        accountViewModel: AccountViewModel,
        code: Int,
        data: TokenRetData?
    ) {
        if (data == null) {
            return
        }
        if (code == 1000) {
            val token = data.token
            if (token != null) {
                accountViewModel.loginWithToken(token) { success, message ->
                    onAliLoginResult(activity, accountViewModel, success, message)
                }
            }
        } else if (code == 1002) {
            aliService?.quitLoginPage()
            activity.finish()
        } else if (code == 2005) {
            aliService?.quitLoginPage()
            activity.finish()
        }
    }

    /**
     * Toasts the message whatever the outcome. Only on success does it close the page and continue
     * to the account flow, or finish a non-BaseActivity.
     */
    private fun onAliLoginResult(activity: Activity, accountViewModel: AccountViewModel, success: Boolean, message: String?) {
        ToastUtil.showTextToast(activity, message, 0)

        if (!success) {
            return
        }
        aliService?.quitLoginPage()
        if (activity is BaseActivity) {
            activity.startAccountFlow(accountViewModel)
        } else {
            activity.finish()
        }
    }

    /**
     * Null data is ignored. Code 1002 closes the page and finishes the activity; any other code
     * only closes the page and leaves the activity open.
     */
    private fun onAuthFailure(activity: Activity, code: Int, data: TokenRetData?) {
        if (data == null) {
            return
        }
        if (code == 1002) {
            aliService?.quitLoginPage()
            activity.finish()
            return
        }
        aliService?.quitLoginPage()
    }

    /**
     * Takes effect only if called before setup, which reads loginConfig once.
     */
    fun setAliAccountConfig(aliAccountConfig: AuthUiConfig) {
        this.loginConfig = aliAccountConfig
    }

    fun setCustomIconRetriever(customIconRetriever: DimensionProvider) {
        this.iconRetriever = customIconRetriever
    }

    /**
     * Does nothing if called before setup has stored a service.
     */
    fun forwardActivityResult(onActivityResult: (Int, Int, Intent?) -> Unit) {
        aliService?.setActivityResultCallback(onActivityResult)
    }

}
