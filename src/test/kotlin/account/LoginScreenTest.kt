package account

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.LocalAccountServer
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.ShadowMMKV

/** Job 16 on the login page (LoginTemplateActivity, its code form): phone and code against the account server. */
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
    fun anEmptyPhoneOrCodeIsRefusedAndPhoneAndCodeLogIn() {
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
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return@repeat
            Thread.sleep(50)
        }
        assertTrue(LocalAccountServer.requests.contains("/api/passport/login"))
        assertTrue(activity.isFinishing)
    }
}
