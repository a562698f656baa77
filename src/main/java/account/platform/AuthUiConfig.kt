/*
 * Holds the settings for a one-tap number login screen: text, logo and slogan layout, button
 * styling, privacy links, page animations, colours and a UiDelegate. Callers write values through
 * chainable setters, and the screen reads them through getters, nearly all of which go through a
 * Lazy provider. Each Lazy reads its field only on the first `.value`, so every setter must run
 * before the first read of the getter that depends on it. Many setters, providers and getters pair
 * with fields of other names, so trace the chain (setter → field → provider → getter) before
 * changing any link.
 */
package account.platform

import android.graphics.Color
import android.os.Build
import android.view.Gravity

class AuthUiConfig {
    /**
     * Written only by setUiDelegate; uiDelegateProvider caches it, and numberTextSizeValue returns
     * it.
     */
    var authType: Int = 0
    var uiDelegate: UiDelegate? = null
    var checkboxVisible: Boolean = false
    var privacyChecked: Boolean = false
    var loadingShown: Boolean = false
    var sloganBottom: Int = 0
    var sloganHeight: Int = 0
    /**
     * Starts at -1 and changes only through updateBaseWidth; baseWidthCurrent reads it directly
     * with no cache.
     */
    var baseWidth: Int = -1
    var baseHeight: Int = -1
    /**
     * Read once through privacyTextProvider into privacyTextValue; setPrivacyText after that read
     * has no visible effect.
     */
    var privacyText: String = "本机号码一键登录"
    var logoResId: Int = -1
    var logoWidth: Int = 250
    var logoHeight: Int = 44
    var logoTop: Int = 138
    var logoBottom: Int = 255
    var sloganTop: Int = 393
    var loginButtonBgPath: String = "bgas_login_btn_one_key"
    var privacyName: String = ""
    var privacyUri: String = ""
    var privacyName2: String = ""
    var privacyUri2: String = ""
    var navColor: Int = Color.BLACK
    var navTextColor: Int = Color.RED
    var dialogEnabled: Boolean = true
    var cancelable: Boolean = true
    var marginX: Int = 20
    var marginY: Int = 20
    var bgColor: Int = Color.BLACK
    /**
     * Stored as plain strings; setAuthPageInAnims and setAuthPageOutAnims each write one pair of
     * these in a single call.
     */
    var authPageInAnim1: String = "bgas_authsdk_in_activity_anim"
    var authPageInAnim2: String = "bgas_authsdk_out_activity_anim"
    var authPageOutAnim1: String = "bgas_authsdk_in_activity_anim"
    var authPageOutAnim2: String = "bgas_authsdk_out_activity_anim"
    var vendorPrivacyPrefix: String = "《"
    var vendorPrivacySuffix: String = "》"

