/*
 * Provides PurchaseHandler extensions that show or hide a loading dialog and show a message
 * through the host returned by asActivityHost. Each one is gated by a flag on the PurchaseReq.
 * When the flag is off, it logs an error under the tag IPurchase. When the flag is on but no host
 * is found, it logs at info level and shows nothing. showLoadDialog and hideLoadDialog read the
 * same showLoadDialog flag, so passing one request to both keeps opening and closing consistent.
 */
package app.account.toast

import androidx.activity.ComponentActivity
import app.host.asActivityHost
import app.util4.LogDelegate
import com.ralbenex.accountservices.proxy.req.PurchaseReq

internal fun PurchaseHandler.hideLoadDialog(activity: ComponentActivity, purchaseReq: PurchaseReq) {
    val toastOwner = activity.asActivityHost()
    if (purchaseReq.showLoadDialog) {
        if (toastOwner != null) {
            toastOwner.hideLoading()
        } else {
            LogDelegate.logInfo("hideLoadDialog: onLoadDialogToastOwner is null ,but purchaseReq.getShowLoadDialog() is true")
        }
    } else {
        LogDelegate.logError(
            "IPurchase", "hideLoadDialog: purchaseReq.getShowLoadDialog() is false"
        )
    }
}

internal fun PurchaseHandler.showLoadDialog(
    activity: ComponentActivity,
    purchaseReq: PurchaseReq,
    cancelable: Boolean = true,
    timeout: Long = 0,
    message: String? = null,
) {
    val toastOwner = activity.asActivityHost()
    if (purchaseReq.showLoadDialog) {
        if (toastOwner != null) {
            // message, cancelable and timeout pass through unchanged; with the defaults the host
            // receives null, true and 0.
            toastOwner.showDialogMessage(message, cancelable, timeout)
        } else {
            LogDelegate.logInfo("showLoadDialog: onLoadDialogToastOwner is null ,but purchaseReq.getShowLoadDialog() is true")
        }
    } else {
        LogDelegate.logError(
            "IPurchase", "showLoadDialog: purchaseReq.getShowLoadDialog() is false"
        )
    }
}

internal fun PurchaseHandler.toast(activity: ComponentActivity, purchaseReq: PurchaseReq, msg: String? = null) {
    val toastOwner = activity.asActivityHost()
    if (purchaseReq.showToast) {
        // A null msg is dropped without any log, unlike the flag-off and missing-host cases.
        if (msg != null) {
            if (toastOwner != null) {
                toastOwner.showMessage(msg)
            } else {
                LogDelegate.logInfo("toast: onLoadDialogToastOwner is null ,but purchaseReq.getShowToast() is true, msg = $msg")
            }
        }
    } else {
        LogDelegate.logError("IPurchase", "toast: purchaseReq.getShowToast() is false")
    }
}
