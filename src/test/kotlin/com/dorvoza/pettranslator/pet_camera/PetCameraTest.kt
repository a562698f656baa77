package com.dorvoza.pettranslator.pet_camera

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.test.core.app.ApplicationProvider
import app.backstack.BackStackController
import app.backstack.NavigationState
import belveza.navigation.registerBelveZaNavEntry
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.database.AppDatabase
import com.dorvoza.pettranslator.navigation.BelveZaNavKey
import com.dorvoza.pettranslator.navigation.ImageEditNavKey
import com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel
import imaging.ChannelUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/** The camera page, opened from its nav entry: a shot is saved, listed in the album under today, and opens the editor; the dial hides after a zoom. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], qualifiers = "w411dp-h891dp-xxhdpi")
class PetCameraTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var navigator: BackStackController

    private fun openCamera() {
        Utils.init(app)
        ChannelUtils.setChannel("huawei")
        // The screen's hiltViewModel() finds the camera's view model in the owner's store, where Hilt puts it in the app.
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[BelveZaViewModel::class.java]
        navigator = BackStackController(NavigationState(BelveZaNavKey.INSTANCE, NavBackStack<NavKey>(BelveZaNavKey.INSTANCE)))
        val entries = entryProvider<NavKey> { registerBelveZaNavEntry(navigator) }
        rule.setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { entries(BelveZaNavKey.INSTANCE).Content() }
        }
        rule.waitForIdle()
    }

    // The page's buttons are icons: found by their size (shutter 72dp, lens switch 32dp) or by sitting in the top bar.
    private fun clickables(filter: (androidx.compose.ui.geometry.Rect) -> Boolean): List<SemanticsNodeInteraction> {
        val all = rule.onAllNodes(hasClickAction())
        return all.fetchSemanticsNodes().indices.filter { filter(all[it].fetchSemanticsNode().boundsInRoot) }.map { all[it] }
    }

    private fun sized(dp: Int) = clickables { kotlin.math.abs(it.width - dp * app.resources.displayMetrics.density) < 2f }.single()

    @Test
    fun shotIsSavedListedUnderTodayAndOpensTheEditor() {
        openCamera()
        val before = System.currentTimeMillis()
        sized(72).performClick()
        rule.waitUntil(5_000) { navigator.state.routerStack.last() is ImageEditNavKey }

        val key = navigator.state.routerStack.last() as ImageEditNavKey
        val shot = File(android.net.Uri.parse(key.materialUriString).path!!)
        assertTrue(shot.length() > 0)
        val today = SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(Date())
        val groups = runBlocking { AppDatabase.getInstance().photoAlbumDao().queryAllGroupedByDateFlow().first() }
        val listed = groups.single { it.dateGroup == today }.photos.single { it.createTime >= before }
        assertEquals(shot.absolutePath, listed.filePath)
    }

    @Test
    fun torchButtonOnlyOnTheBackCamera() {
        openCamera()
        val topBar = 120 * app.resources.displayMetrics.density
        assertEquals(2, clickables { it.bottom < topBar }.size)  // back, torch
        sized(32).performClick()
        rule.waitForIdle()
        assertEquals(1, clickables { it.bottom < topBar }.size)  // back only
    }

    @Test
    fun soundButtonComesBackWhenAPinchFollowsADialDrag() {
        openCamera()
        val before = clickables { true }.size
        val preset = rule.onNodeWithText("1×").fetchSemanticsNode().boundsInRoot.center
        val middle = Offset(preset.x, preset.y / 2)
        rule.mainClock.autoAdvance = false
        rule.onRoot().performTouchInput { swipe(preset, preset - Offset(200f, 0f), 300) }
        // The clock runs on in steps, and the main thread's work is done after each, as on a device.
        val wait = { ms: Int -> repeat(ms / 200) { rule.mainClock.advanceTimeBy(200); rule.waitForIdle() } }
        wait(1_000)  // the dial's fling has ended and its hide is pending
        rule.onRoot().performTouchInput {
            pinch(middle - Offset(50f, 0f), middle - Offset(150f, 0f),
                middle + Offset(50f, 0f), middle + Offset(150f, 0f), 300)
        }
        wait(3_000)
        assertEquals(before, clickables { true }.size)  // the dial hid again and the bell is back
    }
}
