package account

import accountserver.LocalAccountServer
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.account2.AccountDataFacade
import com.dorvoza.pettranslator.mine.databinding.MinePageBinding
import com.dorvoza.pettranslator.mine.ui.MinePage
import com.huawei.hms.support.account.service.SignInPage
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.AliAuthService
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.ShadowMMKV

/**
 * The login page (LoginTemplateActivity, its code form): phone and code against the account
 * server; the login is kept, Mine shows the user, Settings' Restore membership asks for the user's info again
 * and its log out clears it. Its one-tap
 * login signs in with the device's Huawei ID (the Account Kit stand-in) and logs that in on the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class LoginScreenTest {

    @Before
    fun setUp() {
        LocalAccountServer.start()
        // utilcode's own provider sets it up at app start (the test manifest lacks the provider)
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication())
        AccountConfig.instance.init2(RuntimeEnvironment.getApplication())
        AccountConfig.peekInstance().context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun anEmptyPhoneOrCodeIsRefusedAndAPhoneAndCodeLoginIsKeptUntilLogOut() {
        val activity = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // the Huawei build opens on the fast (Huawei account) login; "other login" leads to the code form
        activity.findViewById<TextView>(R.id.bgas_tv_other_login)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(350) // the form drops taps less than 0.3 s apart
        val phone = activity.findViewById<EditText>(R.id.bgas_et_phone)!!
        val code = activity.findViewById<EditText>(R.id.bgas_et_code)!!
        val login = activity.findViewById<TextView>(R.id.bgas_btn_login)!!
        activity.findViewById<TextView>(R.id.bgas_tv_agreement)!!.performClick()
        LocalAccountServer.requests.clear()

        code.setText(LocalAccountServer.validCode)
        login.performClick()
        assertEquals(activity.getString(R.string.bgas_require_correct_phone_number), ShadowToast.getTextOfLatestToast())

        Thread.sleep(350) // the form drops taps less than 0.3 s apart
        phone.setText("13800000000")
        code.setText("")
        login.performClick()
        assertEquals(activity.getString(R.string.bgas_input_verification_code), ShadowToast.getTextOfLatestToast())
        assertTrue(LocalAccountServer.requests.isEmpty())

        Thread.sleep(350)
        code.setText(LocalAccountServer.validCode)
        login.performClick()
        waitFor { activity.isFinishing }
        assertTrue(LocalAccountServer.requests.contains("/api/passport/login"))
        assertTrue(activity.isFinishing)

        // kept: the token the answer's header carried and the user number of its data; Mine shows the user
        assertFalse(AccountDataFacade.token.isNullOrEmpty())
        val userNo = AccountDataFacade.userNO!!
        val (host, mine) = mineShows(userNo)

        // the user row opens Settings; its log out clears the account, and Mine says so on return
        Thread.sleep(350)
        mine.llcUserInfo.performClick()
        host.pause()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(host.get()).nextStartedActivity).setup().get()
        // its Restore membership asks the server for the user's info again
        LocalAccountServer.requests.clear()
        settings.findViewById<View>(R.id.bgas_ll_restore_mem)!!.performClick()
        waitFor { LocalAccountServer.requests.contains("/api/user/userInfo") }
        assertTrue(LocalAccountServer.requests.contains("/api/user/userInfo"))
        settings.findViewById<TextView>(R.id.bgas_tv_sign_out)!!.performClick()
        waitFor { settings.isFinishing }
        assertTrue(AccountDataFacade.token.isNullOrEmpty())
        host.resume()
        waitFor { mine.tvName.text.toString() == activity.getString(R.string.bgas_no_login) }
        assertEquals(activity.getString(R.string.bgas_no_login), mine.tvName.text.toString())
        assertEquals(activity.getString(R.string.bgas_please_login), mine.tvId.text.toString())
    }

    @Test
    fun oneTapLogsInTheDevicesHuaweiIdAndAnotherDeviceIsAnotherUser() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val refused = oneTap()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("no Huawei ID signed in", ShadowToast.getTextOfLatestToast())
        assertFalse(refused.isFinishing)
        assertTrue(AccountDataFacade.token.isNullOrEmpty())

        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f2a9c41d07e3b86")
        val first = oneTap()
        waitFor { first.isFinishing }
        assertTrue(LocalAccountServer.requests.contains("/api/passport/localLogin"))
        val userNo = AccountDataFacade.userNO!!
        mineShows(userNo)

        // another device (logged out, another ANDROID_ID) is another Huawei ID: another user
        AccountDataFacade.clearAccountData()
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0c7d93e1a4b85f26")
        val second = oneTap()
        waitFor { second.isFinishing }
        assertFalse(AccountDataFacade.token.isNullOrEmpty())
        assertNotEquals(userNo, AccountDataFacade.userNO)
    }

    @Test
    fun theCarrierLoginPageIsMeasuredUprightInPortrait() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val login = AliAuthService().apply { updateScreenSize(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
        assertTrue(login.screenWidth < login.screenHeight)
    }

    /** Taps the login page's one-tap login with the agreement ticked, and answers the Huawei ID sign-in page it opens. */
    private fun oneTap(): LoginTemplateActivity {
        val activity = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.bgas_tv_agreement)!!.performClick()
        Thread.sleep(350) // the page drops taps less than 0.3 s apart
        activity.findViewById<View>(R.id.bags_ll_one_key_login)!!.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        val page = Robolectric.buildActivity(SignInPage::class.java, signIn).create().get()
        shadowOf(activity).receiveResult(signIn, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        return activity
    }

    /** Mine (in a host activity) once it shows the user. */
    private fun mineShows(userNo: String): Pair<ActivityController<AppCompatActivity>, MinePageBinding> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.dorvoza.pettranslator.R.style.AppTheme) }.setup()
        val page = MinePage()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val mine = MinePageBinding.bind(page.requireView())
        waitFor { mine.tvName.text.toString() == "User $userNo" }
        assertEquals("User $userNo", mine.tvName.text.toString())
        assertEquals("uid: $userNo", mine.tvId.text.toString())
        return host to mine
    }

    /** Runs the main looper until done() holds, while the account calls answer on their own threads (5 s at most). */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
