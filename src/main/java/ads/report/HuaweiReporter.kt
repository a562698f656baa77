/*
 * Reports Huawei ad-attribution events to a backend from app lifecycle and purchase callbacks, and
 * only when AdsTrackStore holds an OAID. Each callback goes through withOaid, which runs its block
 * only for a non-null OAID. The report methods build a HuaweiAdsAttrReportData with
 * buildReportData and pass it to sendReport, which posts it as JSON from a GlobalScope coroutine
 * on Dispatchers.IO. Activation and registration set a boolean under their key in
 * AdsTrackStore.instance.store only after the backend answers with code 200, and activation reads
 * that flag to choose type 1 or 2.
 */
package ads.report

import com.ralbenex.umeng.analytics.adstrack.HuaweiAdsAttrExtParam
import com.ralbenex.umeng.analytics.adstrack.HuaweiAdsAttrReportData
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.purchase.tracking.AnalyticsTracker
import app.tracking.AdsTrackStore
import kotlinx.coroutines.rx3.awaitFirst

class HuaweiReporter(val huaweiAppId: String) : AnalyticsTracker {

    var flag: Boolean = false

    val scope: CoroutineScope = GlobalScope

    override fun onAppBackground() {}

    override fun onUserRegister(userID: String) {
        withOaid { oaid ->
            reportRegister("hw-register-report", oaid)
        }
    }

    override fun onOrderCreated(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        // Order creation sends type 18 with no ext params, so the order ID, product name and
        // amount are not sent.
        withOaid { oaid -> reportPaymentConfirm(oaid) }
    }

    override fun onOrderPaid(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        withOaid { oaid ->
            reportPurchase(currencyAmount, oaid)
        }
    }

    override fun onAppForeground() {
        withOaid { oaid ->
            reportActive("huawei-active-report", oaid)
        }
    }

    override fun onUserLogout(userID: String) {}


    private fun reportPaymentConfirm(oaid: String) {
        sendReport(buildReportData(oaid, 18))
    }


    /**
     * If a report fails, the flag stays false, so the next foreground tries type 1 again. Once a
     * 200 response sets the flag, every later foreground sends type 2.
     */
    private fun reportActive(
        key: String, oaid: String
    ) {
        // Once the activation has been reported, later calls send type 2 instead
        if (AdsTrackStore.instance.store.decodeBool(key)) {
            sendReport(buildReportData(oaid, 2))
        } else {
            sendReport(buildReportData(oaid, 1), success = {
                markReported(key)
            }, failed = {
                doNothing()
            })
        }
    }

    private fun doNothing() {
    }


    private fun markReported(key: String) {
        AdsTrackStore.instance.store.encode(key, true)
    }


    private fun reportPurchase(
        currencyAmount: String, oaid: String
    ) {
        // The amount is attached as one named ext param. For example, "12.5" becomes 12.5f.
        // Non-numeric input makes toFloat throw inside the withOaid block, where the exception is
        // caught and printed, and no report is sent.
        sendReport(buildReportData(oaid, 4, list = listOf(HuaweiAdsAttrExtParam("付费金额",
                currencyAmount.toFloat()))))
    }


    private fun reportRegister(key: String, oaid: String) {
        return sendReport(
            buildReportData(oaid, 7),
            success = {
                markRegistered(key)
            },
        )
    }


    private fun markRegistered(key: String) {
        AdsTrackStore.instance.store.encode(key, true)
    }

    /**
     * Returns at once, and the callbacks later run on an IO thread rather than the caller's.
     * Because success runs inside the try, an exception it throws is caught and failed is then
     * invoked as well.
     */
    private fun sendReport(
        data1Data: HuaweiAdsAttrReportData,
        success: (() -> Unit)? = null,
        failed: (() -> Unit)? = null
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                val call = network.ApiClientFactory
                    .createApi()
                    .huaweiAdsTrack(
                        GsonUtils.toJson(data1Data).toRequestBody("application/json".toMediaType())
                    )
                // Suspends until the Rx source emits its first item. If the source completes
                // empty, awaitFirst throws, and the catch below handles it as a failure.
                val r = call.awaitFirst()
                if (r != null && r.code == 200) {
                    success?.invoke()
                    app.util4.LogDelegate.logLines(
                        "reporting success ", r.toString()
                    )
                } else {
                    failed?.invoke()
                }
            } catch (e: Exception) {
                android.util.Log.e("dev_test", "reporting: ", e)
                e.printStackTrace()
                failed?.invoke()
            }
        }
    }

    /**
     * Catches only exceptions thrown while block runs synchronously, such as a bad amount. Errors
     * inside the launched coroutine are handled in sendReport.
     */
    fun withOaid(block: (oaid: String) -> Unit) {
        try {
            AdsTrackStore.instance.oaid?.let {
                block(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The ext list is serialized to a JSON string before it goes into the report, and that field
     * is null when no list is given.
     */
    fun buildReportData(
        oaid: String,
        type: Int,
        list: List<HuaweiAdsAttrExtParam>? = null
    ): HuaweiAdsAttrReportData {
        return HuaweiAdsAttrReportData(
            type, oaid, huaweiAppId, list?.let { GsonUtils.toJson(it) }
        )
    }
}
