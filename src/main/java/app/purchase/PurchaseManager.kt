/*
 * Keeps one purchase handler per platform id and sends product queries and purchases to the
 * handler that matches a request's purchase class. Handlers have to be registered before any
 * request arrives. Each request is checked first, which throws for class 1 or for a class with no
 * handler, and only then passed on.
 */
package app.purchase

import android.util.SparseArray
import androidx.activity.ComponentActivity
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseHandler
import app.util4.LogDelegate
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.proxy.req.PurchaseReq

object PurchaseManager {

    private val purchasers = SparseArray<PurchaseHandler>()

    fun validateProductRequest(query: ProductQuery) {
        query.run {
            // Class 1 is refused even when a handler is registered under that id.
            if (purchaseClass == 1)
                throw IllegalArgumentException("ProductClass can not be NONE, please set ProductsClass, example: req.setProductClass()")

            if (purchasers[purchaseClass] == null) throw IllegalArgumentException(
                "Not found IPurchase by ProductClass is $purchaseClass, please check Is the corresponding SDK integrated"
            )
        }
    }

    fun validatePurchaseRequest(req: PurchaseReq) {
        req.run {
            val purchaseClass = purchaseClass
            if (purchaseClass == 1) throw IllegalArgumentException(
                "ProductClass can not be NONE, please set P, example: req.setProductClass()"
            )

            if (purchasers[purchaseClass] == null) throw IllegalArgumentException(
                "Not found IPurchase by ProductClass is $purchaseClass, please check Is the corresponding SDK integrated"
            )
        }
    }

    @Synchronized
    fun registerPurchase(purchase: PurchaseHandler) {
        // Registering another handler with the same platform id replaces the earlier one.
        purchasers.put(purchase.getPlatformId(), purchase)
    }

    /**
     * Unlike the other entry points, this skips validation and simply returns null when no handler
     * is registered.
     */
    fun getProducts(purchaseClass: Int): List<ProductDataV2>? =
        purchasers[purchaseClass]?.getProducts(purchaseClass)

    suspend fun queryProductInfo(req: ProductQuery): Result<List<ProductDataV2>> {
        // An invalid request throws here instead of producing a failed Result.
        validateProductRequest(req)
        LogDelegate.logTrace("obtainProductInfo = ${req.purchaseClass}")
        return purchasers[req.purchaseClass]?.queryProducts(req) ?: Result.failure(
            IllegalArgumentException("Not found IPurchase by ProductClass is ${req.purchaseClass}, please check Is the corresponding SDK integrated")
        )
    }

    fun launchPurchase(activity: ComponentActivity, purchaseReq: PurchaseReq, callback: PurchaseCallback) {
        validatePurchaseRequest(purchaseReq)
        LogDelegate.logTrace("purchaseReq = ${purchaseReq.purchaseClass}")
        // The outcome reaches the caller only through callback; this method itself returns
        // nothing.
        purchasers[purchaseReq.purchaseClass]?.purchaseV2(activity, purchaseReq, callback)
    }

}
