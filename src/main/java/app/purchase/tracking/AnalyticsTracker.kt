package app.purchase.tracking

/**
 * Receives account and purchase events for reporting: sign-in and sign-out, an order created and
 * paid, and the app moving to the foreground or background.
 */
interface AnalyticsTracker {

    fun onUserLogin(userID: String)

    fun onUserLogout(userID: String)

    fun onOrderCreated(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onOrderPaid(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onAppForeground()

    fun onAppBackground()
}
