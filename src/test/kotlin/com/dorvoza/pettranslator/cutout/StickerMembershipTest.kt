/*
 * Checks the sticker panel's membership gate by rendering CategoriesSelection alone, with a
 * hand-built three-sticker category, a fresh ImageEditViewModel and a StickerTouchController over
 * a blank picture. Taps go through Compose semantics. The controller's sticker count shows whether
 * a tap placed a sticker, and Robolectric's record of started activities shows whether the
 * membership page opened. The gated tap comes first, then a pause longer than the click throttle
 * before the free tap.
 */
package com.dorvoza.pettranslator.cutout

import android.app.Application
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.material.LocalStickerDataSource
import app.model2.StickerCategory
import app.model2.StickerItem
import app.overlay.ValroRelView
import app.state.ListStateHolder
import app.sticker.touch.StickerTouchController
import app.storage.CacheRepository
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.activity.SubscriptionActivity
import com.dorvoza.pettranslator.cutout.bean.WorkBean
import com.dorvoza.pettranslator.cutout.component.CategoriesSelection
import com.dorvoza.pettranslator.cutout.viewmodel.ImageEditViewModel
import com.ralbenex.accountservices.AccountConfig
import imaging.ChannelUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.ShadowMMKV

/** In a sticker category the first two stickers are free; from the third on, a non-member gets the membership page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowMMKV::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerMembershipTest {
    /**
     * A plain ComponentActivity hosts the panel and is passed twice to the controller.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theThirdStickerNeedsMembershipTheFirstIsAdded() {
        Utils.init(app)
        ChannelUtils.setChannel("huawei")
        // The membership page, as BaseApp names it.
        AccountConfig.peekInstance().featureConfig.memActivity = SubscriptionActivity::class.java
        // The view model gets its own cache repository, and the selected category is set directly
        // rather than loaded.
        val model = ImageEditViewModel(CacheRepository(LocalStickerDataSource(app), ListStateHolder()))
        // The category as assets/stickers/accessory/config.json describes it.
        val base = "file:///android_asset/stickers/accessory/"
        // Three items, accessory_1 to accessory_3. With two free, exactly one VIP badge is
        // expected.
        model.selectedSticker = StickerCategory("accessory", "Accessories", base + "preview.png",
            (1..3).map { StickerItem("accessory_$it", base + "accessory_$it.png") })
        val picture = ValroRelView(app).apply { setBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) }
        val controller = StickerTouchController(rule.activity, rule.activity, picture, onToggleLayerPickerShown = {},
            onToggleChangeBgShown = {}, onToggleTabsShown = {}, onDismissTabs = {})
        rule.setContent {
            CategoriesSelection(viewModel = model, stickersTouchValroRel = controller, point = null, workBean = WorkBean("t", null, "album"))
        }
        rule.waitForIdle()

        // Only the third sticker carries the VIP badge; tapping it opens the membership page instead.
        val badges = rule.onAllNodesWithContentDescription("VIP")
        assertEquals(1, badges.fetchSemanticsNodes().size)
        badges[0].performClick()
        rule.waitForIdle()
        // nextStartedActivity removes the intent it returns, so the check at the end sees only
        // what later taps start.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component!!.className)
        // Zero stickers: the gated tap opened the page without placing the item.
        assertEquals(0, controller.withStickers { it.size })

        // The stickers are the 72 dp squares; the first one goes onto the picture (taps closer
        // together than the app's 200 ms click throttle are dropped).
        Thread.sleep(300)
        val tappable = rule.onAllNodes(hasClickAction())
        // At xxhdpi the density is 3, so a 72 dp sticker is 216 px square and passes the
        // over-150-px test. Square icons of 50 dp (150 px) or less are skipped, and indexOfFirst
        // picks the first sticker in semantics order.
        val first = tappable.fetchSemanticsNodes().indexOfFirst { it.size.width == it.size.height && it.size.width > 150 }
        tappable[first].performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, letting Compose settle and sleeping 20 ms each round, because the
        // sticker may reach the controller after the click returns.
        while (controller.withStickers { it.size } == 0 && System.currentTimeMillis() < end) {
            rule.waitForIdle()
            Thread.sleep(20)
        }
        assertEquals(1, controller.withStickers { it.size })
        // Null here means the free tap started no activity at all.
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }
}
