/*
 * Shows an uninstall discount offer with a live countdown, the discount figures and a single
 * purchasable product. On first resume it starts a coroutine countdown from
 * UninstallMenuDiscountManager's show time plus its discount period, and binds any product the
 * manager already holds. Product loading runs through BaseMemActivity: applyQuery narrows the
 * request to the manager's discount product id, and interceptProducts binds a lone result
 * directly. bindProduct stores the product that viewController.productProvider later returns, so
 * it must run before a purchase can use it.
 */
package com.ralbenex.accountservices.ui.mem.uninstall

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.UninstallMenuDiscountManager
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.databinding.BgasActivityUninstallMenuBinding
import com.ralbenex.accountservices.ui.mem.adapter.ProductAdapter
import com.ralbenex.commonbase.utils.toSpannedHtml
import com.google.android.material.button.MaterialButton
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UninstallMenuDiscountActivity : BaseMemActivity<BgasActivityUninstallMenuBinding>() {
    /**
     * Null until bindProduct runs.
     */
    var product: ProductDataV2? = null

    override fun onFirstResume() {
        super.onFirstResume()
        // A lambda, so viewController reads the current product each time rather than the null
        // present at first resume.
        viewController.productProvider = { product }
        UninstallMenuDiscountManager.run {
            val startTime = getShowTime()
            
            lifecycleScope.launch {
                // The deadline is fixed once, so delayed ticks never stretch the countdown.
                val endTime = startTime + getDiscountPeriodMillis()
                while (isActive) {
                    val now = System.currentTimeMillis()
                    val remaining = endTime - now
                    
                    // Once the deadline has passed, the display is pinned at zero and the loop
                    // ends instead of showing negative values.
                    if (remaining <= 0) {
                        // 如果倒计时结束，显示为 :00
                        withContext(Dispatchers.Main) {
                            binding.bgasTvHour.text = "00"
                            binding.bgasTvMinute.text = "00"
                        }
                        break
                    }
                    
                    // 计算剩余的小时和分钟
                    val hours = (remaining / (1000 * 60 * 60)).toInt()
                    // For example, 5,430,000 ms remaining gives 1 hour and 1,830,000 / 60,000 = 30
                    // minutes, with leftover seconds dropped.
                    val minutes = ((remaining % (1000 * 60 * 60)) / (1000 * 60)).toInt()
                    
                    withContext(Dispatchers.Main) {
                        binding.bgasTvHour.text = "%02d".format(hours)
                        binding.bgasTvMinute.text = "%02d".format(minutes)
                    }
                    
                    // 每分钟更新一次
                    delay(60000 - (now % 60000)) // 尽量接近整分钟
                }
            }
            val discountPoint = getDiscountPoint()
            binding.bgasTvDiscount.text = discountPoint.toString()
            // The point is multiplied by 10 and truncated toward zero, so 0.75 becomes 7.
            binding.bgasTvDiscountContent.text = getString(R.string.bgas_uninstall_menu_discount_content_discount).format((discountPoint * 10).toInt())

            // If the manager already holds a product it is shown at once; interceptProducts can
            // bind again when the query result arrives.
            UninstallMenuDiscountManager.product?.let { product ->
                bindProduct(product)
            }
        }
    }

    fun bindProduct(productData: ProductDataV2) {
        this.product = productData
        binding.bgasTvTitle.setBackgroundColor(Color.TRANSPARENT)
        binding.bgasTvSubTitle.setBackgroundColor(Color.TRANSPARENT)
        binding.bgasProductInfo.setBackgroundColor(Color.TRANSPARENT)
        binding.bgasTvDesc.setBackgroundColor(Color.TRANSPARENT)


        // Ends the loading state that covers the placeholder content.
        binding.bgasLoadingLayout.stopLoading()
        binding.bgasTvTitle.text = productData.title?.toSpannedHtml()
        binding.bgasTvSubTitle.text = productData.subTitle?.toSpannedHtml()

        viewController.bindProductInfo(productData)
    }

    override fun applyQuery(req: ProductQuery) {
        super.applyQuery(req)
        // Set after the base call so these flags override whatever it configured.
        req.setAllowPending(false)
        req.setAutoRestore(true)
        // The query is restricted only when the manager returns a non-blank id; otherwise the base
        // product ids stay in place.
        UninstallMenuDiscountManager.getDiscountProductId()?.let { productId ->
            if (productId.isNotBlank()) {
                req.setProductIds(listOf(productId))
            }
        }
    }

    /**
     * Returns true after binding exactly one product; null, empty and multi-item lists are left to
     * the base implementation.
     */
    override fun interceptProducts(list: List<ProductDataV2>?): Boolean {
        if (list.isNullOrEmpty()) {
            return super.interceptProducts(list)
        }
        if (list.size == 1) {
            bindProduct(list[0])
            return true
        } else {
            return super.interceptProducts(list)
        }

    }

    override fun getRecyclerView(): RecyclerView {
        return binding.bgasRvProduct
    }

    override fun getPriceDescView(): TextView {
        return binding.bgasTvDesc
    }

    override fun getProtocolCheckBox(): CheckBox {
        return binding.cbProtocol
    }

    override fun getProtocolTextView(): TextView {
        return binding.bgasTvPaymentProtocol
    }

    override fun getSubDescView(): TextView {
        return binding.bgasTvSubInstructions
    }

    override fun getDescTextView(): TextView {
        return binding.bgasTvMemServiceDesc
    }

    override fun getRestoreView(): TextView {
        return binding.bgasTvRestoreMem
    }

    override fun getProtocolRow(): LinearLayout {
        return binding.bgasLlCheckProtocol
    }

    override fun getBuyButton(): MaterialButton {
        return binding.bgasBtnPay
    }

    override fun getBackButton(): ImageView {
        return binding.bgasIvClose
    }

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.bgas_mem_bg
    }

    override fun customImmersionBar(immersionBar: ImmersionBar): Boolean {
        immersionBar
            .fullScreen(true)
            .transparentStatusBar()
            .statusBarDarkFont(true)
        return true
    }

    /**
     * Four empty products fill the list so the layout has its shape before the query returns.
     */
    override fun createProductAdapter(): BaseProductAdapter {
        // 占位商品，真实商品加载前显示
        return ProductAdapter(this, MutableList(4) { ProductDataV2() })
    }
}
