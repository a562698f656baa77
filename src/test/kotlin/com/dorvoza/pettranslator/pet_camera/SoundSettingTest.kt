/*
 * Runs the camera's sound settings Compose screen in Robolectric on a fixed 411×891 dp xxhdpi
 * display, with the key-value store shadowed and a view model placed by hand where the screen
 * looks for it. The one test first turns Whistle off through the switch on its row and reads
 * PetSoundSettings directly. It then long-presses Bell, drags it down and reads the saved order
 * back. The second check expects WHISTLE still in the order, so a hidden sound keeps its place
 * there.
 */
package com.dorvoza.pettranslator.pet_camera

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import app.sound.PetSoundSettings
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.navigation.BelveZaSoundSettingNavKey
import com.dorvoza.pettranslator.pet_camera.ui.SoundSettingScreen
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel
import imaging.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import petsound.PetSound
import testing.ShadowMMKV

/** On the sound settings page a long-press drag reorders the camera's sounds and a switch hides one; both are kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], qualifiers = "w411dp-h891dp-xxhdpi")
class SoundSettingTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The switch is the last clickable on the row of its label.
    private fun switchOf(label: String): SemanticsNodeInteraction {
        // Only the label's vertical span is used: a switch belongs to the row when the centre of
        // its bounds falls between the label's top and bottom.
        val row = rule.onNodeWithText(label).fetchSemanticsNode().boundsInRoot
        val clickables = rule.onAllNodes(hasClickAction())
        // If no clickable node sits on that line, indexOfLast gives -1 and the lookup fails once
        // the node is used.
        return clickables[clickables.fetchSemanticsNodes().indexOfLast { it.boundsInRoot.center.y in row.top..row.bottom }]
    }

    @Test
    fun soundsAreReorderedAndHidden() {
        Utils.init(app)
        ChannelUtils.setChannel("huawei")
        // Clears stored settings so the sound order and the switches start from the same state in
        // every run.
        ShadowMMKV.reset()
        // The screen's hiltViewModel() finds the camera's view model in the owner's store, where Hilt puts it in the app.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        // The returned instance is dropped on purpose: the store in owner keeps it, and the screen
        // later gets that same one.
        ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[BelveZaViewModel::class.java]
        // The back stack starts with only the sound settings key.
        val navigator = BackStackController(NavigationState(BelveZaSoundSettingNavKey.INSTANCE, NavBackStack<NavKey>(BelveZaSoundSettingNavKey.INSTANCE)))
        rule.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { SoundSettingScreen(navigator) }
        }

        Thread.sleep(250)
        switchOf("Whistle").performClick()
        // Lets the switch's change be applied before the setting is read outside the UI.
        rule.waitForIdle()
        assertFalse(PetSoundSettings.isSoundEnabled(PetSound.WHISTLE))

        // Held, then dragged a little more than one row down.
        val row = rule.onNodeWithText("Bell").fetchSemanticsNode().boundsInRoot
        // Time is moved past the long-press timeout by 100 ms before any move, so the gesture
        // starts as a long press. The twelve moves of 0.3 × the label's height add up to 3.6 label
        // heights of travel.
        rule.onNodeWithText("Bell").performTouchInput {
            down(center)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            repeat(12) { moveBy(Offset(0f, row.height * 0.3f)) }
            up()
        }
        rule.waitForIdle()
        // Whistle, turned off above, is still listed, so hiding a sound does not drop it from the
        // order.
        assertEquals(listOf(PetSound.WHISTLE, PetSound.BELL, PetSound.SQUEAK, PetSound.MEOW), PetSoundSettings.getSoundOrder())
    }
}
