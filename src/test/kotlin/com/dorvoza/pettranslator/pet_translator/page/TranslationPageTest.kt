/*
 * Hosts TranslationPage in a plain AppCompatActivity with the record-audio permission granted, and
 * drives its two hold-to-record buttons by holding them for set times through Microphone. Each
 * accepted take adds a row to the man-to-pet or pet-to-man list and uses one of LocalStore's three
 * free uses. A too-short take adds nothing and leaves the count alone. The binding is bound to the
 * fragment's existing view, so the tests read the same adapters the page fills.
 */
package com.dorvoza.pettranslator.pet_translator.page

import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.ralbenex.accountservices.AccountConfig
import android.Manifest
import android.app.Application
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dorvoza.pettranslator.R
import com.dorvoza.pettranslator.pet_translator.databinding.TranslationPageBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pet.translator.core.LocalStore
import testing.Microphone
import testing.latestToastText
import imaging.ChannelUtils
import testing.ShadowMMKV
import testing.StorageServer

/** Hold "man" or "pet" to record; a row per take; quiet takes rejected; 3 free uses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class TranslationPageTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var page: TranslationPage
    private lateinit var binding: TranslationPageBinding

    @Before
    fun setUp() {
        StorageServer.baseUrl
        ChannelUtils.setChannel("huawei")
        ShadowMMKV.reset()
        // As BaseApp does once the privacy notice is agreed: the membership page is SubscriptionActivity.
        AccountConfig.peekInstance().featureConfig.launch(SubscriptionActivity::class.java)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the page is created, so the holds can reach recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        page = TranslationPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // bind attaches to the view the fragment already inflated instead of inflating a new one.
        binding = TranslationPageBinding.bind(page.requireView())
    }

    @Test
    fun manAndPetTakesGiveRows() {
        // pick Cat
        Microphone.settle(100)
        // Position 1's view holder exists only once the title list is laid out; the settle above
        // gives it time.
        binding.rvTitle.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // 12000 ms holds are long enough to be accepted; the 30 ms hold in the next test is not.
        Microphone.hold(binding.ivRecordingMan, 12000)
        Microphone.hold(binding.ivRecordingPet, 12000)

        val man = binding.rvMan.adapter as TranslationPage.ManToPetAdapter
        val pet = binding.rvPet.adapter as TranslationPage.PetToManAdapter
        assertEquals(1, man.data.size)
        // The man take's pet voice comes from the server's cat folder, which shows the title tap
        // changed the animal.
        assertTrue(man.data[0].animalVoice.path.startsWith(StorageServer.baseUrl + "audio/cat/"))
        assertEquals(1, pet.data.size)
        assertTrue(pet.data[0].manVoice.text.isNotBlank())
        // each row names the animal it was made for
        val cat = activity.getString(R.string.cat_speak)
        // Reads the given text view in the first row of a list; fails if that row or view is not
        // there.
        fun label(list: RecyclerView, id: Int) = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(id)!!.text.toString()
        assertEquals(cat, label(binding.rvMan, R.id.tv_translate))
        assertEquals(cat, label(binding.rvPet, R.id.tv_pet_say))
        // Two accepted takes, one per button, from a count of 3 leave 1.
        assertEquals(1, LocalStore.freeCount)
    }

    @Test
    fun quietTakeIsRejected() {
        // A 30 ms hold gives a take that is rejected: no row, the record_small toast, and no free
        // use spent.
        Microphone.hold(binding.ivRecordingPet, 30)

        assertEquals(0, (binding.rvPet.adapter as TranslationPage.PetToManAdapter).data.size)
        assertEquals(activity.getString(R.string.record_small), latestToastText())
        assertEquals(3, LocalStore.freeCount)
    }

    @Test
    fun afterThreeFreeUsesAHoldOpensTheMembershipPage() {
        // Three accepted takes use up all 3 free uses.
        repeat(3) { Microphone.hold(binding.ivRecordingPet, 12000) }
        assertEquals(0, LocalStore.freeCount)

        Microphone.hold(binding.ivRecordingPet, 12000)

        // The fourth hold adds no row, so the count stays at 3, and it opens the activity
        // registered in setUp.
        assertEquals(3, (binding.rvPet.adapter as TranslationPage.PetToManAdapter).data.size)
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
