package app.account.toast

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.proxy.req.PurchaseReq

/**
 * A store's purchase module (found through ServiceLoader), registered under its platform id, which
 * is also the purchase class of the products and requests it serves.
 */
interface PurchaseHandler {
    fun getPlatformId(): Int

    /** The store's products of a price type that this module already holds; none by default. */
    fun getProducts(i: Int): List<ProductDataV2>? = null

    /** Brings the server's product list up to date with the store's own product info. */
    suspend fun updateProductData(productList: List<ProductDataV2>): List<ProductDataV2> = productList

    /** The products the query names, from the account server, as the store sees them. */
    suspend fun queryProducts(productQuery: ProductQuery): Result<List<ProductDataV2>> =
        account.login2.PaymentRepository.getProductsByIds(productQuery.productIds?.joinToString(","))
            .map { updateProductData(it.data ?: emptyList()) }

    fun purchaseV2(activity: ComponentActivity, purchaseReq: PurchaseReq, callback: PurchaseCallback)

    suspend fun refreshPurchases() {}

    fun updateOfferStatus(priceType: Int, list: List<ProductDataV2>) {}
}
