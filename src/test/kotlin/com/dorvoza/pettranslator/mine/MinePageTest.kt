/*
 * Hosts MinePage as a fragment in a themed AppCompatActivity, after starting the account SDK
 * against the local account server with no user logged in and a stored dog-food balance of 12. It
 * reads the Compose balance through its semantics tree. Rows are tapped with real touch events at
 * their on-screen centres, and each started intent is taken from Robolectric's queue in turn.
 */
package com.dorvoza.pettranslator.mine

import accountserver.LocalAccountServer
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common.CalendarPrefs
import com.dorvoza.pettranslator.mine.activity.AboutActivity
import com.dorvoza.pettranslator.mine.activity.ConnectActivity
import com.dorvoza.pettranslator.mine.databinding.MinePageBinding
import com.dorvoza.pettranslator.mine.ui.MinePage
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.base.core.ProtocolActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/**
 * The Mine tab, logged out: it says so, shows the dog-food balance, and its rows, tapped where
 * they show on a phone's screen, open their pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], qualifiers = "w411dp-h891dp-xxhdpi")
class MinePageTest {

    @Test
    fun loggedOutItShowsTheBalanceAndOpensItsRows() {
        // Starts from an empty key-value store so nothing from earlier tests, such as a stored
        // balance, carries over.
        ShadowMMKV.reset()
        // The account SDK as BaseApp starts it, against the local account server.
        LocalAccountServer.start()
        AccountConfig.instance.init2(RuntimeEnvironment.getApplication())
        CalendarPrefs.setDogFood(12f)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.dorvoza.pettranslator.R.style.AppTheme) }.setup().get()
        val page = MinePage()
        // commitNow attaches the page synchronously; the idle below then runs what it posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = MinePageBinding.bind(page.requireView())

        assertEquals(activity.getString(com.ralbenex.accountservices.ui.R.string.bgas_no_login), binding.tvName.text.toString())
        // 12f must render as the text "12", with no decimal part.
        assertTrue(texts(binding.dogFoodView).contains("12"))

        val opened = listOf(binding.feedbackLayout, binding.privateLayout, binding.aboutLayout).map { row ->
            tap(activity, row)
            // Each tap's intent is popped as read; a row that starts nothing yields null and fails
            // the list comparison.
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        assertEquals(listOf(ConnectActivity::class.java.name, ProtocolActivity::class.java.name, AboutActivity::class.java.name), opened)

        tap(activity, binding.userLayout)
        val agreement = shadowOf(activity).nextStartedActivity
        assertEquals(ProtocolActivity::class.java.name, agreement.component?.className)
        // The user-agreement row opens the same ProtocolActivity, told apart by the "type" extra.
        assertEquals("userAgreement", agreement.getStringExtra("type"))
    }

    /** A finger's tap on the middle of the view, as the window receives it. */
    private fun tap(activity: AppCompatActivity, view: View) {
        // Window coordinates plus half the size give the centre. Dispatching at the decor view
        // means an overlapping view would take the tap instead, unlike performClick.
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        val x = location[0] + view.width / 2f
        val y = location[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp, with no meta state.
            val event = MotionEvent.obtain(now, now, action, x, y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            // The event goes back to the pool once dispatched.
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of a Compose view's semantics. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Collects this node's own Text values, then its children's, depth first. The tree is
     * unmerged, so each text is seen separately.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
