/*
 * Adapts the phone-number auth SDK's one-key login page to the IAli interface, and is registered
 * for ServiceLoader lookup through AutoService. attach, prepare and start map one to one onto
 * initLoginPage, requestLoginToken and accelerateLogin. setTokenResultListener and
 * setFailureListener store lambdas in successCallback and failureCallback that turn SDK result
 * codes into the module's integer codes. onLoginPageReady rebuilds the custom layout and the full
 * AuthUIConfig from AccountConfig's authUiConfig each time it runs. It also installs the click
 * listener that flips cancelRequested, the flag getIfPrivacyChecked returns.
 */
package com.ralbenex.accountservices

import account.platform.AuthUiConfig
import account.platform.TokenRetData
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.widget.Toast
import com.ralbenex.accountservices.manager.IAli
import com.blankj.utilcode.util.LogUtils
import com.google.auto.service.AutoService
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

@AutoService(IAli::class)
class AliAuthService : BaseOneKeyLogin(), IAli {

    var onLoginClick: (() -> Unit)? = null

    var onBackPressed: (() -> Unit)? = null

    var onAuthPageShow: (() -> Unit)? = null

    var onAuthPageDismiss: (() -> Unit)? = null

    var onPrivacyCheck: (() -> Unit)? = null

    /**
     * Holds the last AuthUIConfig built by onLoginPageReady. It stays null until a call gets past
     * both early returns.
     */
    private var uiConfig: AuthUIConfig? = null

    var privacyChecked: Boolean = true

    // Hands the inflated custom layout to the configured delegate
    class AuthViewDelegate(private val config: AuthUiConfig) : AbstractPnsViewDelegate() {
        /**
         * When uiDelegate is null the inflated view is left exactly as the layout defines it.
         */
        override fun onViewCreated(view: View) {
            config.uiDelegate?.configure(view)
        }
    }

