/*
 * Reports Oppo ad-attribution events from lifecycle and purchase callbacks, following the same
 * path as the Huawei reporter: withOaid, then an OppoAdsAttrReportData, then sendReport, which
 * posts JSON on Dispatchers.IO and invokes success only on a non-null response with code 200. The
 * "oppo-active-report" flag in AdsTrackStore gates activation, and it is written only after a
 * successful activation report. Order creation sends nothing, and none of these reports passes a
 * failed callback.
 */
package ads.report

import com.ralbenex.umeng.analytics.adstrack.OppoAdsAttrReportData
import com.ralbenex.umeng.analytics.adstrack.net.OResult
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

class OppoReporter : AnalyticsTracker {
    val scope: CoroutineScope = GlobalScope


    override fun onAppBackground() {}

    override fun onUserRegister(userID: String) {
        withOaid { oaid ->
            reportRegister(oaid)
        }
    }


    override fun onOrderCreated(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
    }


    override fun onOrderPaid(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        withOaid { oaid -> reportPurchase(currencyAmount, oaid) }
    }

    override fun onAppForeground() {
        // Checking the flag before withOaid means that once activation has been recorded,
        // foregrounding does nothing, not even an OAID lookup. Until then, each foreground sends
        // type 1 again.
        if (AdsTrackStore.instance.store.decodeBool("oppo-active-report")) {
            return
        }
        withOaid { oaid -> reportActive("oppo-active-report", oaid) }
    }


    override fun onUserLogout(userID: String) {}

    /**
     * Runs block only for a non-null OAID and swallows exceptions thrown synchronously inside it,
     * such as a non-numeric amount in reportPurchase.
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

    private fun markReported(key: String) {
        AdsTrackStore.instance.store.encode(key, true)
    }

    private fun reportActive(key: String, oaid: String) {

        sendReport(OppoAdsAttrReportData(
            dataType = 1,

            ouId = oaid,

        ),
            success = {
                markReported(key)
            })
    }

    private fun reportPurchase(currencyAmount: String, oaid: String) {

        sendReport(OppoAdsAttrReportData(
            payAmount = Math.round(currencyAmount.toDouble() * 100),

            dataType = 7,

            ouId = oaid,

        ))

    }


    private fun reportRegister(oaid: String) {

        sendReport(OppoAdsAttrReportData(
            dataType = 2,
            ouId = oaid,

        ))
    }

    fun sendReport(
        oppoAdsAttrReportData: OppoAdsAttrReportData,
        success: (() -> Unit)? = null,
        failed: (() -> Unit)? = null
    ) {
        // The callbacks run on an IO thread. An exception thrown by success is caught below and
        // also triggers failed.
        scope.launch(Dispatchers.IO) {
            try {
                val call = network.ApiClientFactory
                    .createApi()
                    .vivoAdsTrack(
                        GsonUtils.toJson(oppoAdsAttrReportData)
                            .toRequestBody("application/json".toMediaType())
                    )
                // awaitFirst throws if the source completes without emitting anything, and that
                // case falls through to the catch as a failure.
                val r: OResult? = call.awaitFirst()
                if (r != null && r.code == 200) {
                    success?.invoke()
                    app.util4.LogDelegate.logLines(
                        "reporting success ", r.toString()
                    )
                } else {
                    failed?.invoke()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failed?.invoke()
            }
        }
    }

}
