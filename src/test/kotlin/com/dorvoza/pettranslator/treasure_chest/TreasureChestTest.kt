/*
 * Two Robolectric checks of the treasure chest. The first hosts the toolbox screen in a NavDisplay
 * over a plain FragmentActivity and taps the toolbox card. It then finds the ToolPage1 fragment
 * that was added and checks its title list against the string array and its pager's four pages.
 * Popping the navigator must then leave no fragments. The second starts ShowAnimalActivity for a
 * dog video without membership and expects the start button to launch SubscriptionActivity and no
 * service.
 */
package com.dorvoza.pettranslator.treasure_chest

import android.app.Application
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.backstack.toEntries
import app.theme2.ToolBoxScreen
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.navigation.PetToolboxNavKey
import com.dorvoza.pettranslator.treasure_chest.activity.ShowAnimalActivity
import com.dorvoza.pettranslator.treasure_chest.adapter.TitleAdapter
import com.dorvoza.pettranslator.treasure_chest.page.ToolPage1
import com.ralbenex.accountservices.AccountConfig
import imaging.ChannelUtils
import navigation2.register
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import testing.Microphone.Companion.settleUntil
import testing.ShadowMMKV
import testing.StorageServer

/** The toolbox's treasure chest card opens the chest with its four tabs; a non-member tapping the animal video gets the membership page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class TreasureChestTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun toolboxCardOpensTheChestWithItsTabs() {
        Utils.init(app)
        // The property is read only to touch StorageServer; the returned value is discarded.
        StorageServer.baseUrl
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // home is the top-level state that NavDisplay renders and navigator pushes onto. tabs is a
        // separate state handed to ToolBoxScreen as its own controller.
        val home = NavigationState(PetToolboxNavKey.INSTANCE, NavBackStack<NavKey>(PetToolboxNavKey.INSTANCE))
        val navigator = BackStackController(home)
        val tabs = BackStackController(NavigationState(PetToolboxNavKey.INSTANCE, NavBackStack<NavKey>(PetToolboxNavKey.INSTANCE)))
        // As PetApp registers the toolbox and the treasure chest on the top-level stack.
        activity.setContent {
            NavDisplay(
                entries = home.toEntries(entryProvider {
                    entry<PetToolboxNavKey> { ToolBoxScreen(tabs, navigator) }
                    register(navigator)
                }),
                onBack = { navigator.pop() },
            )
        }
        rule.waitForIdle()
        // The toolbox title shares the card's text; the card is the last node.
        rule.onAllNodesWithText(app.getString(com.dorvoza.pettranslator.R.string.pet_tools_box))
            .let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitForIdle()

        // single() fails if the chest was not added or was added more than once.
        val chest = activity.supportFragmentManager.fragments.filterIsInstance<ToolPage1>().single()
        val titles = chest.requireView().findViewById<RecyclerView>(R.id.rv_title)!!.adapter as TitleAdapter
        // The adapter's data must equal the resource array in content and order, not just in size.
        assertEquals(app.resources.getStringArray(R.array.toolbox_titles).toList(), titles.data)
        assertEquals(4, chest.requireView().findViewById<ViewPager2>(R.id.vp2_main)!!.adapter!!.itemCount)

        // Back on the toolbox, the chest leaves with its pages.
        navigator.pop()
        rule.waitForIdle()
        // An empty list shows the chest's fragments were removed when its entry left the stack,
        // not merely hidden.
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments)
    }

    @Test
    fun animalVideoNeedsMembership() {
        StorageServer.baseUrl
        ChannelUtils.setChannel("huawei")
        // As BaseApp does once the privacy notice is agreed: the membership page is SubscriptionActivity.
        AccountConfig.peekInstance().featureConfig.launch(SubscriptionActivity::class.java)
        // From here on, Settings.canDrawOverlays reports true for this run.
        ShadowSettings.setCanDrawOverlays(true)
        val intent = Intent(app, ShowAnimalActivity::class.java).putExtra("name", "Dog").putExtra("fileName", "dog.mp4")
        val activity = Robolectric.buildActivity(ShowAnimalActivity::class.java, intent).setup().get()

        activity.findViewById<android.view.View>(R.id.iv_start_video)!!.performClick()
        // settleUntil waits up to 5000 ms for a started activity. Peeking leaves that activity
        // queued, so the next lines can still take it.
        settleUntil(5000) { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(SubscriptionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The tap must have started no service besides opening the membership page.
        assertNull(shadowOf(activity).nextStartedService)
    }
}
