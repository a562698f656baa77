/*
 * Opens SoundPage1 in a plain AppCompatActivity as a fresh non-member and taps its sound grid.
 * openPage resets stored data and registers SubscriptionActivity as the membership page. It also
 * makes the shadow MediaPlayer record every source into played, then waits for the grid's adapter.
 * The tests check three ticketed plays followed by the membership page, the error toast when the
 * storage server is stopped, and that removing the page mid-sound leaves exactly one play.
 */
package com.dorvoza.pettranslator.treasure_chest

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.treasure_chest.databinding.SoundPageBinding
import com.dorvoza.pettranslator.treasure_chest.page.SoundPage1
import com.ralbenex.accountservices.AccountConfig
import imaging.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import storage.prefs.PreferenceStore
import java.time.Duration
import testing.Microphone.Companion.settle
import testing.Microphone.Companion.settleUntil
import testing.ShadowMMKV
import testing.latestToastText
import testing.StorageServer

/** A non-member plays an animal sound with one of three tickets; with none left the membership page opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class AnimalSoundTicketsTest {
    /**
     * Sources handed to the shadow MediaPlayer, one per play, in order.
     */
    private val played = mutableListOf<String>()

    private lateinit var activity: AppCompatActivity

    /** The animal sounds page as a non-member opens it, with three tickets; gives its grid once the list is in. */
    private fun openPage(): RecyclerView {
        // The value is discarded; the read is kept for the getter's side effects.
        StorageServer.baseUrl
        ChannelUtils.setChannel("huawei")
        // As BaseApp does once the privacy notice is agreed: the membership page is SubscriptionActivity.
        AccountConfig.peekInstance().featureConfig.launch(SubscriptionActivity::class.java)
        ShadowMMKV.reset()
        // Every source gets a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { source: DataSource ->
            played += source.toString()
            ShadowMediaPlayer.MediaInfo(300, 0)
        }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val page = SoundPage1()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = SoundPageBinding.bind(page.requireView()).rvSound
        // Waits up to 5000 ms for the list's adapter to be set, then 100 ms more so the rows bind.
        settleUntil(5000) { list.adapter != null }
        settle(100)
        return list
    }

    @Test
    fun threeTicketsThenTheMembershipPage() {
        val list = openPage()
        // The !! fails if the first row has not been laid out.
        fun tap() = list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        repeat(3) {
            val before = played.size
            tap()
            // Each tap waits for its own play, so the three plays are counted one by one.
            settleUntil(5000) { played.size > before }
            settle(100)
        }
        // Three plays from three tickets leave 0.
        assertEquals(0, PreferenceStore.getFreeCryVoiceCount())
        // The first row's audio was fetched from this path on the server.
        assertTrue("/audio/animalSound/sound_bell.wav" in StorageServer.server.requests)
        // each sound played: no error was shown
        assertNull(latestToastText())

        tap()
        // No play is expected, so a flat 300 ms replaces the wait.
        settle(300)

        // Still 3: the fourth tap played nothing and opened the membership page instead.
        assertEquals(3, played.size)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSoundThatCannotBeFetchedIsReported() {
        val list = openPage()
        // Stopped before the tap so the fetch fails; the finally restarts it, since the server
        // outlives this test.
        StorageServer.stop()
        try {
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Waits for any toast; its text is checked only after the server is back.
            settleUntil(5000) { latestToastText() != null }
        } finally {
            StorageServer.restart()
        }
        assertEquals(activity.getString(R.string.play_timeout), latestToastText())
        // Nothing reached the player.
        assertEquals(0, played.size)
    }

    @Test
    fun leavingThePageWhileASoundPlaysDoesNotCrash() {
        val list = openPage()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settleUntil(5000) { played.isNotEmpty() }
        val page = activity.supportFragmentManager.fragments.single { it is SoundPage1 }
        // commitNow removes the page at once, while its 300 ms sound is still playing.
        activity.supportFragmentManager.beginTransaction().remove(page).commitNow()
        // the sound (300 ms) plays to its end after the page is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only the one play is recorded, and reaching this line means nothing threw.
        assertEquals(1, played.size)
    }
}
