/*
 * Shows a protocol document in a WebView, chosen by a type string passed in the launching Intent.
 * start stores the type under the "type" extra, and onCreate reads it back, falling back to
 * PRIVACY. onFirstResume then sets up the WebView and the title and loads a URL built from the
 * type, the app name, the locale language and, if present, the channel number from manifest
 * meta-data. Errors during setup are shown as a message and are not rethrown.
 */
package com.ralbenex.base.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import androidx.annotation.StringDef
import com.ralbenex.base.R
import com.ralbenex.base.databinding.ActivityProtocolBinding
import com.ralbenex.commonbase.base.act.BaseVBActivity
import com.blankj.utilcode.util.MetaDataUtils

class ProtocolActivity : BaseVBActivity<ActivityProtocolBinding>() {

    companion object {
        fun start(context: Context, @ProtocolType type : String) {
            val intent = Intent(context, ProtocolActivity::class.java)
            intent.putExtra("type", type)
            // NEW_TASK allows starting from a non-Activity context such as the Application, which
            // PrivacyTipsHelper falls back to.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * 协议类型
     */
    @StringDef(
        ProtocolType.USER_AGREEMENT,
        ProtocolType.PRIVACY,
        ProtocolType.USER_INFO,
        ProtocolType.THIRD_SDK,
        ProtocolType.PRIVACY_NOT_LOGIN
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ProtocolType {
        companion object {
            const val USER_AGREEMENT = "userAgreement"
            const val PRIVACY = "privacy"
            const val USER_INFO = "userInfo"
            const val THIRD_SDK = "thirdSDK"
            const val PRIVACY_NOT_LOGIN = "privacyNotLogin"
        }
    }

    /**
     * Holds one of the ProtocolType values; onCreate sets it before onFirstResume builds the URL
     * from it.
     */
    var protocolType = ProtocolType.PRIVACY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        protocolType = intent.getStringExtra("type") ?: ProtocolType.PRIVACY
    }


    override fun onFirstResume() {

        binding.back.setOnClickListener { finish() }
        try {
            binding.webView.settings.apply {
                javaScriptEnabled = true //启用js
                //缩放
                loadWithOverviewMode = true
                useWideViewPort = false
                useWideViewPort = true
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccess = false // 禁止访问文件
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                builtInZoomControls = false
                databaseEnabled = true
                domStorageEnabled = true
                setGeolocationEnabled(true)
                // Appends "/" and the app name to the existing user agent instead of replacing it.
                userAgentString += "/" + BaseApplication.instance.getAppName()
            }

            var webViewUrl =
                "https://policy.example/app/" + protocolType + "?name=" + BaseApplication.instance.getAppName() + "&os=android"

            // PRIVACY_NOT_LOGIN and unknown types fall back to the privacy title, while the URL
            // still uses the raw type.
            val viewText = when (protocolType) {
                ProtocolType.USER_AGREEMENT -> R.string.protocol_user_agreement
                ProtocolType.PRIVACY -> R.string.protocol_privacy
                ProtocolType.USER_INFO -> R.string.protocol_personal_info_collection
                ProtocolType.THIRD_SDK -> R.string.protocol_third_party_sharing
                else -> R.string.protocol_privacy
            }

            binding.title.setText(viewText)

            // Any Chinese locale gives "zh" and every other language gives "en". For example,
            // PRIVACY for app "App" ends in "privacy?name=App&os=android&language=en".
            webViewUrl += if (BaseApplication.isLocaleLanguageToChinese) "&language=" + "zh" else "&language=" + "en"

            // A blank or missing channel is dropped, so no empty channelNo parameter is sent.
            val channelNo : String? = getChannelNo().takeUnless { getChannelNo().isNullOrBlank() }
            if (channelNo != null) {
                webViewUrl += "&channelNo=$channelNo"
            }
            binding.webView.loadUrl(webViewUrl);

        } catch (e: Exception) {
            e.printStackTrace()
            val errorText = e.message ?: "error"
            showMessage(errorText)
        }
    }

    fun getChannelNo(): String? {
        return try {
            // A lookup failure becomes null, which the URL builder treats as no channel.
            MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        } catch (e: Exception) {
            null
        }
    }
}
