package com.ralbenex.accountservices.logic.viewCtl.mem.google

import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.databinding.BgasSubDescriptionGoogleBinding
import com.ralbenex.commonbase.base.act.BaseVBActivity
import com.blankj.utilcode.util.AppUtils

class GoogleSubDescActivity : BaseVBActivity<BgasSubDescriptionGoogleBinding>() {

    /**
     * Filled only on the first resume. Each of the three strings takes the app name as its format
     * argument.
     */
    override fun onFirstResume() {
        val appName = AppUtils.getAppName()
        viewBinding.c.text = getString(R.string.bgas_subscribe_explain_text_9, appName)
        viewBinding.g.text = getString(R.string.bgas_subscribe_explain_text_13, appName)
        viewBinding.i.text = getString(R.string.bgas_subscribe_explain_text_15, appName)

        viewBinding.b.setOnClickListener {
            finish()
        }
    }
}