    // Each provider caches its field's value on first access; later setter calls don't change it.
    val privacyTextProvider: Lazy<String> = lazy { privacyText }
    /**
     * Reads logoResId, so setLogoResId(5) before the first read makes logoHeightValue return 5.
     */
    val logoHeightProvider: Lazy<Int> = lazy { logoResId }
    val logoWidthProvider: Lazy<Int> = lazy { logoWidth }
    /**
     * Reads logoHeight, which setBtnBottomValue writes; logoTopValue returns the cached result.
     */
    val logoTopProvider: Lazy<Int> = lazy { logoHeight }
    val logoMarginProvider: Lazy<Int> = lazy { logoTop }
    val logoBottomProvider: Lazy<Int> = lazy { logoBottom }
    val sloganTopProvider: Lazy<Int> = lazy { sloganTop }
    val loginButtonBgProvider: Lazy<String> = lazy { loginButtonBgPath }
    val privacyNameProvider: Lazy<String> = lazy { privacyName }
    val privacyUriProvider: Lazy<String> = lazy { privacyUri }
    val privacyName2Provider: Lazy<String> = lazy { privacyName2 }
    val privacyUri2Provider: Lazy<String> = lazy { privacyUri2 }
    val navColorProvider: Lazy<Int> = lazy { navColor }
    val navTextColorProvider: Lazy<Int> = lazy { navTextColor }
    /**
     * Reads checkboxVisible, which setCheckboxVisible writes, and feeds isCancelableValue.
     */
    val cancelableProvider: Lazy<Boolean> = lazy { checkboxVisible }
    val checkboxProvider: Lazy<Boolean> = lazy { privacyChecked }
    /**
     * Reads loadingShown (setLoadingShown) and feeds isCheckboxEnabled; loadingShownProvider below
     * reads cancelable instead and feeds isCancelableCurrent.
     */
    val privacyCheckedProvider: Lazy<Boolean> = lazy { loadingShown }
    val dialogEnabledProvider: Lazy<Boolean> = lazy { dialogEnabled }
    val loadingShownProvider: Lazy<Boolean> = lazy { cancelable }
    val sloganHeightProvider: Lazy<Int> = lazy { sloganBottom }
    val sloganWidthProvider: Lazy<Int> = lazy { sloganHeight }
    val marginXProvider: Lazy<Int> = lazy { marginX }
    val marginYProvider: Lazy<Int> = lazy { marginY }
    val bgColorProvider: Lazy<Int> = lazy { bgColor }
    val authPageInAnim1Provider: Lazy<String> = lazy { authPageInAnim1 }
    val authPageInAnim2Provider: Lazy<String> = lazy { authPageInAnim2 }
    val authPageOutAnim1Provider: Lazy<String> = lazy { authPageOutAnim1 }
    val authPageOutAnim2Provider: Lazy<String> = lazy { authPageOutAnim2 }
    val vendorPrefixProvider: Lazy<String> = lazy { vendorPrivacyPrefix }
    val vendorSuffixProvider: Lazy<String> = lazy { vendorPrivacySuffix }

