/*
 * Launch screen that gates entry on privacy consent. On first resume it builds a non-cancelable
 * consent dialog. If consent is not yet recorded it shows the dialog; otherwise it goes straight
 * to MainActivity. Agreeing confirms through PrivacyTipsHelper and then navigates, while declining
 * ends the process.
 */
package com.dorvoza.pettranslator.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import com.ralbenex.base.core.PrivacyTipsHelper
import com.ralbenex.commonbase.base.act.BaseVBActivity
import com.ralbenex.commonbase.base.dialog.BaseVBDialog
import com.blankj.utilcode.util.LogUtils
import com.dorvoza.pettranslator.common.utils.throttleClick
import com.dorvoza.pettranslator.databinding.ActivityStartBinding
import com.dorvoza.pettranslator.databinding.DialogPrivacyPolicyBinding
import kotlin.system.exitProcess

/**
 * StartActivity
 *
 * 启动页，应用的入口界面
 *
 */
class StartActivity : BaseVBActivity<ActivityStartBinding>() {
    /**
     * This is lateinit because the dialog is built in onFirstResume rather than onCreate, which is
     * why onDestroy checks isInitialized.
     */
    private lateinit var privacyPolicyDialog: BaseVBDialog<DialogPrivacyPolicyBinding>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // Light status and navigation bar appearance gives dark icons over the edge-to-edge bars.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }

    override fun onFirstResume() {
        /**
         * 初始化隐私政策对话框
         */
        privacyPolicyDialog = object : BaseVBDialog<DialogPrivacyPolicyBinding>(this){
            override fun initViews() {
                // Being non-cancelable, back presses and outside taps cannot close the dialog, so
                // the user must pick agree or disagree.
                setCancelable(false)
                val helper = PrivacyTipsHelper().apply {
                    bindTo(binding.contentText)
                }
                LogUtils.d(binding.contentText.text)
                binding.agreeText.setOnClickListener {
                    // Consent is confirmed on the helper first, then navigation runs inside
                    // throttleClick with a 10000L window.
                    helper.onConfirm()
                    throttleClick(10000L){
                        navigateToMain()
                    }
                }
                binding.disagreeText.setOnClickListener {
                    // exitProcess(0) terminates the process at once instead of finishing the
                    // activity normally.
                    exitProcess(0)
                }
            }
        }

        // 检查是否已同意隐私政策
        if (!PrivacyTipsHelper.isPrivacyAgreed()) {
            // 未同意，显示隐私政策对话框
            privacyPolicyDialog.show()
        } else {
            // 已同意，直接进入主界面
            navigateToMain()
        }
    }

    /**
     * 跳转到主界面
     */
    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the launch screen from the back stack, so back from MainActivity does
        // not return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard avoids UninitializedPropertyAccessException when the activity is destroyed
        // before onFirstResume built the dialog.
        if (::privacyPolicyDialog.isInitialized) {
            privacyPolicyDialog.dismiss()
        }
    }
}
