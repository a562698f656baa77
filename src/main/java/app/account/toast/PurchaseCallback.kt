package app.account.toast

import com.ralbenex.accountservices.moudle.v2.OrderData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Follows one purchase: started, order created on the server, then a result or a failure. When the
 * order needs a logged-in user, onLoginRequired may start a login; its answer tells whether one
 * happened (none by default).
 */
interface PurchaseCallback {
    fun onStart() {}

    fun onOrderCreated(orderData: OrderData)

    fun onResult(purchaseResult: PurchaseResult)

    fun onFailure(code: Int, errorMsg: String)

    suspend fun onLoginRequired(code: Int, message: String): Deferred<Boolean> = CompletableDeferred(false)
}
