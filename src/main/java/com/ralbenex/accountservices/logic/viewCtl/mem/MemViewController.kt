/*
 * Runs a membership purchase screen. bindView wires a MemView to the product adapter, click
 * handlers and the purchase view model's LiveData. On every resume it calls refreshRequest, which
 * lets productInfoReq adjust the shared purchaseRequest and then requests products.
 * onProductsLoaded fills the adapter, selects a default item and calls bindProductInfo to render
 * prices and buttons. A buy click goes through startPurchase and createPurchaseReq, which picks a
 * pay method, then hands off to PurchaseManager; its callback records analytics, sets the activity
 * result and exitReason, and onDestroy reports that reason.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import app.account2.AccountDataFacade
import analytics.Analytics
import android.app.Activity
import android.text.Html
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountFeatures
import app.util.Throttle
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.UninstallMenuDiscountManager
import com.ralbenex.accountservices.logic.awaitLoginResult
import com.ralbenex.accountservices.logic.viewCtl.mem.dialog.ChooseDialog
import com.ralbenex.accountservices.logic.viewCtl.mem.google.GoogleSubDescActivity
import com.ralbenex.accountservices.logic.viewmodel.AccountViewModel
import com.ralbenex.accountservices.logic.viewmodel.PurchaseViewModel
import com.ralbenex.accountservices.logic.web.agreement.SubAgreementAct
import com.ralbenex.accountservices.logic.web.servicesdesc.MbServiceDescAct
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import com.ralbenex.analytics.buriedpoint.OrderBuriedPoint
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.utils.toSpannedHtml
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util4.LogDelegate
import account.verify.Purchase.quickLogin
import memview.MemView
import memview.ProductInfoRequest
import app.purchase.PurchaseManager
import app.callback.MemProtocolDialog
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult

/**
 * Observes the host activity's lifecycle once bindView registers it. The adapter owns the current
 * selection, accountViewModel handles account refresh and clearing, and purchaseViewModel supplies
 * products and load-failure events.
 */
