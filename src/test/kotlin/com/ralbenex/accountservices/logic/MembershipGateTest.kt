/*
 * Checks three account rules with MMKV shadowed. The first sets the "huawei" channel and expects
 * VipGate to report no membership and run only its first callback. The second sets pay-method bit
 * flags in the shared config store and builds fixed-method requests. The third enables the
 * uninstall-menu discount and then backdates its stored time past a day.
 */
package com.ralbenex.accountservices.logic

import account.verify.Purchase
import androidx.test.core.app.ApplicationProvider
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import imaging.ChannelUtils
import imaging.VipGate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/** The membership gate the paid features stand on, the pay-method rules of an order, and the uninstall-menu discount window. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowMMKV::class])
class MembershipGateTest {

    @Test
    fun theHuaweiBuildIsNotAMember() {
        ChannelUtils.setChannel("huawei")
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertFalse(runBlocking { VipGate.checkVip(context) })
        val ran = mutableListOf<String>()
        // The first lambda runs for a non-member and the second for a member, as the recorded list
        // shows.
        VipGate.runIfVip(context, { ran += "noVip" }, { ran += "vip" })
        assertEquals(listOf("noVip"), ran)
    }

    @Test
    fun anOrderTakesThePayMethodByItsPriority() {
        val store = AccountConfig.instance.configStore
        val product = ProductDataV2().apply { pid = "12"; productType = 1201 }
        // Huawei (7) wins over Alipay and WeChat; a subscription (1201) goes to 10 when 10 is there
        store.value = (1 shl 7) or (1 shl 10) or (1 shl 1) or (1 shl 2)
        // With argument 0, the method comes from the stored bits; the later call with 2 gets
        // payMethod 2.
        val huawei = Purchase.FixedMethodRequestBuilder(product, 0).build()!!
        assertEquals(10, huawei.payMethod)
        assertEquals(1, huawei.priceType)
        assertEquals("12", huawei.productId)
        // with both Alipay and WeChat the caller must choose; no choice, no order
        store.value = (1 shl 1) or (1 shl 2)
        assertTrue(Purchase.shouldChoosePayMethod())
        assertNull(Purchase.FixedMethodRequestBuilder(product, 0).build())
        assertEquals(2, Purchase.FixedMethodRequestBuilder(product, 2).build()!!.payMethod)
        // Reset because the store belongs to the shared AccountConfig instance and outlives this
        // test.
        store.value = 0
    }

    @Test
    fun theDiscountWindowClosesAfterADay() {
        ShadowMMKV.reset()
        assertFalse(UninstallMenuDiscountManager.isDiscountEnabled())
        UninstallMenuDiscountManager.enableDiscountDisplay()
        assertTrue(UninstallMenuDiscountManager.isDiscountEnabled())
        // 25 hours back is past a day's 24, so the window reads as closed and the show time reads
        // back as 0.
        UninstallMenuDiscountManager.store.encode("enable_show_discount_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L)
        assertFalse(UninstallMenuDiscountManager.isDiscountEnabled())
        assertEquals(0L, UninstallMenuDiscountManager.getShowTime())
    }
}
