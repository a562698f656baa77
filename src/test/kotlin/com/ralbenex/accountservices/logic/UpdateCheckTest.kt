/*
 * Checks UpdateInitializer against LocalAccountServer. Each case sets the server's update answer
 * with a chosen lastVersion, runs the check on a fresh activity and polls the main looper until
 * the callback answers. A lastVersion one above the installed code must answer true and show an
 * UpdateDialog. The same code must answer false and show no dialog.
 */
package com.ralbenex.accountservices.logic

import accountserver.LocalAccountServer
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.view.dialog.UpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.ShadowMMKV

/** The app's own update check offers the update dialog for a newer version only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class UpdateCheckTest {

    @Before
    fun setUp() {
        LocalAccountServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app) // as the app's BaseApplication does first, on the main thread
        AccountConfig.peekInstance().init2(app)
        // not the Huawei store's build, whose check goes to the store
        AccountConfig.peekInstance().appInfo.channel = "qq"
    }

    @After
    fun tearDown() {
        // Restores a no-update answer so that later tests which start the server do not see this
        // test's version.
        LocalAccountServer.appUpdate = """{"isUpdate":0,"forceUpdate":0}"""
    }

    /**
     * Returns null if no answer arrives within 100 rounds of 50 ms, and the callers' assertEquals
     * then reports a mismatch.
     */
    private fun checkAgainst(lastVersion: Int): Boolean? {
        LocalAccountServer.appUpdate = """{"isUpdate":1,"forceUpdate":0,"updateDesc":"Fixes",""" +
            """"updateUrl":"https://storage.example/app.apk","lastVersion":"$lastVersion"}"""
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var answer: Boolean? = null
        UpdateInitializer().checkUpdateApp(activity, true) { answer = it }
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answer != null) return answer
            Thread.sleep(50)
        }
        return answer
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialog() {
        // Installed code + 1, so the server's version is newer by exactly one.
        assertEquals(true, checkAgainst(AppUtils.getAppVersionCode() + 1))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is UpdateDialog && dialog.isShowing)
    }

    @Test
    fun theSameVersionShowsNone() {
        assertEquals(false, checkAgainst(AppUtils.getAppVersionCode()))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