class MemViewController(
    val activity: BaseActivity,
    private val productAdapter: BaseProductAdapter,
    private val accountViewModel: AccountViewModel,
    private val purchaseViewModel: PurchaseViewModel,
) : DefaultLifecycleObserver {

    /**
     * Stays null until bindView runs; bindProductInfo returns early while it is null, so product
     * data that arrives before binding is not rendered.
     */
    private var memView: MemView? = null

    /**
     * 用户设置的购买界面请求
     */
    private var productInfoReq: ProductInfoRequest? = null

    /**
     *  分析 处理器
     */
    private var analyticsTracker: OrderBuriedPoint? = null

    /**
     * true 拦截返回事件
     */
    private var backInterceptor: (() -> Boolean)? = null

    /**
     * 返回支付方式，返回0表示未选择
     */
    private var productCallback: ((ProductDataV2) -> Int)? = null
    /**
     * Starts as a no-op. It receives every PurchaseResult, both from the launchPurchase callback
     * and from dispatchPurchaseResult, before any code-specific handling.
     */
    private var purchaseCallback: (PurchaseResult) -> Unit = {
    }
    /**
     * Item clicks and buy clicks both read the product through this provider, so replacing it
     * changes what gets tracked and purchased. By default it falls back to the adapter's current
     * selection.
     */
    var productProvider: () -> ProductDataV2? = { currentProductOf() }

    // 退出原因，销毁时上报
    var exitReason: String = "SideslipBack"

    private val tag = "MemViewController"
    /**
     * Read once when the controller is constructed. It decides the description texts, restore
     * button visibility, protocol handling, button layout and the closing behaviour on load
     * failure.
     */
    private val isGoogleChannel = AccountConfig.getInstance().configStore
        .isGoogleChannel
    /**
     * Coroutines launched here are cancelled when the activity is destroyed, which also abandons a
     * pending startPurchase or restore.
     */
    val scope by lazy {
        activity.lifecycleScope
    }
    /**
     * Built on first access, which is the sub-description block in bindView, and reused for every
     * refresh. Changes made by productInfoReq.applyQuery therefore accumulate on this one
     * instance. The completion lambda registered here calls promptLogin.
     */
    val purchaseRequest: ProductQuery by lazy {
        ProductQuery.create().setAutoRestore(false).setOnComplete {
            promptLogin()
        }.apply {
            // purchaseClass is read right after create(), so these branches depend on whatever
            // class create() assigns. Values 64 and 2 enable fallback. Value 16 applies custom
            // product IDs only when the feature config enables them and returns a non-null list.
            if (this.purchaseClass == 64
                || this.purchaseClass == 2
            ) {
                setFallback(true)
            } else if (this.purchaseClass == 16) {
                val featureConfig = AccountConfig.getInstance().featureConfig
                if (featureConfig.useCustomProductIds()) {
                    featureConfig.customProductIds()?.let { this.setProductIds(it) }
                }
            }
            // The pending flag is taken from the feature config for every purchase class.
            setAllowPending(AccountConfig.getInstance()
                .featureConfig
                .isAllowPending())
        }
    }
    /**
     * Created only when chooseMethod first runs. The same dialog is then reused, with its
     * listeners reassigned on every call.
     */
    val chooseDialog: ChooseDialog by lazy {
        ChooseDialog(activity)
    }

    /**
     * An exception from the adapter is printed and turned into null. Callers then treat this the
     * same as having no selection, so a buy click does nothing.
     */
    private fun currentProductOf(): ProductDataV2? {
        return try {
            productAdapter.getSelectedItem()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 提示登录
     */
    private fun promptLogin() {
        // Shows a toast, then suspends until the login flow started through the activity result
        // registry returns. Any result other than 888 finishes the screen with exitReason
        // "LoginBack"; a result of 888 keeps it open.
        try {
            activity.showToast(R.string.bgas_please_login)
            activity.lifecycleScope.launch {
                val result: Int = activity.awaitLoginResult(activity, activity.activityResultRegistry)
                if (result != 888) {
                    exitReason = "LoginBack"
                    LogDelegate.logInfo("activity.finish() LoginBack")
                    activity.finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the callback returns true, onBackClick stops before setting the result or finishing the
     * activity.
     */
    fun setBackListener(callback: () -> Boolean) {
        backInterceptor = callback
    }

    fun setProductInfoReqUpdate(productInfoReqUpdate: ProductInfoRequest) {
        productInfoReq = productInfoReqUpdate
    }

    /**
     * Checked only when pay methods 1 and 2 are both enabled. A non-null callback fully replaces
     * the choose dialog, and a return value of 0 makes createPurchaseReq return null, so no
     * purchase starts.
     */
    fun setPayMethodCallback(call: (ProductDataV2) -> Int) {
        productCallback = call
    }

    fun setPurchaseResultCallback(callback: (PurchaseResult) -> Unit) {
        purchaseCallback = callback
    }

    /**
     * Registers this controller as a lifecycle observer, creates the analytics tracker and wires
     * every view. It also starts a loop that refreshes products on each resume. Each call repeats
     * all of this registration.
     */
    fun bindView(pView: MemView) {
        activity.lifecycle.addObserver(this)
        AccountConfig.getInstance().featureConfig.buildBuriedPointTracker(activity)?.let {
            this.analyticsTracker = it
        }
        analyticsTracker?.withSource(Mem.obtain().fromSourcePage)
        // Default result for leaving the screen. The back button replaces it with 2 and the
        // success paths replace it with 0.
        activity.setResult(Activity.RESULT_FIRST_USER)
        this.memView = pView
        pView.let { view ->
            val layoutManager = view.layoutManager
            // A layout manager supplied by the view wins; otherwise the product list scrolls
            // horizontally.
            if (layoutManager != null) {
                view.recyclerView.setLayoutManager(layoutManager)
            } else {
                view.recyclerView.setLayoutManager(
                    LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false),
                )
            }
            view.recyclerView.setAdapter(productAdapter)
            productAdapter.setOnItemClickListener { adapter, pClickView, position ->
                onItemClick(adapter, pClickView, position)
            }
            view.buyButton.setOnClickListener { onBuyClick(view, it) }
            // The app-level flag forces the back button visible. Otherwise the remote config
            // decides, and a missing remote config also means visible. INVISIBLE keeps the
            // button's layout space.
            val configBackBtn = AccountConfig.getInstance().appInfo.isBackBtnVisible
            if (configBackBtn) {
                view.backButton.visibility = View.VISIBLE
            } else {
                AccountConfig.getInstance().remoteConfig?.let { config ->
                    view.backButton.visibility =
                        if (config.memBackBtnVisible) View.VISIBLE else View.INVISIBLE
                } ?: run {
                    view.backButton.visibility = View.VISIBLE
                }
            }
            view.backButton.setOnClickListener { onBackClick(it) }
            view.protocolRow.setOnClickListener { onCheckToggle(view, it) }
            view.protocolTextView.setText(
                activity.getString(R.string.bgas_mem_read_confirm_protocol).toSpannedHtml(),
            )
            view.protocolTextView.setOnClickListener { onAgreementClick(it) }
            view.descTextView.setText(
                if (isGoogleChannel) {
                    activity.getString(R.string.bgas_subscribe_explain_text_7)
                } else {
                    activity.getString(R.string.bgas_mem_services_desc).toSpannedHtml()
                },
            )
            view.descTextView.setOnClickListener { onServiceDescClick(it) }
            // The underlined restore label is applied only when the view is a TextView. The view
            // is shown only on the Google channel, but the click handler is attached in every
            // case.
            view.restoreView?.let { restoreView ->
                if (restoreView is TextView) {
                    restoreView.setText(
                        Html.fromHtml(
                            "<u>" + activity.getString(R.string.bgas_restore_mem) + "</u>",
                            Html.FROM_HTML_MODE_LEGACY,
                        ),
                    )
                }
                restoreView.visibility = if (isGoogleChannel) View.VISIBLE else View.GONE
                restoreView.setOnClickListener { onRestoreClick(it) }
            }
            // Both observers are bound to the activity's lifecycle. Every loadFailed emission,
            // whatever its value, goes to onPurchaseFinished.
            purchaseViewModel.products.observe(activity) { products ->
                onProductsLoaded(products)
            }
            purchaseViewModel.loadFailed.observe(activity) { failed ->
                onPurchaseFinished(failed)
            }
            // 子描述
            purchaseRequest.apply {
                // Only purchase classes 32, 4, 16 and 64 set a sub-description text here; other
                // classes leave the view as inflated. bindProductInfo later overrides its
                // visibility per product.
                if (this.purchaseClass == 32) {
                    view.subDescView.visibility = View.VISIBLE
                    view.subDescView.setText(R.string.bgas_mem_sub_desc_ali_sub)
                } else if (this.purchaseClass == 4) {
                    view.subDescView.visibility = View.VISIBLE
                    view.subDescView.setText(R.string.bgas_mem_sub_desc_xiaomi)
                } else if (this.purchaseClass == 16) {
                    view.subDescView.visibility = View.VISIBLE
                    view.subDescView.setText(R.string.bgas_mem_sub_desc_huawei)
                } else if (this.purchaseClass == 64) {
                    view.subDescView.visibility = View.VISIBLE
                    view.subDescView.text = activity.getString(R.string.bgas_mem_sub_subscribe_tip) +
                        "\n" + activity.getString(R.string.bgas_mem_sub_desc_google)
                }
            }
            // 刷新数据
            activity.lifecycleScope.launch {
                // The block restarts each time the activity reaches RESUMED, for example after
                // returning from the agreement or login pages, so the account check and product
                // request run again. It is cancelled when the activity pauses.
                activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    accountViewModel.logoutIfNeeded { }
                    refreshRequest()
                }
            }
        }
    }

    /**
     * Item点击
     *
     * @param adapter
     * @param pClickView
     * @param position
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        pClickView: View,
        position: Int,
    ) {
        // A true result from the request's interceptor consumes the click. A null or false result
        // continues with tracking and rebinding.
        productInfoReq?.interceptItemClick(adapter, pClickView, position, productProvider())
            ?.let {
                if (it) return
            }
        val product: ProductDataV2? = productProvider()
        product?.let {
            // A missing subject is tracked as the literal string "null".
            analyticsTracker?.trackProductClick(it.subject ?: "null")
        }
        bindProductInfo(product)
    }

    /**
     * @param view       会员页
     * @param clickView 当前点击
     */
    private fun onBuyClick(view: MemView, clickView: View) {
        // A rapid repeat click is dropped before the product is read.
        if (Throttle.isRapidClick()) {
            return
        }
        val product = productProvider()
        if (product != null) {
            // On non-Google channels, a subscription product needs the agreement box checked. If
            // it is unchecked, a toast and the protocol dialog appear, and agreeing checks the box
            // and starts the purchase. Non-subscription products, checked boxes and the Google
            // channel all go straight to startPurchase. A null product does nothing.
            if (product.isSub && !view.protocolCheckBox.isChecked &&
                !isGoogleChannel
            ) {
                activity.showToast(R.string.bgas_mem_please_read_confirm_protocol)
                try {
                    val memProtocolDialog =
                        MemProtocolDialog(
                            activity,
                        ) {
                            // 已阅读相关协议并点击同意
                            view.protocolCheckBox.setChecked(true)
                            startPurchase(product)
                        }
                    memProtocolDialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                startPurchase(product)
            }
        }
    }

    /**
     * 返回默认处理
     *
     * @param clickView 当前点击View
     */
    private fun onBackClick(clickView: View) {
        if (Throttle.isRapidClick()) {
            return
        }
        // When there is no interceptor, invoke yields null, which is not true, so the default exit
        // proceeds.
        backInterceptor?.invoke().let {
            if (it == true) return
        }
        activity.setResult(2)
        exitReason = "BtnBack"
        LogDelegate.logInfo("CheckFastClick!!")
        activity.finish()
    }

    /**
     * check点击
     *
     * @param view       会员页
     * @param clickView 当前点击View
     */
    private fun onCheckToggle(view: MemView, clickView: View) {
        // Tapping anywhere on the row flips the checkbox, so the user does not have to hit the box
        // itself.
        val checked = view.protocolCheckBox.isChecked
        view.protocolCheckBox.setChecked(!checked)
    }

    /**
     * 协议点击
     *
     * @param clickView 点击协议，跳转页面
     */
    private fun onAgreementClick(clickView: View) {
        if (Throttle.isRapidClick()) {
            return
        }
        // A host-provided agreement callback replaces the built-in agreement page entirely.
        AccountConfig.getInstance().appInfo.agreementCallback?.let {
            it.invoke()
            return
        }
        activity.launch(SubAgreementAct::class.java)
    }

    /**
     * 会员服务说明
     *
     * @param clickView 当前点击View
     */
    private fun onServiceDescClick(clickView: View) {
        if (Throttle.isRapidClick()) {
            return
        }
        // The Google channel opens its own description screen instead of MbServiceDescAct.
        if (isGoogleChannel) {
            activity.launch(GoogleSubDescActivity::class.java)
            return
        }
        activity.launch(MbServiceDescAct::class.java)
    }

    /**
     * 恢复按钮，国内不显示
     *
     * @param clickView
     */
    private fun onRestoreClick(clickView: View) {
        if (Throttle.isRapidClick()) {
            return
        }
        // Restoring is done through unbindAccount. Success shows a toast; failure logs the message
        // and shows it to the user.
        scope.launch {
            val result = AccountManager.getInstance().unbindAccount()
            if (result.ifSuccess) {
                activity.showToast(R.string.bgas_restore_mem_success)
            } else {
                LogDelegate.logInfo("getRestoreVipView: " + result.message)
                activity.showMessage(result.message)
            }
        }
    }

    /**
     * 商品获取成功
     *
     * @param pProducts 商品列表
     */
    private fun onProductsLoaded(pProducts: List<ProductDataV2>?) {
        // The transformation runs on the IO dispatcher, and adapter updates switch back to Main. A
        // null product list gives a null updateProducts, and the adapter is then left unchanged.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val updateProducts = pProducts?.let { list ->
                val req = productInfoReq
                if (req != null) req.transformProducts(list.toMutableList()) else list.toMutableList()
            }
            withContext(Dispatchers.Main) {
                // An interceptor that returns true takes over the list, and the adapter is not
                // updated.
                productInfoReq?.interceptProducts(updateProducts)?.let {
                    if (it) return@withContext
                }
                pProducts?.let { productInfoData ->
                    productAdapter.setList(updateProducts)
                    // The emptiness check uses the original list, but the adapter holds the
                    // transformed one. If nothing is selected (position -1), the first item is
                    // selected and tracked twice: once with its subject and once with the "默认-"
                    // prefix, for example "默认-Gold" for subject "Gold".
                    if (productInfoData.isNotEmpty() && productAdapter.isSelectedPosition(-1)) {
                        productAdapter.apply {
                            selectPosition(0)
                            getSelectedItem()?.let {
                                val subject = it.subject
                                analyticsTracker?.trackProductClick(subject ?: "null")
                                analyticsTracker?.trackProductClick("默认-" + (subject ?: "null"))
                            }
                        }
                    }
                    // Runs even when the list did not change the selection. A null selection ends
                    // as a no-op inside bindProductInfo.
                    bindProductInfo(productAdapter.getSelectedItem())
                }
            }
        }
    }

    /**
     * 谷歌渠道时关闭页面
     *
     * @param bool
     */
    private fun onPurchaseFinished(bool: Boolean?) {
        // Any load-failure emission closes the page on the Google channel; other channels ignore
        // it.
        if (isGoogleChannel) {
            LogDelegate.logInfo("activity.finish() isGoogle")
            activity.finish()
        }
    }

    /**
     * 刷新请求
     */
    fun refreshRequest() {
        // The same purchaseRequest instance is passed in on every refresh, so whatever applyQuery
        // sets stays in place for later requests.
        productInfoReq?.let {
            it.applyQuery(purchaseRequest)
        }
        purchaseViewModel.requestProducts(purchaseRequest)
    }

    /**
     * 开始购买
     *
     * @param product 产品信息
     */
    fun startPurchase(product: ProductDataV2) {
        // The request is built on the Default dispatcher; chooseMethod switches to Main itself
        // when it needs the dialog. A null request means no pay method was chosen, and the
        // purchase stops without tracking.
        scope.launch {
            val req = withContext(Dispatchers.Default) {
                val config = AccountConfig.getInstance().configStore
                createPurchaseReq(product, config)
            } ?: return@launch
            LogDelegate.logLines(
                "req.setPayMethod: ",
                req.payMethod.toString(),
                req.purchaseClass.toString(),
                req.productName,
            )
            // The order event is recorded before PurchaseManager starts, so it is counted even if
            // launching later fails.
            analyticsTracker?.order(product.subject ?: "null")
            withContext(Dispatchers.Main) {
                PurchaseManager.launchPurchase(
                    activity,
                    req,
                    object : PurchaseCallback {
                        override fun onFailure(pError: Int, pErrorMsg: String) {
                            analyticsTracker?.payFail(pError.toString(), pErrorMsg)
                        }

                        fun onCancel() {}

                        // purchaseCallback always runs first, whatever the result code.
                        override fun onResult(result: PurchaseResult) {
                            purchaseCallback.invoke(result)
                            when (result.code) {
                                // Codes 1000 and 3001 take the success path. Product type 1001
                                // only records success and sets the result, leaving the screen
                                // open. Other types wait 1000 ms, clear cached account data and
                                // refresh shortcuts. They finish at once if Mem.e(activity)
                                // returns true; otherwise they wait another 1500 ms, clear again
                                // and finish, so the page closes about 2.5 s after the result.
                                1000,
                                3001,
                                -> {
                                    // 购买成功
                                    activity.lifecycleScope.launch {
                                        activity.showLoading()
                                        Analytics.createTracker().onAppBackground()
                                        // 一次性商品， 直接成功
                                        if (product.productType == 1001) {
                                            activity.hideLoading()
                                            analyticsTracker?.paySuccess()
                                            exitReason = "PayBack"
                                            activity.setResult(0)
                                            return@launch
                                        }
                                        delay(1000)
                                        accountViewModel.clearAccountData()
                                        UninstallMenuDiscountManager.refreshShortcut()
                                        if (Mem.e(activity)) {
                                            LogDelegate.logInfo("onPurchase: 会员，不次查询")
                                            activity.hideLoading()
                                            activity.setResult(0)
                                            analyticsTracker?.paySuccess()
                                            exitReason = "PayBack"
                                            activity.finish()
                                            return@launch
                                        }
                                        delay(1500)
                                        accountViewModel.clearAccountData()
                                        activity.hideLoading()
                                        activity.setResult(0)
                                        analyticsTracker?.paySuccess()
                                        exitReason = "PayBack"
                                        activity.finish()
                                    }
                                }

                                // Code 1001 only records a cancellation; the screen stays open.
                                1001 -> analyticsTracker?.payCancel()
                                // Codes 1006 and 2005 record nothing and only refresh the
                                // shortcuts.
                                1006,
                                2005,
                                -> {
                                    activity.lifecycleScope.launch {
                                        UninstallMenuDiscountManager.refreshShortcut()
                                    }
                                }
                                else -> {
                                    // Every other code is recorded as a payment failure with its
                                    // numeric code as text and the result message.
                                    analyticsTracker?.payFail(
                                        result.code.toString(),
                                        result.msg,
                                    )
                                    result.msg
                                }
                            }
                        }

                        // Code -3 hands login to quickLogin and returns its Deferred. Any other
                        // code shows the message and falls back to the interface's default
                        // handling.
                        override suspend fun onLoginRequired(code: Int, msg: String): Deferred<Boolean> {
                            if (code == -3) {
                                return quickLogin(activity)
                            } else {
                                activity.showMessage(msg)
                                return super.onLoginRequired(code, msg)
                            }
                        }

                        // When the order is created, success is tracked and the order is reported
                        // with user number, order number, subject and price; null fields are sent
                        // as "null".
                        override fun onOrderCreated(orderData: OrderData) {
                            analyticsTracker?.orderSuccess()
                            Analytics.createTracker().onOrderPaid(
                                AccountDataFacade.userNO ?: "null",
                                orderData.orderNo ?: "null",
                                product.subject ?: "null",
                                product.price.toString(),
                            )
                        }
                    },
                )
            }
        }
    }

    /**
     * 分发购买结果
     *
     * @param pResult 回调
     */
    fun dispatchPurchaseResult(pResult: PurchaseResult) {
        // Lets outside code push a result through the same callback that launchPurchase results
        // use.
        purchaseCallback.invoke(pResult)
    }

    /**
     * 绑定价格结果
     *
     * @param pProductData 产品信息
     */
    fun bindProductInfo(pProductData: ProductDataV2?) {
        // An empty product or an unbound view stops here. A null product passes this check,
        // because null == true is false, and is then skipped by the let below.
        if (pProductData?.isEmpty() == true || memView == null) {
            return
        }
        // The discount description is used only when the product has a discount and that text is
        // non-empty. Otherwise product.desc is shown, for example when a discount text exists but
        // isHasDiscount is false.
        pProductData?.let { product ->
            memView?.let {
                // 描述
                it.priceDescView.text = product.discount?.discountDesc?.let { desc ->
                    desc.takeIf { product.isHasDiscount && desc.isNotEmpty() } ?: product.desc
                } ?: product.desc
                // 购买按钮
                it.buyButton.text = product.discount?.buttonDesc?.let { desc ->
                    desc.takeIf { product.isHasDiscount && !desc.isBlank() }
                        ?.toSpannedHtml()
                } ?: product.buttonDesc?.let { desc ->
                    desc.takeIf {
                        // Button text priority: discounted button text as HTML, then the product's
                        // own non-blank button text as HTML, then a default. The default is the
                        // pay label for one-off products and the subscribe label for
                        // subscriptions. Because the price text is read for the Google layout,
                        // priceDescView must be set before this point.
                        !desc.isBlank()
                    }?.toSpannedHtml()
                } ?: run {
                    if (!product.isSub) {
                        val payText = activity.getString(R.string.bgas_mem_btn_pay)
                        payText
                    } else {
                        val subText = activity.getString(R.string.bgas_mem_btn_sub)
                        if (isGoogleChannel) {
                            if (it.priceDescView.text.isNotBlank()) {
                                // 价格描述以半号字体显示在按钮第二行
                                val ss = SpannableString(subText + "\n" + it.priceDescView.text)
                                // The span covers only the appended price text. For example,
                                // subText "Sub" with price "$1" gives "Sub\n$1" of length 6, so
                                // the half-size span runs from index 4 to 6.
                                ss.setSpan(
                                    RelativeSizeSpan(0.5f),
                                    ss.length - it.priceDescView.text.length,
                                    ss.length,
                                    0,
                                )
                                return@run ss
                            }
                        }
                        subText
                    }
                }
                // 协议框
                it.protocolRow.visibility =
                    if (product.isSub && !isGoogleChannel) View.VISIBLE else View.GONE
                // 订阅说明
                it.subDescView.visibility = if (product.isSub) View.VISIBLE else View.GONE
                // Every rebind unchecks the agreement box, so switching products requires agreeing
                // again before a subscription purchase.
                it.protocolCheckBox.isChecked = false
            }
        }
    }

    /**
     * Suspends until the dialog reports a method or is cancelled, and cancelling returns 0. The
     * listeners are set inside the same Main block that shows the dialog, so they are in place
     * before any user input is handled. A CompletableDeferred keeps only its first completion.
     */
    suspend fun chooseMethod(product: ProductDataV2): Int {
        val callback = CompletableDeferred<Int>()
        withContext(Dispatchers.Main) {
            chooseDialog.setProductData(product)
            chooseDialog.show()
            chooseDialog.onCancelListener = {
                callback.complete(0)
            }
            chooseDialog.onMethodSelected = { method: Int ->
                callback.complete(method)
            }
        }
        return callback.await()
    }

    /**
     * Returns null only when a pay-method choice comes back as 0. That return inside apply exits
     * the whole function.
     */
    private suspend fun createPurchaseReq(pProduct: ProductDataV2, config: AccountFeatures): PurchaseReq? {
        return PurchaseReq().apply {
            this.setShowLoadDialog(true)
            this.setShowToast(true)
            this.setProductDataV2(pProduct)
            pProduct.pid?.let {
                // The pid goes through toInt before being sent as text, so the product ID is its
                // integer form.
                this.setProductId(it.toInt().toString())
            }
            // A null subject or title becomes the text "null" in the template, for example
            // "null-Monthly".
            this.setProductName("${pProduct.subject}-${pProduct.title}")
            this.setProductPrice(pProduct.price)
            // Product types 1001 and 1002 map to price type 0, 1201 to 1 and 1101 to 2. Any other
            // type also maps to 0, so 1002 and an unknown 1500 behave alike.
            this.setPriceType(when (pProduct.productType) {
                1001,
                1002,
                -> 0

                1201 -> 1

                1101 -> 2

                else -> 0
            })
            pProduct.payType?.let {
                this.setPayType(it.toInt())
            }
            // The first match wins: Google channel (9), method 7 rules, method 3, payType 12 (8),
            // user choice when methods 1 and 2 are both enabled, then 4, 5, 1 and 2. If nothing
            // matches, no pay method is set. For example, with methods 1, 2 and 4 enabled, the
            // user's choice is used and 4 is never reached.
            if (config.isGoogleChannel) {
                this.setPayMethod(9)
                return@apply
            }
            if (config.isPayMethod7Enabled()) {
                // On Huawei, productType 1101 and 1001 always use 7. Other types use 10 only when pay
                // method 10 is enabled, otherwise 7.
                if (pProduct.productType == 1101 ||
                    pProduct.productType == 1001
                ) {
                    this.setPayMethod(7)
                } else {
                    if (config.isPayMethod10Enabled()) {
                        this.setPayMethod(10)
                    } else {
                        this.setPayMethod(7)
                    }
                }
                return@apply
            }
            if (config.isPayMethod3Enabled()) {
                this.setPayMethod(3)
                return@apply
            }
            if (pProduct.payType == 12) {
                this.setPayMethod(8)
                return@apply
            }

            // With both methods available, the host callback decides if one is set; otherwise the
            // choose dialog is shown.
            if (config.isPayMethod1Enabled() && config.isPayMethod2Enabled()) {
                val payMethod =
                    productCallback?.invoke(pProduct)
                        ?: chooseMethod(pProduct)
                if (payMethod == 0) {
                    LogDelegate.logTrace("no choose method")
                    return null
                }
                this.setPayMethod(payMethod)
                return@apply
            }

            if (config.isPayMethod4Enabled()) {
                this.setPayMethod(4)
                return@apply
            }
            if (config.isPayMethod5Enabled()) {
                this.setPayMethod(5)
                return@apply
            }
            if (config.isPayMethod1Enabled()) {
                this.setPayMethod(1)
                return@apply
            }
            if (config.isPayMethod2Enabled()) {
                this.setPayMethod(2)
            }
        }
    }

    /**
     * onCreate through onStop only delegate to the no-op defaults of DefaultLifecycleObserver;
     * onDestroy does the reporting.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Reports the last exit reason that was set: "LoginBack", "BtnBack", "PayBack", or the
        // initial "SideslipBack" when none of those paths ran.
        analyticsTracker?.subscribeExit(exitReason)
        super.onDestroy(owner)
    }
}