    override fun onLoginPageReady() {
        // Without an activity or an authUiConfig the page is left with whatever configuration it
        // already had.
        val activity = this.activity ?: return
        val authUiConfig = AccountConfig.peekInstance().authUiConfig ?: return
        val phoneNumberAuthHelper = phoneAuthHelper

        // Clears every custom layout and view registration first, so a rerun starts from an empty
        // set instead of adding to what a previous call registered.
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig()
        phoneNumberAuthHelper.removeAuthRegisterViewConfig()
        phoneNumberAuthHelper.removePrivacyAuthRegisterViewConfig()
        phoneNumberAuthHelper.removePrivacyRegisterXmlConfig()

        // The check is for API 26 exactly, so only Android 8.0 gets SCREEN_ORIENTATION_BEHIND,
        // while 8.1 and every other level get sensor portrait. The value is used only by
        // updateScreenSize.
        val dialogOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // The layout id is read from authUiConfig.numberTextSizeValue, and AuthViewDelegate passes
        // the inflated view on to the config's uiDelegate.
        val xmlRegisterConfig = AuthRegisterXmlConfig.Builder()
            .setLayout(authUiConfig.numberTextSizeValue, AuthViewDelegate(authUiConfig))
            .build()

        phoneNumberAuthHelper.addAuthRegisterXmlConfig(xmlRegisterConfig)
        // This runs before the builder below, which reads screenWidth and screenHeight for the
        // alert-size fallbacks.
        updateScreenSize(activity, dialogOrientation)

        uiConfig = AuthUIConfig.Builder().run {
            // Navigation bar, logo and slogan are hidden unconditionally. Every other setting in
            // this block comes from authUiConfig, except the two alert-size fallbacks.
            setNavHidden(true)
            setLogoHidden(true)
            setSloganHidden(true)

            setLogBtnText(authUiConfig.privacyText)
            setLogBtnTextColor(authUiConfig.logoWidthValue)
            setLogBtnWidth(authUiConfig.logoMarginValue)
            setLogBtnHeight(authUiConfig.logoHeight)
            setNumFieldOffsetY(authUiConfig.logoBottomValue)

            setLogBtnOffsetY(authUiConfig.logoTopValue)
            setPrivacyOffsetY(authUiConfig.marginYCurrent)
            setLogBtnBackgroundPath(authUiConfig.agreeTextValue)

            setAppPrivacyOne(authUiConfig.privacyUriValue, authUiConfig.privacyUri2Value)
            setAppPrivacyTwo(authUiConfig.privacyName2Value, authUiConfig.cornerRadiusValue)
            setAppPrivacyColor(authUiConfig.sloganWidthValue, authUiConfig.btnMarginBottomValue)

            setPrivacyState(authUiConfig.isCancelableValue)
            setCheckboxHidden(authUiConfig.isCancelableCurrent)
            setLogBtnToastHidden(authUiConfig.isCheckboxEnabled)
            setSwitchAccHidden(authUiConfig.isSloganVisible)

            setCheckboxHidden(authUiConfig.isCancelableCurrent)
            setLightColor(authUiConfig.isPrivacyCheckedCurrent)
            setWebViewStatusBarColor(authUiConfig.sloganHeightValue)
            setStatusBarColor(authUiConfig.marginYValue)

            setWebNavTextSizeDp(authUiConfig.bgColorValue)
            setNumberSizeDp(authUiConfig.numberTop)
            setNumberColor(authUiConfig.sloganTopValue)
            setAuthPageActIn(authUiConfig.authPageOutAnim1Value, authUiConfig.authPageOutAnim2Value)
            setAuthPageActOut(authUiConfig.vendorPrivacySuffixValue, authUiConfig.authPageOutAnim2Current)
            setVendorPrivacyPrefix(authUiConfig.authPageInAnim1Value)
            setVendorPrivacySuffix(authUiConfig.authPageInAnim2Value)
            setScreenOrientation(authUiConfig.orientation)

            setPrivacyAlertIsNeedShow(authUiConfig.isDialogEnabledValue)
            setPrivacyAlertIsNeedAutoLogin(authUiConfig.isLoadingShownValue)
            setPrivacyAlertMaskIsNeedShow(authUiConfig.isCheckboxCheckedValue)
            setPrivacyAlertAlignment(authUiConfig.numberColorValue)
            setPrivacyAlertBackgroundColor(authUiConfig.btnBottomValue)
            setPrivacyAlertOneColor(authUiConfig.numberTextSizeCurrent)
            setPrivacyAlertTwoColor(authUiConfig.btnBottomCurrent)
            setPrivacyAlertThreeColor(authUiConfig.delegateValue)
            setPrivacyAlertOperatorColor(authUiConfig.marginXValue)
            // A width of zero or less falls back to three quarters of the screen width. With
            // screenWidth 1080 this gives 1080 * 3 / 4f = 810.0, so the width is 810.
            setPrivacyAlertWidth(if (authUiConfig.btnTextSizeCurrent <= 0) (screenWidth * 3 / 4f).toInt() else authUiConfig.btnTextSizeCurrent)
            // A height of zero or less falls back to a quarter of the screen height. With
            // screenHeight 2400 this gives 600.
            setPrivacyAlertHeight(if (authUiConfig.agreeTextSizeValue <= 0) (screenHeight / 4f).toInt() else authUiConfig.agreeTextSizeValue)
            setPrivacyAlertCornerRadiusArray(authUiConfig.cornerRadius)

            setPrivacyAlertTitleTextSize(authUiConfig.sloganBottomValue)
            setPrivacyAlertTitleColor(authUiConfig.brandColorCurrent)
            setPrivacyAlertContentTextSize(authUiConfig.btnMarginTop)
            setPrivacyAlertContentColor(authUiConfig.sloganWidth)
            setPrivacyAlertContentBaseColor(authUiConfig.bgColorCurrent)
            setPrivacyAlertContentHorizontalMargin(authUiConfig.logoAlignValue)
            setPrivacyAlertContentAlignment(authUiConfig.brandTextSizeValue)
            setPrivacyAlertContentVerticalMargin(authUiConfig.sloganAlignValue)

            setPrivacyAlertBtnHeigth(authUiConfig.btnTextSizeValue)
            setPrivacyAlertBtnContent(authUiConfig.entryAnimation)
            setPrivacyAlertBtnBackgroundImgPath(authUiConfig.agreeTextColor)
            setPrivacyAlertBtnTextColor(authUiConfig.numberTextSizeBase)

            setPrivacyAlertEntryAnimation(authUiConfig.entryAnimName)
            // create() is the last expression inside run, so the AuthUIConfig it returns is what
            // gets stored in uiConfig.
            create()
        }

        phoneNumberAuthHelper.setAuthUIConfig(uiConfig)
        phoneAuthHelper.setAuthPageUseDayLight(true)
        phoneAuthHelper.keepAuthPageLandscapeFullSreen(true)
        phoneAuthHelper.expandAuthPageCheckedScope(true)
        // Only the listed codes act, and every other click code is ignored. The three codes in the
        // first branch show a short toast telling the user that one-key login was cancelled.
        phoneAuthHelper.setUIClickListener { code, context, msg ->
            when (code) {
                "700000",
                "700010",
                "700011" -> {
                    Toast.makeText(context, "用户取消一键登录", Toast.LENGTH_SHORT).show()
                }

                "700003" -> {
                    // The logged activity is the one captured when onLoginPageReady ran, not one
                    // looked up at click time.
                    LogUtils.e("rust", "mActivity $activity")
                    // Each 700003 event flips the flag, so an even number of events brings it back
                    // to its previous value.
                    cancelRequested = !cancelRequested  // 反转选中状态
                }
            }
        }


    }

