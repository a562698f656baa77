/*
 * Base activity for membership screens. It lazily builds one MemViewController from a
 * subclass-supplied product adapter and the purchase and account view models scoped to this
 * activity. On first resume it registers itself as the product-info request handler and then binds
 * itself to the controller as the view.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.logic.viewmodel.PurchaseViewModel
import com.ralbenex.commonbase.base.act.BaseVBActivity
import memview.MemView
import memview.ProductInfoRequest

abstract class BaseMemActivity<T : ViewBinding> : BaseVBActivity<T>(), MemView,
    ProductInfoRequest {

    val purchaseViewModelLazy = viewModels<PurchaseViewModel>()

    val storeViewModel get() = purchaseViewModelLazy.value

    val accountViewModelLazy = viewModels<AccountViewModel>()

    private val accountViewModel get() = accountViewModelLazy.value

    /**
     * Creation is deferred to first access, so createProductAdapter runs when onFirstResume first
     * reads viewController rather than during construction.
     */
    val viewControllerLazy = lazy {
        MemViewController(
            this, createProductAdapter(), accountViewModel,
            storeViewModel
        )
    }

    val viewController get() = viewControllerLazy.value


    override fun onFirstResume() {


        viewController.setProductInfoReqUpdate(this)


        viewController.bindView(this)

    }


    abstract fun createProductAdapter(): BaseProductAdapter

}
