package com.dorvoza.pettranslator.start

import accountserver.LocalAccountServer
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.account2.AccountDataFacade
import com.dorvoza.pettranslator.BaseApp
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.activity.MainActivity
import com.dorvoza.pettranslator.activity.StartActivity
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.common.utils.lastClickTime
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.base.core.PrivacyTipsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import storage.prefs.PreferenceStore
import testing.ShadowMMKV

/** The first launch asks for consent; Agree stores it, runs onPrivacyAccepted and opens MainActivity; later launches go straight on. Each start counts an entry of the app (job 18). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMMKV::class])
class StartFlowTest {

    @Before
    fun freshInstall() {
        // Agree goes through the app-wide click throttle; a click in an earlier test must not count.
        lastClickTime = 0L
        // Each test starts as a fresh install: no stored consent, no open count.
        ShadowMMKV.reset()
        // Agree starts the account SDK and the remote config, whose clients are process-wide: they
        // must be built against the local stand-in server, not the hosts named in the code.
        LocalAccountServer.start()
    }

    @Test
    fun firstLaunchAgreeOpensMain() {
        assertFalse(PrivacyTipsHelper.isPrivacyAgreed())
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tv_agree)!!.performClick()

        assertTrue(PrivacyTipsHelper.isPrivacyAgreed())
        assertEquals(1, PreferenceStore.getOpenCount())
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        PrivacyTipsHelper().onConfirm()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
        assertEquals(MainActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSecondStartOpensTheMembershipPage() {
        PrivacyTipsHelper().onConfirm()
        // the stand-in's remote config asks for the membership page from the second entry on (autoOpen 2)
        val first = startTheApp()
        assertEquals(1, AccountDataFacade.enterAppCount)
        assertFalse(SubscriptionActivity::class.java.name in started(first))

        val second = startTheApp()
        assertEquals(2, AccountDataFacade.enterAppCount)
        assertTrue(SubscriptionActivity::class.java.name in started(second))
    }

    /** A new process: the SDK's singleton starts over, the Application is created again, MainActivity opens once the remote config is in. */
    private fun startTheApp(): MainActivity {
        ReflectionHelpers.setStaticField(AccountConfig::class.java, "sInstance", null)
        ApplicationProvider.getApplicationContext<BaseApp>().onCreate()
        val until = System.currentTimeMillis() + 20_000
        while (AccountConfig.peekInstance().remoteConfig?.memAutoOpen != 2 && System.currentTimeMillis() < until) Thread.sleep(50)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun started(activity: MainActivity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
}
