/*
 * Starts two Mine activities with Robolectric and checks what they show or do: the About page's
 * version label and the feedback page's tap-to-copy of the contact address.
 */
package com.dorvoza.pettranslator.mine

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.dorvoza.pettranslator.mine.activity.AboutActivity
import com.dorvoza.pettranslator.mine.activity.ConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The About page shows the installed version; the feedback page copies the contact address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineActivitiesTest {

    @Test
    fun aboutShowsVersionName() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val versionCode = activity.findViewById<TextView>(R.id.tv_version_code)!!
        // The version resource and the name are joined with no separator.
        assertEquals(activity.getString(R.string.version) + "1.0.0", versionCode.text.toString())
    }

    @Test
    fun feedbackCopiesContactAddress() {
        val activity = Robolectric.buildActivity(ConnectActivity::class.java).setup().get()
        // Tapping the address puts it on the clipboard and shows a copy-success toast.
        activity.findViewById<TextView>(R.id.tv_email)!!.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Reads the first clip item's text.
        assertEquals("contact@mail.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
    }
}
