package memview

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery

/**
 * A membership page's hooks into MemViewController's product request and list: it may adjust the
 * query before each request, reshape or take over the loaded products, and take over item clicks.
 * By default the query and the list are left as they are and nothing is taken over.
 */
interface ProductInfoRequest {

    /** Adjusts the product query before it is sent. */
    fun applyQuery(query: ProductQuery) {}

    /** The products to show, from the loaded ones. */
    fun transformProducts(products: MutableList<ProductDataV2>): List<ProductDataV2>? = products

    /** True when the page shows the products itself, leaving the list as it was. */
    fun interceptProducts(products: List<ProductDataV2>?): Boolean = false

    /** True when the page handles the click on a product itself. */
    fun interceptItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        product: ProductDataV2?,
    ): Boolean = false
}
