/*
 * Keeps the privacy name, company details and the AccountSettings built from them. Company details
 * may be set before or after init: setCompanyInfo always caches them and also writes them to
 * accountInfo if it already exists. The URL getters and accountInfo require init first, because
 * reading an uninitialized lateinit property throws.
 */
package app.account

import android.app.Application
import com.ralbenex.accountservices.AccountSettings
import java.util.Locale

class PrivacyManager {
    @JvmField var privacyName: String? = null
    private var companyName = ""
    private var signContractName = ""
    private var email = ""
    private var serviceDesc: List<String> = mutableListOf()

    /**
     * Computed once, on first access, from the default locale at that time.
     */
    private val chineseRegion = lazy { computeChineseRegion() }

    lateinit var accountInfo: AccountSettings

    companion object {
        private fun computeChineseRegion(): Boolean {
            // Compares only the language code, and all three constants share the language "zh", so
            // any Chinese locale matches whatever its country.
            return Locale.getDefault().language == Locale.CHINESE.language ||
                   Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language ||
                   Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language
        }
    }

    /**
     * Throws IllegalArgumentException when no name was set; startInit calls this before it does
     * any setup.
     */
    fun requirePrivacyName(): String {
        return privacyName ?: throw IllegalArgumentException(
            "privacyName must be set before calling AccountConfig.init(). " +
                "Call setPrivacyName(...) first."
        )
    }

    fun setCompanyInfo(companyName: String, signContractName: String, email: String, mServiceDesc: List<String>) {
        if (::accountInfo.isInitialized) {
            accountInfo.companyName = companyName
            accountInfo.signContractName = signContractName
            accountInfo.email = email
            accountInfo.descList = mServiceDesc.toMutableList()
        }
        this.companyName = companyName
        this.signContractName = signContractName
        this.email = email
        this.serviceDesc = mServiceDesc
    }

    fun getUserInfoUrl(): String = accountInfo.getUserInfoUrl()
    fun getPrivacyUrl(): String = accountInfo.getPrivacyUrl()
    fun getThirdSdkUrl(): String = accountInfo.getThirdSdkUrl()
    fun getUserAgreementUrl(): String = accountInfo.getUserAgreementUrl()

    fun isChineseRegion(): Boolean = chineseRegion.value

    fun init(appCtx: Application, privacyName: String) {
        accountInfo = AccountSettings(isChineseRegion(), appCtx, privacyName)
        // Cached details are copied only if all three strings are non-blank; with a blank email,
        // for example, accountInfo keeps its defaults.
        if (companyName.isNotBlank() && signContractName.isNotBlank() && email.isNotBlank()) {
            accountInfo.companyName = companyName
            accountInfo.signContractName = signContractName
            accountInfo.email = email
            accountInfo.descList = serviceDesc.toMutableList()
        }
    }
}
