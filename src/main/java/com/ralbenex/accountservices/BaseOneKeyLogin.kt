/*
 * Drives one-key phone-number login through a single PhoneNumberAuthHelper that is built lazily on
 * first use from the AccountConfig singleton's context and secret key. initLoginPage stores the
 * activity, builds the helper, measures the screen and then hands off to the subclass through
 * onLoginPageReady. Token requests reuse one TokenResultCallback, which parses each SDK response
 * into a TokenRet and forwards it to successCallback or failureCallback. SDK log output is routed
 * through PhoneAuthLogger to both the app log and analytics.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.Surface

import analytics.Analytics

import app.util4.LogDelegate

import ads.banner.DensityConverter

import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.blankj.utilcode.util.ScreenUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PnsLoggerHandler
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

abstract class BaseOneKeyLogin {
    var activity: Activity? = null
    var context: Context? = null
    var authHelper: PhoneNumberAuthHelper? = null
    /**
     * Screen size in dp, already swapped to match the orientation chosen in updateScreenSize; both
     * stay zero until that runs.
     */
    var screenWidth = 0
    var screenHeight = 0
    var successCallback: ((TokenRet) -> Unit)? = null
    var failureCallback: ((TokenRet) -> Unit)? = null
    /**
     * Used only by getLoginToken and getVerifyToken; accelerateLogin takes its own timeout
     * argument.
     */
    var timeout = 5000

    abstract fun onLoginPageReady()

    fun initLoginPage(mActivity: Activity) {
        activity = mActivity
        context = mActivity
        // Reading the lazy value here builds the helper, so a missing secret key fails at this
        // point, before any page work.
        authHelper = lazyHelper.value
        // 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which the portrait branch maps to
        // ROTATION_180, so width and height keep their device order.
        updateScreenSize(mActivity, 1)
        // Runs last so the subclass sees activity, authHelper and the screen sizes already set.
        onLoginPageReady()
    }

    class PreLoginCallback : PreLoginResultListener {
        // 预取号成功
        override fun onTokenSuccess(vendor: String) {
            LogDelegate.logInfo("onTokenSuccess: 预取号成功")
        }

        // 预取号失败
        override fun onTokenFailed(vendor: String?, errorMsg: String?) {
            LogDelegate.logInfo("onTokenSuccess: 预取号失败  $vendor  $errorMsg")
        }
    }

    /**
     * 登录token回调
     */
    class TokenResultCallback(private val oneKeyLogin: BaseOneKeyLogin) : TokenResultListener {
        private val logger = LogDelegate

        override fun onTokenFailed(responseMsg: String?) {
            logger.logInfo("onTokenFailed: $responseMsg")
            try {
                // Parse or callback exceptions are printed and swallowed, so nothing propagates
                // back into the SDK; if failureCallback throws, the 700000 check below is skipped.
                val ret: TokenRet = TokenRet.fromJson(responseMsg)
                oneKeyLogin.failureCallback?.invoke(ret)

                // The page is closed only after the failure callback has already run.
                if ("700000" == ret.code) {
                    oneKeyLogin.lazyHelper.value.quitLoginPage()
                }

                if ("600000" == ret.code) {
                    logger.logInfo("tokenResultListener:  token success")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }

        override fun onTokenSuccess(responseMsg: String?) {
            try {
                val ret: TokenRet = TokenRet.fromJson(responseMsg)
                oneKeyLogin.successCallback?.invoke(ret)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }

    /**
     * Shared by the helper's getInstance call and every token request, so one callback object
     * serves the whole instance.
     */
    private val lazyTokenListener: Lazy<TokenResultListener> = lazy {
        TokenResultCallback(this)
    }

    private val lazyHelper: Lazy<PhoneNumberAuthHelper> = lazy {
        PhoneNumberAuthHelper
            .getInstance(AccountConfig.peekInstance().context, lazyTokenListener.value).apply {
                // Throwing inside the lazy initializer leaves it unset, because Kotlin's lazy does
                // not store a failed result, so the next access tries to build the helper again.
                if (AccountConfig.peekInstance().secretKey.isEmpty()) {
                    throw IllegalArgumentException("配置错误 AUTH_SECRET 为空")
                }
                setAuthSDKInfo(AccountConfig.peekInstance().secretKey)
                // Log output follows AccountConfig.isEnabled while upload is always on; every SDK
                // log line goes to a PhoneAuthLogger.
                reporter.setLoggerEnable(AccountConfig.peekInstance().isEnabled)
                reporter.setUploadEnable(true)
                reporter.setLoggerHandler(PhoneAuthLogger())
            }
    }

    val phoneAuthHelper: PhoneNumberAuthHelper
        get() = lazyHelper.value

    val tokenResultListener: TokenResultListener
        get() = lazyTokenListener.value

    /**
     * 请求预登录
     */
    open fun accelerateLogin(timeout: Int) {
        lazyHelper.value.accelerateLoginPage(timeout, PreLoginCallback())
    }

    /**
     * 请求预登录并传入预登录和服务端错误回调对象
     */
    fun accelerateLoginWithListener(timeout: Int, preLoginResultListener: PreLoginResultListener) {
        lazyHelper.value.accelerateLoginPage(timeout, preLoginResultListener)
    }

    fun requestLoginToken() {
        // Re-registers the shared listener before each request so the result reaches
        // successCallback or failureCallback.
        lazyHelper.value.setAuthListener(lazyTokenListener.value)
        // context is set only by initLoginPage, so before that call null is passed here.
        lazyHelper.value.getLoginToken(context, timeout)
    }

    fun requestVerifyToken() {
        lazyHelper.value.setAuthListener(lazyTokenListener.value)
        lazyHelper.value.getVerifyToken(timeout)
    }

    fun hideLoginLoading2() {
        lazyHelper.value.hideLoginLoading()
    }

    fun quitLoginPage2() {
        lazyHelper.value.quitLoginPage()
    }

    fun updateScreenSize(activity: Activity, screenOrientation: Int) {
        val w = DensityConverter.pxToDp(activity, ScreenUtils.getScreenWidth().toFloat())
        val h = DensityConverter.pxToDp(activity, ScreenUtils.getScreenHeight().toFloat())
        val rotation = activity.windowManager.defaultDisplay.rotation
        // A value of 3 defers to the activity's requestedOrientation; any other value is used as
        // given.
        val orientation = if (screenOrientation == 3) {
            activity.requestedOrientation
        } else {
            screenOrientation
        }

        // 固定方向时按方向取旋转角，否则使用屏幕当前旋转角
        val effectiveRotation = when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> Surface.ROTATION_90

            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> Surface.ROTATION_180

            else -> rotation
        }

        // At 0/180 the sizes keep their order. At 90/270 they swap. For example, w=360 and h=640
        // at ROTATION_90 gives width 640 and height 360. Any other value leaves the previous sizes.
        when (effectiveRotation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                screenWidth = h
                screenHeight = w
            }

            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                screenWidth = w
                screenHeight = h
            }
        }
    }

    class PhoneAuthLogger : PnsLoggerHandler {
        /**
         * Created once per logger; each level below logs the message and, when it is non-null,
         * sends a PhoneNumberAuth analytics event keyed by the level name and finishes it at once.
         */
        val buriedPoint: BuriedPoint = Analytics.getBuriedPoint("PhoneNumberAuth", null)

        private val logger = LogDelegate

        override fun debug(logProductKey: String?) {
            logger.logInfo("PhoneNumberAuth debug: $logProductKey")
            logProductKey?.let { buriedPoint.trackParams("debug", it).finish() }
        }

        override fun verbose(logProductKey: String?) {
            logger.logInfo("PhoneNumberAuth verbose: $logProductKey")
            logProductKey?.let { buriedPoint.trackParams("verbose", it).finish() }
        }

        override fun info(logProductKey: String?) {
            logger.logInfo("PhoneNumberAuth info: $logProductKey")
            logProductKey?.let {
                buriedPoint.trackParams("info", it).finish()
            }
        }

        override fun warning(logProductKey: String?) {
            logger.logInfo("PhoneNumberAuth warning: $logProductKey")
            logProductKey?.let { buriedPoint.trackParams("warning", it).finish() }
        }

        override fun error(logProductKey: String?) {
            logger.logInfo("PhoneNumberAuth error: $logProductKey")
            logProductKey?.let { buriedPoint.trackParams("error", it).finish() }
        }

        override fun monitor(paramJson: String?) {
            logger.logInfo("PhoneNumberAuth monitor: $paramJson")
            paramJson?.let { buriedPoint.trackParams("monitor", it).finish() }
        }
    }
}
