/*
 * Checks that analytics events reach MobclickAgent's recorded list and that attribution reports
 * are POSTed to a local HTTP server. attributionServer() starts that server on a free port and
 * points the system property pettranslator.attribution.url at it. Each report's path and body are
 * queued for the test to poll. The server, the property and PurchaseDispatcher's listeners persist
 * outside a test instance, so stop() resets all three after every test. That keeps a reporter or
 * URL from one test out of the next.
 */
package analytics

import android.app.Application
import ads.report.HuaweiReporter
import ads.report.VivoAdsReporter
import app.purchase.tracking.PurchaseDispatcher
import app.tracking.AdsTrackStore
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.umeng.analytics.MobclickAgent
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.ShadowMMKV

/** Events reach the analytics service; attribution reports reach the maker's server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class])
class AnalyticsAndAttributionTest {
    /**
     * Utils.init runs as each test instance is built, before any test body calls Analytics.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>().also { Utils.init(it) }
    private var server: HttpServer? = null

    @After
    fun stop() {
        // Stops at once (zero delay) so the next test can bind its own server; a test that never
        // called attributionServer() leaves this null.
        server?.stop(0)
        System.clearProperty("pettranslator.attribution.url")
        // PurchaseDispatcher is reached statically, so a reporter added in one test would
        // otherwise still receive the next test's register and order events.
        PurchaseDispatcher.clearListeners()
    }

    @Test
    fun eventsAndBuriedPointsReachTheAnalyticsService() {
        Analytics.init(app)
        Analytics.trackEvent("share", "target", "wechat", "image")
        // The buried point's params are checked only after flush(), which is what sends them.
        Analytics.getBuriedPoint("translate", null).trackParams("animal", "dog").flush()

        // Only the last two records are compared, so events recorded by earlier calls do not
        // matter.
        val sent = MobclickAgent.getRecordedEvents().takeLast(2)
        assertEquals("share", sent[0].eventId)
        // The values after the key arrive joined with "&": "wechat" and "image" become
        // "wechat&image".
        assertEquals(mapOf("target" to "wechat&image"), sent[0].params)
        assertEquals("translate", sent[1].eventId)
        assertEquals(mapOf("animal" to "dog"), sent[1].params)
    }

    /** The maker's attribution server, stood in for on this machine: the path and body of each report. */
    private fun attributionServer(): LinkedBlockingQueue<Pair<String, String>> {
        val bodies = LinkedBlockingQueue<Pair<String, String>>()
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/") { exchange ->
                bodies.add(exchange.requestURI.path to exchange.requestBody.readBytes().decodeToString())
                val answer = """{"code":200,"msg":"ok"}""".toByteArray()
                // Content length matches the byte array exactly, and use closes the response
                // stream so the client's call completes.
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            start()
        }
        // The URL ends in "/" and the reporter's own path is appended to it, giving paths such as
        // /api/adsTrack/huawei.
        System.setProperty("pettranslator.attribution.url", "http://localhost:${server!!.address.port}/")
        return bodies
    }

    @Test
    fun registrationIsReportedToTheAttributionServer() {
        val bodies = attributionServer()

        // The OAID is stored before the reporter is added, so the report can carry it.
        AdsTrackStore.setOaid("oaid-42")
        PurchaseDispatcher.addListener(HuaweiReporter("hw-app-1"))
        Analytics.createTracker().onUserRegister("user-7")

        // Waits up to ten seconds for the report, which is sent off the test thread; a missing
        // report fails the test via !!.
        val (path, body) = bodies.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/api/adsTrack/huawei", path)
        val json = JsonParser.parseString(body).asJsonObject
        assertEquals(7, json["action_type"].asInt)
        assertEquals("oaid-42", json["oaid"].asString)
        assertEquals("hw-app-1", json["app_id"].asString)
        val deadline = System.currentTimeMillis() + 5000
        // The stored flag is written after the server's answer, so the test polls every 20 ms for
        // up to five seconds instead of reading it once.
        while (!AdsTrackStore.store.decodeBool("hw-register-report") && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(AdsTrackStore.store.decodeBool("hw-register-report"))
    }

    @Test
    fun vivoReportsThePaymentWhenTheOrderIsPaid() {
        val bodies = attributionServer()
        AdsTrackStore.setOaid("oaid-42")
        PurchaseDispatcher.addListener(VivoAdsReporter())

        // Creating an order posts nothing; only the paid order on the next line triggers a report.
        Analytics.createTracker().onOrderCreated("user-7", "order-1", "month", "9.90")
        Analytics.createTracker().onOrderPaid("user-7", "order-2", "year", "19.90")

        // The one report is the paid order's, in cents.
        val (path, body) = bodies.poll(10, TimeUnit.SECONDS)!!
        assertEquals("/api/adsTrack/vivo", path)
        val events = JsonParser.parseString(body).asJsonObject["dataList"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("PAY", "PAY_ONETIME"), events.map { it["cvType"].asString })
        // The amount is read from the second event, PAY_ONETIME: "19.90" comes back as "1990".
        assertEquals("1990", events[1]["extParam"].asJsonObject["payAmount"].asString)
        // A one-second wait with nothing arriving shows no second report followed, from the
        // created order or a repeat of the paid one.
        assertNull(bodies.poll(1, TimeUnit.SECONDS))
    }
}
