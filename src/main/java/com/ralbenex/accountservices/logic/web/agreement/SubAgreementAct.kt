package com.ralbenex.accountservices.logic.web.agreement

import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.AccountConfig

/**
 * The agreement a subscriber accepts on the membership page: the app's user agreement page, shown
 * in a web view.
 */
class SubAgreementAct : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(AccountConfig.peekInstance().appInfo.getUserAgreementUrl())
    }
}
