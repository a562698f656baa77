package account

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.LocalAccountServer
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.commonbase.base.act.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.ShadowMMKV

/** Job 16: the login page's phone-and-code form, through LoginController and the account view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class LoginControllerTest {

    class Host : BaseActivity() {
        override fun getLayoutId() = 0
        override fun skipImmersionBar() = true
        override fun isEventBusEnabled() = false
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /** The code form as the login page fills it: phone in the subtitle, code in the title, agreement ticked. */
    class CodeForm(val activity: Host, val phone: String, val code: String) : SwitchView {
        val submit = Button(activity)
        override fun getTitle() = code
        override fun getSubtitle() = phone
        override fun getHint() = ""
        override fun isEnabled() = false
        override fun isChecked() = true
        override fun setChecked(v: Boolean) {}
        override fun getRootView2(): View = submit
        override fun getBadgeView(): TextView? = null
    }

    private lateinit var host: Host

    @Before
    fun setUp() {
        LocalAccountServer.start()
        LocalAccountServer.requests.clear()
        // as utilcode's own provider does at app start (the test manifest lacks it): the logout refresh reaches
        // LogUtils on an IO thread, which must not be the first to set utilcode up
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication())
        AccountConfig.instance.init2(org.robolectric.RuntimeEnvironment.getApplication())
        AccountConfig.peekInstance().context = org.robolectric.RuntimeEnvironment.getApplication()
        host = Robolectric.buildActivity(Host::class.java).setup().get()
    }

    private fun submit(phone: String, code: String) {
        val viewModel = ViewModelProvider(host)[AccountViewModel::class.java]
        val form = CodeForm(host, phone, code)
        LoginController(host, viewModel).bind(form)
        form.submit.performClick()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (host.isFinishing) return
            Thread.sleep(50)
        }
    }

    @Test
    fun phoneAndCodeLogInThroughTheAccountServer() {
        submit("13800000000", LocalAccountServer.validCode)

        assertTrue(LocalAccountServer.requests.contains("/api/passport/login"))
        assertTrue(host.isFinishing)
    }

    @Test
    fun anEmptyPhoneOrCodeIsRefusedWithoutAServerCall() {
        submit("", LocalAccountServer.validCode)
        assertEquals(host.getString(R.string.bgas_require_correct_phone_number), ShadowToast.getTextOfLatestToast())

        submit("13800000000", "")
        assertEquals(host.getString(R.string.bgas_input_verification_code), ShadowToast.getTextOfLatestToast())

        assertTrue(LocalAccountServer.requests.isEmpty())
    }
}
