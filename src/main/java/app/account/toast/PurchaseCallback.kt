package app.account.toast

import com.ralbenex.accountservices.moudle.v2.OrderData

/**
 * Follows one purchase: started, order created on the server, then a result or a failure.
 */
interface PurchaseCallback {
    fun onStart()

    fun onOrderCreated(orderData: OrderData)

    fun onResult(purchaseResult: PurchaseResult)

    fun onFailure(code: Int, errorMsg: String)
}
