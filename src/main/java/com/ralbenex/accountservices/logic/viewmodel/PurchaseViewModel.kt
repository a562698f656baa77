/*
 * Loads the product list for a purchase screen. When the query allows pending results,
 * requestProducts first publishes any products PurchaseManager already holds for the purchase
 * class. It then replaces them with the result of a product-info query, or sets loadFailed to
 * true.
 */
package com.ralbenex.accountservices.logic.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.purchase.PurchaseManager
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import kotlinx.coroutines.launch

class PurchaseViewModel : ViewModel() {

    private val _products = MutableLiveData<List<ProductDataV2>?>()

    val products get() = _products

    private val _loadFailed = MutableLiveData<Boolean>()

    val loadFailed get() = _loadFailed

    fun requestProducts(productInfoReq: ProductQuery) {
        viewModelScope.launch {
            if (productInfoReq.allowPending) {
                val products = PurchaseManager.getProducts(productInfoReq.purchaseClass)
                if (products != null) _products.value = products
            }

            val result = PurchaseManager.queryProductInfo(productInfoReq)
            if (result.isSuccess) {
                // On failure this line is skipped, so products keeps whatever was published
                // before, including the earlier list.
                _products.value = result.getOrNull()
            } else {
                _loadFailed.value = true
            }
        }
    }
}
