/*
 * Shows a consent dialog that cannot be cancelled, whose body text links the user agreement and
 * the privacy policy to URLs from AccountConfig. onCreate sizes the window and inflates the
 * binding, then calls setupViews. setupViews sets the title, wires the buttons to
 * onConfirmListener and onCancelListener, and assigns the lazily built policy spannable. That
 * spannable formats the policy string with appName and titleText, then puts a red, enlarged
 * clickable span on each label; tapping it opens the URL through the hosting Activity. Subclasses
 * change the wording by overriding welcomeText, titleText or appName.
 */
package com.ralbenex.accountservices.logic.quick

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.databinding.BgasDialogPrivacyBinding
import com.blankj.utilcode.util.AppUtils
import util.ColorClickableSpan
import app.util.Throttle

open class PrivacyDialog(context: Context) : AppCompatDialog(context) {
    /**
     * Assigned in onCreate; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: BgasDialogPrivacyBinding

    private var bindingReady = false

    var onCancelListener: (() -> Unit)? = null
    var onConfirmListener: ((Dialog) -> Unit)? = null

    /**
     * Lazy, so it is computed once, on its first read in setupViews. The Chinese-region variant
     * passes appName as a format argument; the other variant passes none.
     */
    @get:SuppressLint("StringFormatInvalid")
    protected open val welcomeText: String by lazy {

        if (AccountConfig.peekInstance().isChineseRegion) {
            context.getString(R.string.welcome_use_app, appName)

        } else {
            context.getString(
                R.string.welcome_use_app,
            )

        }

    }

    /**
     * Defaults to the app name. policyContent passes it as the second format argument, so a
     * subclass override also changes the policy text.
     */
    protected open val titleText: String get() = appNameText

    protected open val appName: String by lazy {

        AppUtils.getAppName()
    }

    private val appNameText: String by lazy {

       appName
    }

    private val policyContent: String by lazy {
        context.getString(
            R.string.privacy_policy_user_agreement_content2,
            appName,
            titleText
        )
    }

    private val policySpannable: SpannableStringBuilder by lazy {
        buildPolicySpannable(context)
    }

    private fun buildPolicySpannable(context: Context): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(policyContent)
        val userAgreementLabel =
            if (AccountConfig.peekInstance().isChineseRegion) "用户协议" else "User Agreement"
        val privacyPolicyLabel =
            if (AccountConfig.peekInstance().isChineseRegion) "隐私政策" else "Privacy Policy"
        // Only the first occurrence of each label is linked. A label absent from the formatted
        // text gives -1, and that link is skipped. Label language follows the same isChineseRegion
        // check as welcomeText.
        val userInfoStartIndex = policyContent.indexOf(userAgreementLabel)
        // For example, "User Agreement" found at index 10 has length 14, which gives an exclusive
        // end of 24, so the span covers characters 10 to 23.
        val userInfoEndIndex = userInfoStartIndex + userAgreementLabel.length
        val privacyPolicyStartIndex = policyContent.indexOf(privacyPolicyLabel)
        val privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicyLabel.length
        if (userInfoStartIndex != -1) {
            addClickableSpan(
                spannable,
                userInfoStartIndex,
                userInfoEndIndex,
                Color.RED,
                true
            ) {
                openUserAgreement(context)

            }
        }
        if (privacyPolicyStartIndex != -1) {
            addClickableSpan(
                spannable,
                privacyPolicyStartIndex,
                privacyPolicyEndIndex,
                Color.RED,
                true
            ) {

                openPrivacyPolicy(context)
            }
        }
        return spannable
    }


    /**
     * Always adds a ColorClickableSpan over [startIndex, endIndex), and adds the 1.1x size span
     * only when isSelectable is true. With INCLUSIVE_EXCLUSIVE, text inserted at the start joins
     * the span, but text inserted at the end does not.
     */
    fun addClickableSpan(
        str: SpannableStringBuilder,
        startIndex: Int,
        endIndex: Int,
        color: Int,
        isSelectable: Boolean,
        listener: View.OnClickListener?
    ) {
        val sizeSpan = RelativeSizeSpan(1.1f)
        str.setSpan(
            ColorClickableSpan(color, listener),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (isSelectable) {
            str.setSpan(
                sizeSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }


    private fun setupViews() {
        with(binding) {
            tvTitle.text = welcomeText
            btnConfirm.setOnClickListener {

                // Rapid repeat taps are dropped. The dialog does not dismiss itself on confirm, so
                // the listener must do it; the cancel button below is not throttled.
                if (!Throttle.isRapidClick()) {
                    onConfirmListener?.invoke(this@PrivacyDialog)
                }
            }
            btnCancel.setOnClickListener {
                onCancelListener?.invoke()
            }
            // Without LinkMovementMethod, the clickable spans would not respond to taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            tvContent.text = policySpannable
        }
    }


    /**
     * Opens the link only when the dialog's context is an Activity; otherwise the tap does
     * nothing.
     */
    private fun openUserAgreement(context: Context) {
        (context as? Activity)?.let { activity ->
            val agreementUrl = AccountConfig.peekInstance().userAgreementUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(agreementUrl))
            activity.startActivity(intent)
        }
    }

    private fun openPrivacyPolicy(context: Context) {
        (context as? Activity)?.let { activity ->
            val privacyPolicyUrl = AccountConfig.peekInstance().privacyUrl
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            // The width is 70% of the screen width (1080 px gives 756 px), and the height wraps
            // the content.
            window.setLayout((window.context.resources.displayMetrics.widthPixels * 0.7f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }


        // Must come before setupViews, which reads binding and triggers the lazy texts.
        binding = BgasDialogPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindingReady = true
        setupViews()
        // Back cannot close the dialog, so only the two buttons end it.
        setCancelable(false)
    }
}
