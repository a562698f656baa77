package app.account.toast

import com.ralbenex.accountservices.moudle.v2.OrderData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Follows one purchase: started, order created on the server, then a result or a failure.
 */
interface PurchaseCallback {
    fun onStart() {}

    fun onOrderCreated(orderData: OrderData)

    fun onResult(purchaseResult: PurchaseResult)

    fun onFailure(code: Int, errorMsg: String)

    /**
     * The order needs a logged-in user. The answer says whether a login was completed; by default
     * none is started, so it is false.
     */
    suspend fun onLoginRequired(code: Int, message: String): Deferred<Boolean> = CompletableDeferred(false)
}
