/*
 * Fills three subscription explanation texts with string resources formatted with the app's
 * display name, and makes the back icon finish the activity.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem.google

import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.databinding.BgasSubDescriptionGoogleBinding
import com.ralbenex.commonbase.base.act.BaseVBActivity
import com.blankj.utilcode.util.AppUtils

class GoogleSubDescActivity : BaseVBActivity<BgasSubDescriptionGoogleBinding>() {

    override fun onFirstResume() {
        // The name is read once and reused, so all three texts show the same value.
        val appName = AppUtils.getAppName()
        binding.bgasTvSubExplain9.text = getString(R.string.bgas_subscribe_explain_text_9, appName)
        binding.bgasTvSubExplain13.text = getString(R.string.bgas_subscribe_explain_text_13, appName)
        binding.bgasTvSubExplain15.text = getString(R.string.bgas_subscribe_explain_text_15, appName)

        binding.bgasIvSubBack.setOnClickListener {
            finish()
        }
    }
}
