/*
 * A dialog fragment that shows an agreement notice in which the user agreement and privacy policy
 * terms open web links taken from AccountConfig. Its cancel and confirm buttons are reported to a
 * CancelCallback. The layout is inflated in onCreateView and wired up in onViewCreated. The
 * callback is kept in a field set by setAgreementListener, so it is used only when that call
 * reaches this same instance before a button is tapped.
 */
package com.ralbenex.accountservices.logic.view.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.CancelCallback
import util.ColorClickableSpan
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R

/**
 * 协议提示对话框
 * 内容中的用户协议和隐私政策可点击打开对应链接
 */
class AgreementTipDialog : DialogFragment() {
    /**
     * Stays null unless setAgreementListener was called; while it is null, both buttons only
     * dismiss.
     */
    private var agreementListener: CancelCallback? = null

    /**
     * Delegates to DialogFragment, which builds a plain Dialog that hosts the view returned from
     * onCreateView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bgas_dialog_agreement_tip, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 取消按钮点击事件
        view.findViewById<View>(R.id.bgas_tv_cancel)!!.setOnClickListener {
            agreementListener?.onCancel()
            dismiss()
        }
        // 确定按钮点击事件
        view.findViewById<View>(R.id.bgas_tv_confirm)!!.setOnClickListener {
            agreementListener?.onConfirm()
            dismiss()
        }

        // 初始化协议内容
        setupContentText()

        // Clears the window decor's background so only the inflated layout's own background is
        // drawn.
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

    }

    private fun setupContentText() {
        // Called from onViewCreated, when view is already set, so the let block runs.
        view?.let { rootView ->
            val contentTextView = rootView.findViewById<TextView>(R.id.bgas_tv_agreement_tip_content)!!

            // 获取原始文本
            val originalText =
                requireContext().getString(R.string.bgas_agreement_dialog_tip_content)
            val userAgreementText = requireContext().getString(R.string.bgas_useragree)
            val privacyPolicyText = requireContext().getString(R.string.bgas_privacypolicy)

            // Each term is linked at its first occurrence in the notice text, with the theme
            // colour from AccountConfig passed to the span.
            val builder = SpannableString(originalText)
            builder.setSpan(
                ColorClickableSpan(AccountConfig.peekInstance().themeColor, {
                    openUserAgreement()
                }),
                originalText.indexOf(userAgreementText),
                originalText.indexOf(userAgreementText) + userAgreementText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ColorClickableSpan(AccountConfig.peekInstance().themeColor, {
                    openPrivacyPolicy()
                }),
                originalText.indexOf(privacyPolicyText),
                originalText.indexOf(privacyPolicyText) + privacyPolicyText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            contentTextView.movementMethod = LinkMovementMethod.getInstance()
            contentTextView.text = builder
        }
    }

    private fun openUserAgreement() {
        // The user agreement URI is read from userAgreementUrl and opened by whichever app handles
        // ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AccountConfig.peekInstance().userAgreementUrl))
        startActivity(intent)
    }

    private fun openPrivacyPolicy() {
        // Works the same way as openUserAgreement, but uses privacyUrl.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AccountConfig.peekInstance().privacyUrl))
        startActivity(intent)
    }

    fun setAgreementListener(agreementListener: CancelCallback) {
        this.agreementListener = agreementListener
    }
}
