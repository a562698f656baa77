/*
 * Reports vivo ad attribution events (activation, registration and payment) to a backend through
 * the vivoAdsTrack call of ApiClientFactory's API. Tracker callbacks get the OAID from
 * AdsTrackStore via withUserId. The companion builders wrap timestamped VivoAdsAttrReportData
 * items in a VivoAdsAttrReportBean, and launchReport posts that bean as JSON on a background
 * coroutine. Activation is gated by a boolean flag in AdsTrackStore's store, which is set only
 * after a successful upload, so activation keeps being sent until one upload succeeds.
 */
package ads.report

import app.purchase.tracking.AnalyticsTracker
import app.tracking.AdsTrackStore
import app.util4.LogDelegate
import com.ralbenex.umeng.analytics.adstrack.VivoAdsAttrExtParam
import com.ralbenex.umeng.analytics.adstrack.VivoAdsAttrReportBean
import com.ralbenex.umeng.analytics.adstrack.VivoAdsAttrReportData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.round
import network.ApiClientFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.rx3.awaitFirst

class VivoAdsReporter : AnalyticsTracker {

    companion object {

        /**
         * Sends one ACTIVATION event and passes storeKey on, so the success callback can mark that
         * key as done and stop onAppForeground from reporting again.
         */
        fun reportActivation(reporter: VivoAdsReporter, storeKey: String, userId: String) {
            val reportData = VivoAdsAttrReportData(
                System.currentTimeMillis(),
                "ACTIVATION",
                userId
            )
            reporter.launchReport(
                VivoAdsAttrReportBean(
                    listOf(reportData),
                    AppUtils.getAppPackageName(),
                    "app"
                ), { saveUserId(storeKey) }
            )
        }

        /**
         * Receives the activation flag key from reportActivation and writes true under it.
         */
        private fun saveUserId(userId: String) {
            AdsTrackStore.instance.store.encode(userId, true)
        }

        fun reportPayment(currencyAmount: String, reporter: VivoAdsReporter, vivoUserId: String) {
            val payData = VivoAdsAttrReportData(
                System.currentTimeMillis(),
                "PAY",
                vivoUserId
            )

            // Amount is reported in cents; round to avoid floating-point truncation (e.g. 19.9 -> 1989)
            val payMoneyData = VivoAdsAttrReportData(
                System.currentTimeMillis(),
                "PAY_ONETIME",
                vivoUserId,
                extParam = VivoAdsAttrExtParam(
                    (round(currencyAmount.toDouble() * 100)
                        .toInt()).toString()
                )
            )

            val data = listOf(payData, payMoneyData)

            reporter.launchReport(
                VivoAdsAttrReportBean(
                    data,
                    AppUtils.getAppPackageName(),
                    "app"
                )
            )
        }

        fun reportRegister(reporter: VivoAdsReporter, vivoUserId: String) {
            val reportData = VivoAdsAttrReportData(
                System.currentTimeMillis(),
                "REGISTER",
                vivoUserId
            )
            reporter.launchReport(
                VivoAdsAttrReportBean(
                    listOf(reportData),
                    AppUtils.getAppPackageName(),
                    "app"
                )
            )
        }
    }

    /**
     * Sends REGISTER keyed by the OAID rather than by the userID argument.
     */
    override fun onUserRegister(userID: String) {
        withUserId {
            reportRegister(
                this, it
            )
        }
    }

    override fun onUserLogout(userID: String) {

    }

    override fun onOrderCreated(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
    }

    override fun onAppBackground() {
    }

    override fun onAppForeground() {
        val store = AdsTrackStore.instance.store
        val key = "vivo-active-report"
        // A true flag means an earlier activation upload succeeded. The flag stays false after
        // failures, so the next foreground retries.
        val reported = store.decodeBool(key)
        if (reported) {
            return
        }
        withUserId {
            reportActivation(this, key, it)
        }
    }

    override fun onOrderPaid(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) {
        withUserId {
            reportPayment(currencyAmount, this, it)
        }
    }

    /**
     * Runs block only when AdsTrackStore has an OAID, so a null OAID skips the report silently.
     * Exceptions from reading the OAID or from block are printed, not rethrown.
     */
    fun withUserId(block: (String) -> Unit) {
        try {

            val result = AdsTrackStore.instance.oaid
            if (result != null) {
                block.invoke(result)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val scope: CoroutineScope = GlobalScope

    /**
     * Returns at once, and the callbacks run later on the IO dispatcher, not on the caller's
     * thread.
     */
    fun launchReport(
        bean: VivoAdsAttrReportBean,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ) {
        scope.launch(Dispatchers.IO) {
            LogDelegate.logWithTag("reporting ", GsonUtils.toJson(bean))
            try {
                val requestBody =
                    GsonUtils.toJson(bean).toRequestBody("application/json".toMediaType())
                val result = ApiClientFactory.createApi().vivoAdsTrack(
                    requestBody
                ).awaitFirst()
                // Only a response code of 200 counts as success; a null result or any other code
                // goes to onFailure.
                if (result?.code == 200) {
                    onSuccess?.invoke()
                    LogDelegate.logWithTag("reporting success ", result.toString())
                } else {
                    onFailure?.invoke()
                }
            } catch (e: Exception) {
                // Network and parsing errors are printed and passed to onFailure rather than
                // propagated.
                e.printStackTrace()
                onFailure?.invoke()
            }
        }
    }

}
