package com.ralbenex.accountservices

import accountserver.LocalAccountServer
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.ui.slot.GradeHelper
import app.ui.slot.GradePrefs
import app.util4.ServiceLoaderProvider
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.R
import com.ralbenex.accountservices.grade.GoodReputationBean
import com.ralbenex.accountservices.grade.GradeDialog
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import testing.ShadowMMKV
import testing.StandInRunner

/** The remote config the app finds through ServiceLoader, and the rating prompt it drives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class])
class RemoteConfigTest {

    @Before
    fun freshStores() {
        // the prompt's answered flag lives in MMKV: no test sees another's answer
        ShadowMMKV.reset()
    }

    @Test
    fun storedConfigSetsTheMembershipPageSwitches() {
        LocalAccountServer.remoteConfig =
            """{"code":0,"msg":"ok","data":{"memUIConfig":{"autoOpen":1,"loginBeforeMemPage":true,"backBtnVisible":false}}}"""
        LocalAccountServer.start()
        val config = ServiceLoaderProvider.loadServices(IRemoteConfig::class.java).single()
        val done = CountDownLatch(1)
        var fetched = false
        config.init("petapp", "umeng", true, CoroutineScope(Dispatchers.IO)) { fetched = it; done.countDown() }

        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertTrue(fetched)
        assertEquals(1, config.memAutoOpen)
        assertTrue(config.loginBeforeMemPage)
        assertFalse(config.memBackBtnVisible)
        // umeng is asked for as qq
        assertTrue(LocalAccountServer.requests.contains("/subPageConfig/findJson"))
    }

    @Test
    fun ratingPromptShowsByThePlanUntilTheUserAnswered() {
        LocalAccountServer.start()
        val config = ServiceLoaderProvider.loadServices(IRemoteConfig::class.java).single()
        // as AccountInitializer does: the config first, then the rating plan
        config.init("petapp", "umeng", true, CoroutineScope(Dispatchers.IO)) {}
        val done = CountDownLatch(1)
        var plan: String? = null
        config.initGoodReputation("petapp", CoroutineScope(Dispatchers.IO)) { plan = it; done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))

        val bean = GradeHelper.parseRemoteConfig(plan)
        assertTrue(bean.open)
        assertTrue(GradeHelper.isGradeNeeded(bean))

        // after "like" or "no" the prompt never comes back
        GradePrefs().setCanShowGradeDialog(false)
        assertFalse(GradeHelper.isGradeNeeded(bean))
        assertFalse(GradeHelper.isGradeNeeded(bean.copy(open = false)))
    }

    @Test
    fun likeOpensTheStorePage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = startSdk(app).get()
        GradeHelper.showGradeDialogDirectly(activity)

        (ShadowDialog.getLatestDialog() as GradeDialog).binding.bgasTvLike.performClick()
        ShadowLooper.idleMainLooper()

        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertFalse(GradePrefs().isCanShowGradeDialog())
    }
}

/**
 * The rating prompt's entry rule through the start's runner: it creates the manifest's androidx.startup provider as a device
 * does, so ProcessLifecycleOwner follows the activities. A class of its own, as androidx.startup runs once a process.
 */
@RunWith(StandInRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class])
class RemoteConfigForegroundTest {

    @Test
    fun thePromptOpensOnTheNthForegroundWhileItsTimerWaits() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the SDK's start follows the process's foreground; its activity's start is the first entry
        val activity = startSdk(app)
        // a plan showing from the second entry on, its 50 s timer pending
        GradeHelper.startGradeTask(app, GoodReputationBean(functionStartNum = 2, timeOn = 50))
        assertFalse(ShadowDialog.getLatestDialog() is GradeDialog)

        // the app goes to the background (the process stops 700 ms after its last activity) and comes back
        activity.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.restart().start().resume()
        ShadowLooper.idleMainLooper()

        assertTrue(ShadowDialog.getLatestDialog().let { it is GradeDialog && it.isShowing })
    }
}

/** utilcode and the SDK's start against the account stand-in, as the app's onAppCreate runs them; then an activity. */
private fun startSdk(app: Application): ActivityController<AppCompatActivity> {
    LocalAccountServer.start()
    Utils.init(app)
    AccountConfig.peekInstance().init2(app)
    return Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup()
}
