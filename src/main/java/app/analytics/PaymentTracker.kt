/*
 * Sends account and payment events through the inherited BuriedPoint, setting eventID before each
 * trackParams chain that ends in flush. onOrderCreated also stores the user, order, item and
 * amount, and onAppBackground resends those stored values as a finish-payment event.
 */
package app.analytics

import app.purchase.tracking.AnalyticsTracker
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import kotlin.text.isBlank

/**
 * Its five constructor arguments follow the owner, provider, event ID, map and buffer order that
 * UmengAnalytics uses when it builds a BuriedPoint.
 */
class PaymentTracker : BuriedPoint(null, null, "", null, null), AnalyticsTracker {

    var userId: String = ""
    var orderId: String = ""
    var productName: String = ""
    var amount: String = ""

    /**
     * Unlike login, registration stores nothing and sends the ID exactly as given.
     */
    override fun onUserRegister(userID: String) {
        eventID = EVENT_ID_REGISTER
        trackParams("userid", userID).flush()
    }

    override fun onUserLogin(userID: String) = safeRun {
        // Only the stored userId gets "无" when isBlank() holds. The login event itself sends userID
        // exactly as passed.
        userId = if(userID.isBlank()) "无" else userID
        eventID = EVENT_ID_LOGIN
        trackParams("userid", userID).flush()
    }


    override fun onOrderCreated(userID: String, orderID: String, productName: String, currencyAmount: String) {
        // The item name joins signContractName and productName with a hyphen. For example, A and
        // VIP give A-VIP.
        val weChatLoginName = AccountConfig.Companion.peekInstance().appInfo.signContractName
        val name = if("$weChatLoginName-$productName" == null) productName else "$weChatLoginName-$productName"
        this.productName = name
        safeRun {
            userId = if(userID.isBlank()) "无" else userID
            eventID = EVENT_ID_SUBMIT_PAYMENT
            // Sends the stored userId, so a blank userID goes out with the fallback value, which
            // onUserLogin does not do.
            trackParams("userid", userId)
            .trackParams("orderid", orderID)
                .trackParams("item", this.productName)
                .trackParams("amount", currencyAmount)
                .flush()
            orderId = orderID
            // After the event is sent, productName is reset to the unprefixed name, so onAppBackground
            // reports the name without the WeChat prefix.
            this.productName = productName
            amount = currencyAmount
        }
    }

    /**
     * Leaves the stored order fields untouched, so a later onAppBackground still reports the last
     * created order and not this paid one.
     */
    override fun onOrderPaid(userID: String, orderID: String, productName: String, currencyAmount: String) {
        safeRun {
            userId = if(userID.isBlank()) "无" else userID
            eventID = EVENT_ID_FINISH_PAYMENT
            trackParams("userid", userId)
                .trackParams("orderid", orderID)
                .trackParams("item", productName)
                .trackParams("amount", currencyAmount)
                .flush()
        }
    }

    /**
     * Before any onOrderCreated the fields still hold their initial values, and every call resends
     * the same event.
     */
    override fun onAppBackground() = safeRun {
        eventID = EVENT_ID_FINISH_PAYMENT
        trackParams("userid", userId)
            .trackParams("orderid", orderId)
            .trackParams("item", productName)
            .trackParams("amount", amount)
            .flush()
    }

    override fun onAppForeground() {
    }


    companion object {
        const val EVENT_ID_REGISTER = "__register"
        const val EVENT_ID_LOGIN = "__login"

        const val EVENT_ID_SUBMIT_PAYMENT = "__submit_payment"
        const val EVENT_ID_FINISH_PAYMENT = "__finish_payment"
    }


}
