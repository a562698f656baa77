/*
 * ConsentApp is the application under test; it counts onPrivacyAccepted calls, and the tests reach
 * it through BaseApplication.instance. One test confirms agreement and expects the stored flag
 * plus a single call to the hook. The other binds the consent text to a TextView, clicks the span
 * over the privacy key, and follows the intent into ProtocolActivity to check its title and loaded
 * URL.
 */
package com.ralbenex.base.core

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/** The application the SDK base expects: a name for the policy pages, and the consent hook. */
class ConsentApp : BaseApplication() {
    var accepted = 0
    override fun getAppName() = "PetApp"
    override fun onPrivacyAccepted() {
        accepted++
    }
}

/** The consent, the SDK part: the consent text's links, Agree, and the policy page they open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ConsentApp::class, shadows = [ShadowMMKV::class])
class PrivacyConsentTest {
    /**
     * A getter, so each use reads the current instance.
     */
    private val app get() = BaseApplication.instance as ConsentApp

    @Test
    fun agreeIsStoredAndRunsTheConsentHookOnce() {
        assertFalse(PrivacyTipsHelper.isPrivacyAgreed())
        PrivacyTipsHelper(app).onConfirm()
        assertTrue(PrivacyTipsHelper.isPrivacyAgreed())
        assertEquals(1, app.accepted)
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val text = TextView(app)
        PrivacyTipsHelper(app).bindTo(text)
        val spanned = text.text as Spanned
        val key = app.getString(com.ralbenex.base.R.string.privacy_tips_key2)
        // The span is looked up over the exact range of the key text, so single() fails if no
        // link, or more than one, covers it.
        val start = spanned.toString().indexOf(key)
        spanned.getSpans(start, start + key.length, ClickableSpan::class.java).single().onClick(text)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ProtocolActivity::class.java.name, intent.component!!.className)
        assertEquals(ProtocolActivity.ProtocolType.PRIVACY, intent.getStringExtra("type"))

        val page = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
        assertEquals(app.getString(com.ralbenex.base.R.string.protocol_privacy), page.binding.title.text.toString())
        val url = shadowOf(page.binding.webView as WebView).lastLoadedUrl
        // Only the prefix is checked; the language value at the end is left open.
        assertTrue(url, url.startsWith("https://policy.example/app/privacy?name=PetApp&os=android&language="))
    }
}
