package com.ralbenex.accountservices.logic.web.agreement

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.base.databinding.ActivityProtocolBinding
import com.ralbenex.commonbase.base.act.BaseVBActivity

/**
 * The membership (auto-renewing subscription) agreement: the page of that name on the same
 * agreement server as the user agreement, for this app, language and channel.
 */
class SubAgreementAct : BaseVBActivity<ActivityProtocolBinding>() {

    override fun onFirstResume() {
        binding.back.setOnClickListener { finish() }
        binding.title.setText(R.string.bgas_mem_agreement)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(AccountConfig.peekInstance().appInfo.getSubAgreementUrl())
    }
}
