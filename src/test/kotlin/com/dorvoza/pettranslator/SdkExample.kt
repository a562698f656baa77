package com.dorvoza.pettranslator

import adnetwork.PlaceholderAdNetwork
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.ads.AdsTrackConfig
import app.ads.config.AdsAppConfig
import attributionserver.LocalAttributionServer
import com.belroro.ads.AdsUtils
import com.belroro.ads.BaseSplashAdsFragment
import com.ralbenex.accountservices.AccountConfig
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import adconfigserver.AdConfigServer
import testing.ShadowMMKV
import testing.StandInRunner
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * An example of the SDK calls the app itself never makes, doing a host app's part in the app started as
 * StartApp starts it: the ads SDK (an AdsAppConfig with the placeholder network, AdsUtils.init, the ad-config
 * pull, a splash and a banner in an activity, target/screen-ads.png), ad attribution (AccountOptions.adsTrackConfig
 * and the device's ANDROID_ID, then the privacy agreement's init, whose report reaches the attribution stand-in)
 * and the update check (AccountConfig.checkAgreement). Prints each callback and answer. Run by the README's
 * example command; surefire leaves it out.
 */
@RunWith(StandInRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = [ShadowMMKV::class])
class SdkExample {
    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<BaseApp>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Ads: the host's config and network, then the ad config from the ad-config stand-in.
        val adsConfig = AdsAppConfig.Builder().setAppInfo(app.getAppName(), R.string.app_name, R.mipmap.ic_launcher)
            .setOsId("splash-1").setBannerCodeId("banner-1").build()
        AdsUtils.init(activity, adsConfig, PlaceholderAdNetwork())
        AdConfigServer.url
        var pulled: Boolean? = null
        AdsUtils.requestRemoteConfig(app, app.getAppName(), { pulled = true }, { pulled = false })
        settle { pulled != null }
        println("ad config: posted ${AdConfigServer.requests.last()}, pulled=$pulled, adsType ${AdsUtils.getRemoteConfig()?.adsType}")

        val splash = FrameLayout(activity).apply { id = View.generateViewId() }
        val banner = FrameLayout(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(splash, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(banner, LinearLayout.LayoutParams(-1, -2))
        })
        println("splash started: " + AdsUtils.showOsAd(activity, splash.id, object : AdsUtils.OsAdListener {
            override fun onShow() = println("splash: onShow")
            override fun onClick() = println("splash: onClick")
            override fun onClose() = println("splash: onClose")
            override fun onTimeout() = println("splash: onTimeout")
            override fun onError(vararg error: Any) = println("splash: onError ${error.toList()}")
        }))
        AdsUtils.showBannerSimple(activity, banner, object : AdsUtils.BannerListener {
            override fun onShow() = println("banner: onShow")
            override fun onClick() = println("banner: onClick")
            override fun onClose() = println("banner: onClose")
            override fun onSkip() = println("banner: onSkip")
            override fun onError(vararg error: Any) = println("banner: onError ${error.toList()}")
        })
        settle { banner.childCount > 0 }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/screen-ads.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen-ads.png")
        val splashPage = activity.supportFragmentManager.findFragmentById(splash.id) as BaseSplashAdsFragment
        splashPage.mSplashContainer.findViewWithTag<View>(PlaceholderAdNetwork.AD_VIEW_TAG).performClick()
        splashPage.closeText.performClick()

        // Attribution: the channel reporters and a device id, as a device has one; Agree's init sends the report.
        println("attribution stand-in: " + LocalAttributionServer.start())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c41d07e3b86")
        AccountConfig.peekInstance().featureConfig.adsTrackConfig = AdsTrackConfig(false, false, false, true, "pet-hw-app")
        app.onPrivacyAccepted()
        val (path, body) = LocalAttributionServer.reports.poll(10, TimeUnit.SECONDS) ?: ("none" to "")
        println("attribution stand-in received: POST $path $body")

        // The update check; on channel huawei it goes to the Huawei update service.
        var update: Boolean? = null
        AccountConfig.peekInstance().checkAgreement(activity, false) { update = it }
        settle { update != null }
        println("update check (channel ${AccountConfig.peekInstance().appInfo.channel}): " +
            when (update) { true -> "an update"; false -> "no update"; null -> "no answer" })
    }

    /** Runs the main looper until [done] or ten seconds pass. */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (!done()) Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(SdkExample::class.java)
            result.failures.forEach { println(it.trace) }
            println("${result.runCount - result.failureCount} passed, ${result.failureCount} failed")
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
