/*
 * Forwards each tracking callback to every tracker in one list kept in the companion object, so
 * all instances share it. Listeners run in the order they were added, and a tracker added twice is
 * called twice. Each dispatch runs inside runSafely. An exception from a listener skips the
 * remaining listeners for that event, and it is printed and reported rather than thrown.
 */
package app.purchase.tracking

import analytics.Analytics

class PurchaseDispatcher : AnalyticsTracker {

    companion object {
        /**
         * This list is global to the process, so clearListeners removes the trackers for every
         * dispatcher instance.
         */
        private var listeners: MutableList<AnalyticsTracker> = mutableListOf()
        fun addListener(listener: AnalyticsTracker) {
            listeners.add(listener)
        }

        fun clearListeners() {
            listeners.clear()
        }
    }

    override fun onUserRegister(userID: String) = runSafely {
        listeners.forEach { it.onUserRegister(userID) }
    }

    override fun onUserLogin(userID: String) = runSafely {
        listeners.forEach { it.onUserLogin(userID) }
    }

    override fun onUserLogout(userID: String) = runSafely {
        listeners.forEach { it.onUserLogout(userID) }
    }

    override fun onOrderCreated(userID:String, orderID: String, productName: String, currencyAmount: String) = runSafely {
        listeners.forEach { it.onOrderCreated(userID,orderID,productName,currencyAmount) }
    }

    override fun onOrderPaid(userID:String, orderID: String, productName: String, currencyAmount: String) = runSafely {
        listeners.forEach { it.onOrderPaid(userID,orderID,productName,currencyAmount) }
    }

    override fun onAppForeground() = runSafely {
        listeners.forEach { it.onAppForeground() }
    }

    override fun onAppBackground() = runSafely {
        listeners.forEach { it.onAppBackground() }
    }

    // Runs the block and reports any exception instead of letting it propagate
    fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.reportException(e)
        }
    }

}
