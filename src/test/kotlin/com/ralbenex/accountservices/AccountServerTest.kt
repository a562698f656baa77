/*
 * Runs the account repositories against LocalAccountServer, which is started before each test
 * after the account config has been given the application context. The login tests either send a
 * code and then log in with the server's valid code, or log in with a wrong code and read the
 * server's error code and message. Other tests read the product list and subscriptions, and wait
 * for the QR view model to reach a ready code and a logged-in state. The last one round-trips
 * three bind results through one Parcel.
 */
package com.ralbenex.accountservices

import account.login2.AccountRepository
import account.login2.PaymentRepository
import accountserver.LocalAccountServer
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import android.os.Parcel
import app.error.ErrorException
import com.ralbenex.accountservices.logic.viewmodel.QrStates
import com.ralbenex.accountservices.moudle.BindAuthModel
import com.ralbenex.accountservices.moudle.BindPhoneModel
import com.ralbenex.accountservices.moudle.BindStatusData
import com.ralbenex.accountservices.moudle.BindStatusModel
import com.ralbenex.accountservices.logic.viewmodel.QrViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/** The account calls under the login pages: phone and code through the account server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class AccountServerTest {

    @Before
    fun setUp() {
        LocalAccountServer.start()
        // The context is set on the shared config instance before each test runs.
        AccountConfig.peekInstance().context = ApplicationProvider.getApplicationContext()
    }

    @Test
    fun phoneAndCodeLoginGoesThroughTheEncryptedAccountCalls() = runBlocking {
        assertTrue(AccountRepository.sendMobileCode("86", "13800000000").isSuccess)
        val login = AccountRepository.loginByMobile("86", "13800000000", LocalAccountServer.validCode)

        assertTrue(login.isSuccess)
        assertEquals(0, login.getOrThrow().code)
        // requests records the paths the server received; containsAll ignores their order and any
        // extra calls.
        assertTrue(LocalAccountServer.requests.containsAll(listOf("/api/passport/sendCode", "/api/passport/login")))
    }

    @Test
    fun aRefusedCodeFailsWithTheServersMessage() = runBlocking {
        val login = AccountRepository.loginByMobile("86", "13800000000", "0000", showError = false)

        // The cast fails if the failure is any exception type other than ErrorException.
        val error = login.exceptionOrNull() as ErrorException
        assertEquals(2001, error.errCode)
        assertEquals("Wrong verification code", error.errMsg)
    }

    /** The membership page's calls: the product list comes from the server, and with nothing paid no subscription runs. */
    @Test
    fun productsAreListedAndNoSubscriptionRunsUnpaid() = runBlocking {
        val products = PaymentRepository.getProducts(useCache = false).getOrThrow().data!!
        assertEquals(listOf("vip_month", "vip_forever"), products.map { it.productId })
        assertTrue(products[0].isSub)

        // This passes for both a null list and an empty one.
        assertTrue(PaymentRepository.queryHwSubscriptions().getOrThrow().data.isNullOrEmpty())
    }

    /** QR login: a code is fetched and shown, and the login arrives once it is scanned. */
    @Test
    fun qrLoginShowsACodeAndLogsInWhenScanned() {
        val viewModel = QrViewModel(ApplicationProvider.getApplicationContext())
        viewModel.requestQrCode()
        // Runs up to 100 rounds, 50 ms apart. return@repeat ends only the current round, so once
        // the login state leaves Idle, the remaining rounds still run but skip the sleep.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.loginStateFlow.value != QrStates.LoginState.Idle) return@repeat
            Thread.sleep(50)
        }
        // Ready carries the code text that the server returned.
        assertEquals(QrStates.CodeState.Ready("local-qr"), viewModel.codeStateFlow.value)
        assertEquals(QrStates.LoginState.Success, viewModel.loginStateFlow.value)
    }

    @Test
    fun bindResultsKeepTheServersCodeAndMessageThroughAParcel() {
        // code and msg are set after construction, so the round trip must carry them alongside
        // data.
        val status = BindStatusModel(BindStatusData(isBindMobile = true)).apply { code = 0; msg = "ok" }
        val parcel = Parcel.obtain()
        parcel.writeParcelable(status, 0)
        parcel.writeParcelable(BindAuthModel().apply { code = 3001; msg = "taken" }, 0)
        parcel.writeParcelable(BindPhoneModel().apply { code = 0; msg = "bound" }, 0)
        // Rewinds to the start so that the reads see the three objects in the order they were
        // written; the reads must follow that same order.
        parcel.setDataPosition(0)
        val readStatus = parcel.readParcelable<BindStatusModel>(javaClass.classLoader)!!
        val readAuth = parcel.readParcelable<BindAuthModel>(javaClass.classLoader)!!
        val readPhone = parcel.readParcelable<BindPhoneModel>(javaClass.classLoader)!!
        parcel.recycle()
        assertEquals(listOf(0, "ok", true), listOf(readStatus.code, readStatus.msg, readStatus.data!!.isBindMobile))
        assertEquals(3001 to "taken", readAuth.code to readAuth.msg)
        assertEquals(0 to "bound", readPhone.code to readPhone.msg)
    }
}
