/*
 * Runs AdsUtils' banner and splash flows against PlaceholderAdNetwork, which tags the views it
 * adds and records its callbacks. Before each test, the remote config is loaded from a stub JSON
 * file. Timing comes from idle(), which advances the main looper so posted and delayed work runs.
 * The banner test supplies a delegate whose load goes through showBannerSimple. The splash test
 * finds the splash fragment in the container it gave showOsAd. The last test pulls the ad config
 * from AdConfigServer and checks that a failed pull keeps the last good config.
 */
package com.belroro.ads

import adconfigserver.AdConfigServer
import adnetwork.PlaceholderAdNetwork
import android.app.Application
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.ads.config.AdsAppConfig
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remote.RemoteConfigParser
import testing.ShadowMMKV
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Banner and splash ads through the SDK against the placeholder network; the config pull. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class AdsFlowTest {

    /**
     * A fresh network per test instance, so its events list holds only that test's callbacks.
     */
    private val network = PlaceholderAdNetwork()
    /**
     * The banner code id and the splash id are the two placements the tests below load.
     */
    private val adsConfig = AdsAppConfig.Builder()
        .setAppInfo("Pet", com.dorvoza.pettranslator.R.string.app_name, android.R.drawable.sym_def_app_icon)
        .setBannerCodeId("banner-1")
        .setOsId("splash-1")
        .build()

    /**
     * Advances the paused main looper by the given time, one second by default, running every task
     * due within it.
     */
    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun registerNetwork() {
        // Puts a config in force before each test, so the show checks have a config to read; the
        // path is relative to the working directory.
        AdsUtils.setRemoteConfig(RemoteConfigParser.parse(File("stubs/adconfigserver/findJson.json").readText()))
    }

    @Test
    fun bannerViewShowsNetworkAdAndHidesWhenClosed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var shown = 0
        // The delegate reports no fixed size and always enabled, and its load goes through
        // showBannerSimple, so the shown ad comes from the network passed here.
        AdsUtils.init(activity, adsConfig, network, object : AdBannerView.BannerDelegate {
            override fun getBannerSize(adTag: Int): Size? = null
            override suspend fun isEnabled(): Boolean = true
            override fun loadBannerAd(adTag: Int, activity: ComponentActivity, container: FrameLayout, listener: AdsUtils.BannerListener): Size? {
                AdsUtils.showBannerSimple(activity, container, listener)
                return null
            }
            override fun loadBanner(adTag: Int, activity: AppCompatActivity, container: FrameLayout, listener: AdsUtils.BannerListener): Size? = null
        })
        val banner = AdBannerView(activity)
        banner.adsBannerViewListener = object : AdBannerView.BannerViewListener {
            override fun show() { shown++ }
            override fun hide() {}
            override fun onBannerExposed() {}
        }
        // The banner is placed in the activity's content before idling, and the idle then runs the
        // load that reaches show().
        activity.setContentView(banner)
        idle()

        assertEquals(1, shown)
        assertNotNull(banner.adsFrameLayout.findViewWithTag<View>(PlaceholderAdNetwork.AD_VIEW_TAG))
        // The network saw exactly one load and one show, in that order.
        assertEquals(listOf("banner:onLoaded", "banner:onShow"), network.events)

        // The close button BannerClose added to the container skips the banner.
        val close = (0 until banner.adsFrameLayout.childCount).map { banner.adsFrameLayout.getChildAt(it) }
            .first { it.tag != PlaceholderAdNetwork.AD_VIEW_TAG }
        close.performClick()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun splashShowsAdAndClosesOnSkip() {
        // A FragmentActivity is needed because the splash runs as a fragment found through
        // supportFragmentManager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A generated id lets showOsAd place its fragment in this container and lets the test find
        // it again by the same id.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        AdsUtils.init(activity, adsConfig, network)
        idle()
        val events = mutableListOf<String>()
        val started = AdsUtils.showOsAd(activity, container.id, object : AdsUtils.OsAdListener {
            override fun onShow() { events += "show" }
            override fun onClick() { events += "click" }
            override fun onClose() { events += "close" }
            override fun onError(vararg error: Any) { events += "error ${error.toList()}" }
        })
        idle()

        assertTrue(started)
        val fragment = activity.supportFragmentManager.findFragmentById(container.id) as BaseSplashAdsFragment
        fragment.mSplashContainer.findViewWithTag<View>(PlaceholderAdNetwork.AD_VIEW_TAG).performClick()
        // The close text is checked as visible right after the ad is clicked, before it is tapped.
        assertEquals(View.VISIBLE, fragment.closeText.visibility)
        fragment.closeText.performClick()
        // One show, one click and one close, with no error in between.
        assertEquals(listOf("show", "click", "close"), events)
    }

    @Test
    fun configPullKeepsLastConfigWhenServerAnswersNothing() {
        Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The value is discarded; the read only makes sure AdConfigServer is set up before the
        // first pull.
        AdConfigServer.url
        fun pull(): Boolean {
            // Either callback releases the latch, and the pull counts as successful only if the
            // success callback set ok.
            val done = CountDownLatch(1)
            var ok = false
            AdsUtils.requestRemoteConfig(context, "PetTranslator", { ok = true; done.countDown() }, { done.countDown() })
            // Ten seconds without either callback fails the test instead of hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS))
            return ok
        }
        // Clears the config set in registerNetwork, so the first pull starts with none.
        AdsUtils.setRemoteConfig(null)

        // No config yet and the server answers nothing: the pull fails and ads stay off.
        AdConfigServer.answerNothing = true
        assertFalse(pull())
        assertFalse(AdsUtils.isShowEnabled(AdsUtils.KEY_SHOW_BANNER))

        AdConfigServer.answerNothing = false
        assertTrue(pull())
        assertTrue(AdsUtils.isShowEnabled(AdsUtils.KEY_SHOW_BANNER))
        // The pull's request carries the app name passed to requestRemoteConfig.
        assertTrue(AdConfigServer.requests.last().contains("appName=PetTranslator"))

        // The server answers nothing again: the last config stays in force.
        AdConfigServer.answerNothing = true
        assertFalse(pull())
        // The config from the successful pull, with adsType TT_ADS, stays in force after the
        // failed pull.
        assertEquals("TT_ADS", AdsUtils.getRemoteConfig()?.adsType)
        assertTrue(AdsUtils.isShowEnabled(AdsUtils.KEY_SHOW_BANNER))
    }
}
