/*
 * Builds the privacy prompt text with two colored, clickable key phrases and records the user's
 * consent. buildSpannable finds each key phrase in the text and colors it. It also gives each
 * phrase a click span that either runs the caller's callback or opens ProtocolActivity with the
 * matching protocol type, and bindTo puts the result on a TextView. Consent is stored under the
 * "privacy" key of the default MMKV store. isPrivacyAgreed reads it, and onConfirm writes it and
 * then calls BaseApplication.onPrivacyAccepted.
 */
package com.ralbenex.base.core

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.ralbenex.base.R
import com.tencent.mmkv.MMKV

class PrivacyTipsHelper(
    private val context: Context? = null,
    private val privacyClick: (() -> Unit)? = null,
    private val userAgreementClick: (() -> Unit)? = null,
) {

    companion object {
        fun isPrivacyAgreed(): Boolean {
            return MMKV.defaultMMKV().decodeBool("privacy", false)
        }
    }

    /**
     * Chooses between the PRIVACY and PRIVACY_NOT_LOGIN protocol types for the privacy link. It is
     * read at click time, so it can still be changed after the text is built.
     */
    var privacyNotLogin = false

    /**
     * Consent is saved before the application is notified, so isPrivacyAgreed already returns true
     * inside onPrivacyAccepted and on later launches.
     */
    val onConfirm: () -> Unit = {
        MMKV.defaultMMKV().encode("privacy", true)
        BaseApplication.instance.onPrivacyAccepted()
    }


    fun buildSpannable(
       text: String? = null,
       key2: String? = null,
       key1: String? = null,
       privacyAgrColor: Int? = null
    ): SpannableString {

        val text = text ?: BaseApplication.instance.resources.getString(R.string.privacy_tips)
        val key1 = key1 ?: BaseApplication.instance.resources.getString(R.string.privacy_tips_key1)
        val key2 = key2 ?: BaseApplication.instance.resources.getString(R.string.privacy_tips_key2)

        val spannableString = SpannableString(text)
        // Only the first occurrence of each key is styled, and both keys are expected to appear in
        // the text.
        val startIndex1 = spannableString.indexOf(key1)
        val startIndex2 = spannableString.indexOf(key2)
        spannableString.setSpan(
            ForegroundColorSpan(privacyAgrColor ?: Color.RED),
            startIndex1,
            startIndex1 + key1.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(privacyAgrColor ?: Color.RED),
            startIndex2,
            startIndex2 + key2.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // key1 becomes the user agreement link and key2 the privacy link, whatever order the
        // arguments were passed in.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The callback returns Unit, so this comparison is null only when no callback was
                // given; a supplied callback replaces opening ProtocolActivity.
                if (userAgreementClick?.invoke() == null)
                    ProtocolActivity.start(context ?: BaseApplication.instance, ProtocolActivity.ProtocolType.USER_AGREEMENT)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, startIndex1, startIndex1 + key1.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (privacyClick?.invoke() == null)
                    ProtocolActivity.start(if (privacyNotLogin) (context ?: BaseApplication.instance) else (context ?: BaseApplication.instance), if (privacyNotLogin) ProtocolActivity.ProtocolType.PRIVACY_NOT_LOGIN else ProtocolActivity.ProtocolType.PRIVACY)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, startIndex2, startIndex2 + key2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }


    /**
     * 获取可以点击  随着key1和key2 点击进入h5 查看
     */
    fun bindTo(
        textView: TextView,
        text: String? = null,
        key2: String? = null,
        key1: String? = null,
        privacyAgrColor: Int? = null
    ) {
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明，否则会一直出现高亮
        textView.text = buildSpannable(text, key2, key1, privacyAgrColor)
    }
}
