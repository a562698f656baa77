/*
 * Hosts LanguagePage1 in a plain AppCompatActivity and checks that tapping a phrase row fetches
 * its audio from the storage server, plays it and uses one free dog play. setUp builds everything
 * anew for each test: the key-value store is reset, the membership page is registered, and the
 * shadow MediaPlayer is told to record every data source into played. tap finds a phrase by its
 * text and clicks its list item. It then waits for a new entry in played or, when none is
 * expected, for a fixed time. The offline and out-of-plays cases are checked by what the page does
 * instead: a toast or a started SubscriptionActivity.
 */
package com.dorvoza.pettranslator.pet_quotes.page

import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.ralbenex.accountservices.AccountConfig
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dorvoza.pettranslator.R
import config.ConfigStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testing.Microphone.Companion.settle
import testing.Microphone.Companion.settleUntil
import imaging.ChannelUtils
import testing.ShadowMMKV
import testing.StorageServer

/** Dog and cat phrases from pets.json; a tap plays its audio from the server; 3 free plays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class LanguagePage1Test {
    private lateinit var activity: AppCompatActivity
    private lateinit var page: LanguagePage1
    /**
     * One entry per data source the shadow MediaPlayer is asked to play, in order; play counts are
     * read from its size.
     */
    private val played = mutableListOf<String>()

    @Before
    fun setUp() {
        // The value is thrown away; the getter is called for its side effects before the page
        // exists.
        StorageServer.baseUrl
        ChannelUtils.setChannel("huawei")
        ShadowMMKV.reset()
        // As BaseApp does once the privacy notice is agreed: the membership page is SubscriptionActivity.
        AccountConfig.peekInstance().featureConfig.launch(SubscriptionActivity::class.java)
        // Every source is given a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { source: DataSource ->
            played += source.toString()
            ShadowMediaPlayer.MediaInfo(300, 0)
        }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        page = LanguagePage1.newInstance(false)
        // commitNow makes the view exist before settle runs and before any test walks the tree.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        settle(100)
    }

    private fun phrases(): List<TextView> {
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            // isShown skips phrase views that are in the tree but not visible.
            if (v is TextView && v.id == R.id.tv_text && v.isShown) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page.requireView())
        return found
    }

    private fun tap(text: String, expectPlay: Boolean = true) {
        val before = played.size
        // first throws if no visible phrase has exactly this text.
        var item: View = phrases().first { it.text == text }
        // Climbs to the item's root, the direct child of the RecyclerView, so the click lands on
        // the item view itself. A phrase outside any RecyclerView would end in a failed cast at
        // the top of the tree.
        while (item.parent !is RecyclerView) item = item.parent as View
        item.performClick()
        // A play is awaited for up to 5000 ms; when no play is expected, a flat 300 ms gives the
        // page time to toast or navigate instead.
        if (expectPlay) settleUntil(5000) { played.size > before } else settle(300)
    }

    @Test
    fun listsDogPhrasesAndPlaysOneFromTheServer() {
        assertTrue(phrases().map { it.text.toString() }.containsAll(listOf("I'm hungry", "Take me for a walk")))

        tap("I'm hungry")

        assertTrue("/audio/dog/dog_hungry.wav" in StorageServer.server.requests)
        assertEquals(1, played.size)
        // The free dog count starts at 3 after the reset, so one play leaves 2.
        assertEquals(2, ConfigStore.getFreeDogVoiceCount())
    }

    @Test
    fun offlineItSaysSo() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the page treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)

        tap("I'm hungry", expectPlay = false)

        // The toast text the page shows when there is no connection.
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast())
        assertTrue(played.isEmpty())
    }

    @Test
    fun threeFreePlaysThenTheMembershipPage() {
        repeat(3) { tap("I'm hungry") }
        assertEquals(3, played.size)

        // The fourth tap, with 0 free plays left, plays nothing and starts the activity registered
        // in setUp.
        tap("I'm hungry", expectPlay = false)

        assertEquals(3, played.size)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