    override fun attach(activity: Activity) {
        initLoginPage(activity)
    }

    override fun start() {
        accelerateLogin(30000)
    }

    /**
     * Requests, results and data from the SDK are forwarded to the given lambda unchanged.
     */
    override fun setActivityResultCallback(onActivityResult: (Int, Int, Intent?) -> Unit) {
        phoneAuthHelper.setActivityResultListener { requestCode, resultCode, data ->
            onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun prepare() {
        requestLoginToken()
    }

    override fun quitLoginPage() {
        phoneAuthHelper.quitLoginPage()
    }

    /**
     * Each call overwrites successCallback, so only the latest listener receives results. Only
     * 600000 reaches the listener without hideLoginLoading2 being called first. 600001 maps to
     * 2004, 600002 to 2005 and 700000 to 1002. Anything else, including a null tokenRet, maps to
     * 2003 with null data.
     */
    override fun setTokenResultListener(tokenResult: (Int, TokenRetData?) -> Unit) {
        successCallback = { tokenRet ->
            when (tokenRet?.code) {
                "600000" -> {
                    tokenResult(1000, tokenRet?.toTokenResult())
                }

                "600001" -> {
                    hideLoginLoading2()
                    tokenResult(2004, tokenRet?.toTokenResult())
                }

                "600002" -> {
                    hideLoginLoading2()
                    tokenResult(2005, tokenRet?.toTokenResult())
                }

                "700000" -> {
                    hideLoginLoading2()
                    tokenResult(1002, tokenRet?.toTokenResult())
                }

                else -> {
                    hideLoginLoading2()
                    tokenResult(2003, tokenRet?.toTokenResult())
                }
            }
        }
    }

    /**
     * Starts false, so getIfPrivacyChecked reports false until the first 700003 click event
     * arrives.
     */
    private var cancelRequested = false

    override fun getIfPrivacyChecked() = cancelRequested

    override fun setFailureListener(tokenResult: (Int, TokenRetData?) -> Unit) {
        // Every failure hides the loading indicator first. It then reports 1002 for code 700000
        // and 2003 for any other code or a null tokenRet, whose data is then null as well.
        failureCallback = { tokenRet ->
            hideLoginLoading2()
            tokenResult(
                if (tokenRet?.code == "700000") 1002 else 2003,
                tokenRet?.toTokenResult()
            )

        }
    }

    private fun TokenRet.toTokenResult(): TokenRetData {
        // Arguments are positional, so their order must match TokenRetData's constructor. Swapping
        // two fields of the same type would still compile but would put values under the wrong
        // names.
        return TokenRetData(
            vendorName,
            code,
            msg,
            carrierFailedResultData,
            requestId,
            requestCode,
            token,
        )
    }

    var preToken: String? = null

    var maskedPhone: String? = null
}