    /**
     * The value is 3 only when the device runs exactly API 26, and 7 on every other level.
     * setOrientation and updateOrientation both overwrite it, and orientationCurrent reads it
     * live.
     */
    var orientation: Int = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) 3 else 7
    var statusBarVisible: Boolean = true
    var navVisible: Boolean = true
    var switchVisible: Boolean = true
    var logoAlign: Int = Gravity.CENTER
    var sloganAlign: Int = -1

    var numberColor: Int = Color.RED
    /**
     * Written by setNavTextColor; numberTextSizeProvider caches it for btnBottomCurrent.
     */
    var numberTextSize: Int = Color.RED
    var brandColor: Int = Color.RED
    var brandTextSize: Int = Color.RED
    /**
     * Computed once during construction, while baseWidth is still -1: -1 / 3.0f gives -0.333, and
     * toInt() truncates that to 0. The same holds for btnMarginBottom with baseHeight. A later
     * updateBaseWidth or updateBaseHeight does not recompute either value.
     */
    var btnMarginTop: Int = (baseWidth / 3.0f).toInt()
    var btnMarginBottom: Int = (baseHeight / 3.0f).toInt()
    /**
     * The array is held by reference: setCornerRadiusArray stores the caller's array, and
     * cornerRadius returns that same object. A caller who changes its elements after the first
     * read still changes what the getter shows.
     */
    var cornerRadiusArray: IntArray = intArrayOf(10, 10, 10, 10)
    var btnTextSize: Int = 15
    var btnTextColor: Int = Color.BLACK
    var numberTop: Int = 12
    var btnBgColor: Int = Color.GREEN
    var btnDisabledColor: Int = Color.GRAY
    var btnWidth: Int = 40
    var btnHeight: Int = 17
    var btnTop: Int = 30
    var btnBottom: Int = 40
    var agreeText: String = "同意并继续"
    var privacyBtnBgPath: String = "bgas_login_btn_one_key"
    var checkboxColor: Int = Color.WHITE
    var entryAnimation: String = "bgas_authsdk_in_activity_anim"

    /**
     * This second group follows the same rule: statusBarVisible, navVisible and switchVisible feed
     * isDialogEnabledValue, isLoadingShownValue and isCheckboxCheckedValue.
     */
    val checkboxCheckedProvider: Lazy<Boolean> = lazy { statusBarVisible }
    val cancelableFlagProvider: Lazy<Boolean> = lazy { navVisible }
    val dialogFlagProvider: Lazy<Boolean> = lazy { switchVisible }
    val logoAlignProvider: Lazy<Int> = lazy { logoAlign }
    val sloganAlignProvider: Lazy<Int> = lazy { sloganAlign }
    val numberColorProvider: Lazy<Int> = lazy { numberColor }
    val numberTextSizeProvider: Lazy<Int> = lazy { numberTextSize }
    val brandColorProvider: Lazy<Int> = lazy { brandColor }
    val brandTextSizeProvider: Lazy<Int> = lazy { brandTextSize }
    val btnMarginProvider: Lazy<Int> = lazy { btnMarginTop }
    val btnBottomProvider: Lazy<Int> = lazy { btnMarginBottom }
    val cornerRadiusProvider: Lazy<IntArray> = lazy { cornerRadiusArray }
    val btnTextSizeProvider: Lazy<Int> = lazy { btnTextSize }
    val btnTextColorProvider: Lazy<Int> = lazy { btnTextColor }
    /**
     * Reads numberTop, and numberTopCurrent returns the cached result; the next five providers
     * also read the field declared one or two lines after their name's match.
     */
    val btnBgProvider: Lazy<Int> = lazy { numberTop }
    val btnWidthProvider: Lazy<Int> = lazy { btnBgColor }
    val btnHeightProvider: Lazy<Int> = lazy { btnDisabledColor }
    val btnTopProvider: Lazy<Int> = lazy { btnWidth }
    val btnDisabledProvider: Lazy<Int> = lazy { btnHeight }
    val numberTopProvider: Lazy<Int> = lazy { btnTop }
    val btnBottomValueProvider: Lazy<Int> = lazy { btnBottom }
    val entryAnimProvider: Lazy<String> = lazy { agreeText }
    val agreeTextProvider: Lazy<String> = lazy { privacyBtnBgPath }
    val checkboxColorProvider: Lazy<Int> = lazy { checkboxColor }
    val entryAnimNameProvider: Lazy<String> = lazy { entryAnimation }
    /**
     * Caches the Int authType, not the delegate; delegateProvider below caches the delegate
     * itself.
     */
    val uiDelegateProvider: Lazy<Int> = lazy { authType }
    val delegateProvider: Lazy<UiDelegate?> = lazy { uiDelegate }

    /**
     * Each of these reads a second-group provider, so setCancelableFlag(false) before the first
     * read makes isLoadingShownValue false.
     */
    val isLoadingShownValue: Boolean get() = cancelableFlagProvider.value
    val isDialogEnabledValue: Boolean get() = checkboxCheckedProvider.value
    val isCheckboxCheckedValue: Boolean get() = dialogFlagProvider.value

    /**
     * Each chainable setter assigns one field, or two for the paired ones, and returns this same
     * instance for call chaining.
     */
    fun setBtnMarginBottom(i: Int): AuthUiConfig = apply { btnMarginBottom = i }
    fun setNumberColor(i: Int): AuthUiConfig = apply { numberColor = i }
    fun setLogoMargin(i: Int): AuthUiConfig = apply { logoBottom = i }
    /**
     * Returns Unit, so it cannot join a chain. logoTopOffset sees the new value at once because it
     * bypasses every Lazy.
     */
    fun updateBaseHeight(i: Int) { baseHeight = i }
    fun setCornerRadiusArray(iArr: IntArray): AuthUiConfig = apply { cornerRadiusArray = iArr }
    fun setStatusBarVisible(z: Boolean): AuthUiConfig = apply { statusBarVisible = z }
    /**
     * Writes btnBgColor, which btnWidthProvider caches and sloganWidth returns.
     */
    fun setBtnHeight(i: Int): AuthUiConfig = apply { btnBgColor = i }
    fun setCancelable(z: Boolean): AuthUiConfig = apply { cancelable = z }
    fun setBrandTextSize(i: Int): AuthUiConfig = apply { brandTextSize = i }
    fun setCancelableFlag(z: Boolean): AuthUiConfig = apply { navVisible = z }
    fun setLogoBtnBgPath(str: String): AuthUiConfig = apply { loginButtonBgPath = str }
    fun setMarginX(i: Int): AuthUiConfig = apply { marginX = i }
    fun setCheckboxVisible(z: Boolean): AuthUiConfig = apply { checkboxVisible = z }
    fun setLogoAlign(i: Int): AuthUiConfig = apply { logoAlign = i }
    /**
     * Writes numberTextSize, not navTextColor; only setNavColors writes navTextColor.
     */
    fun setNavTextColor(i: Int): AuthUiConfig = apply { numberTextSize = i }
    fun setLogoTop(i: Int): AuthUiConfig = apply { logoTop = i }
    fun updateBaseWidth(i: Int) { baseWidth = i }
    fun setOrientation(i: Int): AuthUiConfig = apply { orientation = i }
    /**
     * Same write as setOrientation, but it returns Unit instead of this.
     */
    fun updateOrientation(i: Int) { orientation = i }
    fun setDialogEnabled(z: Boolean): AuthUiConfig = apply { dialogEnabled = z }
    /**
     * Writes logoHeight, which reaches logoTopValue through logoTopProvider.
     */
    fun setBtnBottomValue(i: Int): AuthUiConfig = apply { logoHeight = i }
    fun setLogoWidth(i: Int): AuthUiConfig = apply { logoWidth = i }
    fun setBrandColor(i: Int): AuthUiConfig = apply { brandColor = i }
    fun setLogoResId(i: Int): AuthUiConfig = apply { logoResId = i }
    fun setPrivacyText(str: String): AuthUiConfig = apply { privacyText = str }
    fun setPrivacyBtnContent(str: String): AuthUiConfig = apply { agreeText = str }
    fun setPrivacyBtnBgPath(str: String): AuthUiConfig = apply { privacyBtnBgPath = str }
    /**
     * Writes btnDisabledColor; btnHeightProvider caches it for btnDisabledColorCurrent.
     */
    fun setBtnBgColor(i: Int): AuthUiConfig = apply { btnDisabledColor = i }
    fun setBtnWidth(i: Int): AuthUiConfig = apply { btnWidth = i }
    fun setBtnTextColor(i: Int): AuthUiConfig = apply { btnTextColor = i }
    fun setCheckboxColor(i: Int): AuthUiConfig = apply { checkboxColor = i }
    fun setSwitchVisible(z: Boolean): AuthUiConfig = apply { switchVisible = z }
    fun setSloganHeight(i: Int): AuthUiConfig = apply { sloganHeight = i }
    fun setMarginY(i: Int): AuthUiConfig = apply { marginY = i }
    /**
     * The name and the URI are written together, so each call replaces both strings of the second
     * privacy link.
     */
    fun setPrivacyName2(str: String, str2: String): AuthUiConfig = apply { privacyName2 = str; privacyUri2 = str2 }
    fun setNavColors(i: Int, i2: Int): AuthUiConfig = apply { navColor = i; navTextColor = i2 }
    fun setBtnTextSize(i: Int): AuthUiConfig = apply { btnTextSize = i }
    fun setNumberTop(i: Int): AuthUiConfig = apply { numberTop = i }
    fun setPrivacyNames(str: String, str2: String): AuthUiConfig = apply { privacyName = str; privacyUri = str2 }
    fun setPrivacyChecked(z: Boolean): AuthUiConfig = apply { privacyChecked = z }
    /**
     * Writes sloganTop, which sloganTopValue returns.
     */
    fun setLogoHeightValue(i: Int): AuthUiConfig = apply { sloganTop = i }
    fun setEntryAnimation(str: String): AuthUiConfig = apply { entryAnimation = str }
    fun setSloganBottom(i: Int): AuthUiConfig = apply { sloganBottom = i }
    /**
     * Writes btnHeight, which reaches brandTextSizeValue through btnDisabledProvider.
     */
    fun setBtnDisabledColor(i: Int): AuthUiConfig = apply { btnHeight = i }
    /**
     * Writes btnBottom, which btnBottomValueProvider caches and btnTextSizeValue returns.
     */
    fun setAgreeTextSize(i: Int): AuthUiConfig = apply { btnBottom = i }
    fun setBtnTop(i: Int): AuthUiConfig = apply { btnTop = i }
    fun setBgColor(i: Int): AuthUiConfig = apply { bgColor = i }
    fun setBtnMarginTop(i: Int): AuthUiConfig = apply { btnMarginTop = i }
    fun setAuthPageOutAnims(str: String, str2: String): AuthUiConfig = apply { authPageOutAnim1 = str; authPageOutAnim2 = str2 }
    fun setSloganAlign(i: Int): AuthUiConfig = apply { sloganAlign = i }
    fun setVendorPrivacyPrefix(str: String): AuthUiConfig = apply { vendorPrivacyPrefix = str }
    fun setVendorPrivacySuffix(str: String): AuthUiConfig = apply { vendorPrivacySuffix = str }
    fun setAuthPageInAnims(str: String, str2: String): AuthUiConfig = apply { authPageInAnim1 = str; authPageInAnim2 = str2 }
    fun setLoadingShown(z: Boolean): AuthUiConfig = apply { loadingShown = z }
    /**
     * Sets the type and the delegate together, and returns Unit. If uiDelegateCurrent has already
     * been read, it keeps returning the earlier value, null by default.
     */
    fun setUiDelegate(type: Int, uiDelegate: UiDelegate) { authType = type; this.uiDelegate = uiDelegate }

    /**
     * From here on, each getter forwards a provider's `.value`: the first call runs the lambda and
     * freezes the result for every later call.
     */
    val privacyTextValue: String get() = privacyTextProvider.value
    val logoHeightValue: Int get() = logoHeightProvider.value
    val logoWidthValue: Int get() = logoWidthProvider.value
    val logoTopValue: Int get() = logoTopProvider.value
    val logoMarginValue: Int get() = logoMarginProvider.value
    val logoBottomValue: Int get() = logoBottomProvider.value
    val sloganTopValue: Int get() = sloganTopProvider.value
    /**
     * Returns loginButtonBgPath via loginButtonBgProvider, which setLogoBtnBgPath writes.
     */
    val agreeTextValue: String get() = loginButtonBgProvider.value
    val privacyUriValue: String get() = privacyNameProvider.value
    val privacyUri2Value: String get() = privacyUriProvider.value
    val privacyName2Value: String get() = privacyName2Provider.value
    /**
     * Declared as String because privacyUri2Provider yields privacyUri2, the second link's URI.
     */
    val cornerRadiusValue: String get() = privacyUri2Provider.value
    val isCancelableValue: Boolean get() = cancelableProvider.value
    val isCheckboxEnabled: Boolean get() = privacyCheckedProvider.value
    val sloganHeightValue: Int get() = sloganHeightProvider.value
    /**
     * sloganWidthValue returns navColor, marginXValue returns brandTextSize, marginYValue returns
     * sloganHeight, and bgColorValue returns marginX.
     */
    val sloganWidthValue: Int get() = navColorProvider.value
    val marginXValue: Int get() = brandTextSizeProvider.value
    val marginYValue: Int get() = sloganWidthProvider.value
    val bgColorValue: Int get() = marginXProvider.value
    /**
     * These four read vendorPrivacyPrefix, vendorPrivacySuffix, authPageInAnim1 and
     * authPageInAnim2, in that order.
     */
    val authPageInAnim1Value: String get() = vendorPrefixProvider.value
    val authPageInAnim2Value: String get() = vendorSuffixProvider.value
    val authPageOutAnim1Value: String get() = authPageInAnim1Provider.value
    val authPageOutAnim2Value: String get() = authPageInAnim2Provider.value
    /**
     * Returns authPageOutAnim1; authPageOutAnim2Current further down returns authPageOutAnim2.
     */
    val vendorPrivacySuffixValue: String get() = authPageOutAnim1Provider.value
    /**
     * Reads dialogEnabledProvider, so it follows setDialogEnabled.
     */
    val isSloganVisible: Boolean get() = dialogEnabledProvider.value

    /**
     * This getter, orientationCurrent and baseWidthCurrent are the only three that read a field
     * directly, so they reflect every later update.
     */
    val logoTopOffset: Int get() = baseHeight
    /**
     * Returns authType from setUiDelegate, frozen at the first read.
     */
    val numberTextSizeValue: Int get() = uiDelegateProvider.value
    val sloganBottomValue: Int get() = btnTextSizeProvider.value
    val logoAlignValue: Int get() = btnTopProvider.value
    val orientationCurrent: Int get() = orientation
    val btnTextSizeValue: Int get() = btnBottomValueProvider.value
    val btnMarginBottomValue: Int get() = navTextColorProvider.value
    val entryAnimName: String get() = entryAnimNameProvider.value
    val brandTextSizeValue: Int get() = btnDisabledProvider.value
    /**
     * Returns the Int brandColor set by setBrandColor, not the delegate.
     */
    val delegateValue: Int get() = brandColorProvider.value
    val brandColorCurrent: Int get() = btnTextColorProvider.value
    val sloganWidth: Int get() = btnWidthProvider.value
    val numberColorValue: Int get() = logoAlignProvider.value
    val sloganAlignValue: Int get() = numberTopProvider.value
    val btnBottomValue: Int get() = sloganAlignProvider.value
    /**
     * Returns checkboxColor from setCheckboxColor.
     */
    val numberTextSizeBase: Int get() = checkboxColorProvider.value
    val agreeTextSizeValue: Int get() = btnBottomProvider.value
    val numberTextSizeCurrent: Int get() = numberColorProvider.value
    /**
     * Returns privacyBtnBgPath, which setPrivacyBtnBgPath writes; agreeTextCurrent returns
     * agreeText from setPrivacyBtnContent.
     */
    val agreeTextColor: String get() = agreeTextProvider.value
    val cornerRadius: IntArray get() = cornerRadiusProvider.value
    val baseWidthCurrent: Int get() = baseWidth
    val bgColorCurrent: Int get() = bgColorProvider.value
    /**
     * Returns numberTextSize, which setNavTextColor writes.
     */
    val btnBottomCurrent: Int get() = numberTextSizeProvider.value
    val btnTextSizeCurrent: Int get() = btnMarginProvider.value
    val marginYCurrent: Int get() = marginYProvider.value
    val authPageOutAnim2Current: String get() = authPageOutAnim2Provider.value
    /**
     * Returns privacyChecked via checkboxProvider, so it follows setPrivacyChecked.
     */
    val isPrivacyCheckedCurrent: Boolean get() = checkboxProvider.value
    /**
     * Returns whatever uiDelegate held at the first read, which may be null.
     */
    val uiDelegateCurrent: UiDelegate? get() = delegateProvider.value
    val isCancelableCurrent: Boolean get() = loadingShownProvider.value
    val agreeTextCurrent: String get() = entryAnimProvider.value
    val btnDisabledColorCurrent: Int get() = btnHeightProvider.value
    /**
     * Returns numberTop from setNumberTop.
     */
    val numberTopCurrent: Int get() = btnBgProvider.value
}
