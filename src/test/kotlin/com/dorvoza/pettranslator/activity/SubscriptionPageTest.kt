package com.dorvoza.pettranslator.activity

import accountserver.LocalAccountServer
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.databinding.ActivityNewSubscriptionBinding
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testing.ShadowMMKV

/**
 * The membership page lists the server's products, and a buy through the store stand-in ends
 * unpaid: the store's refusal is shown and the loading spinner is gone. On this (Huawei) channel the
 * page offers no restore.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class SubscriptionPageTest {

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun theProductsAreListedAndARefusedBuyIsShownWithNoSpinnerLeft() {
        LocalAccountServer.start()
        val app = ApplicationProvider.getApplicationContext<Application>()
        Utils.init(app) // as the app's BaseApplication does first, on the main thread
        AccountConfig.peekInstance().init2(app)

        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val binding = activity.binding as ActivityNewSubscriptionBinding
        val adapter = binding.mainRecyclerView.adapter as BaseProductAdapter
        idleUntil { adapter.data.size == 2 }
        assertEquals(listOf("Monthly", "Lifetime"), adapter.data.map { it.subject })
        assertEquals("Monthly", adapter.getSelectedItem()?.subject)
        assertEquals(View.GONE, binding.sdText.visibility)

        binding.privacyCheckBox.isChecked = true
        binding.buyText.performClick()
        // The purchase request is built off the main thread.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Huawei IAP is not available on this device", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.loadDialog.isShowing)
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).resultCode)
        assertFalse(runBlocking { Mem.e(activity) })
    }
}
