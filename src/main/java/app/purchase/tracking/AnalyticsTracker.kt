package app.purchase.tracking

/**
 * Receives the account and order events that PurchaseDispatcher hands to every registered listener.
 */
interface AnalyticsTracker {
    fun onUserRegister(userID: String) {}

    fun onUserLogin(userID: String) {}

    fun onUserLogout(userID: String) {}

    fun onOrderCreated(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onOrderPaid(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onAppForeground()

    fun onAppBackground()
}
