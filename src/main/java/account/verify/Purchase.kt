/*
 * Turns a product into a PurchaseReq, picks a pay method from the flags in AccountConfig's config
 * store, and hands the request to PurchaseManager. The request goes either with a caller's
 * callback or by suspending the caller until ContinuationPurchaseCallback resumes it with a
 * PurchaseResult or null. Requests are built on Dispatchers.IO by PurchaseRequestBuilder, which
 * asks a chooser for the method, or by FixedMethodRequestBuilder, which takes a given one. Both
 * builders try the config flags in the same fixed order. When onLoginRequired gets code -3,
 * quickLogin runs a login flow through the activity's result registry and reports success through
 * a Deferred<Boolean>.
 */
package account.verify

import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.account.toast.PurchaseCallback
import app.account.toast.PurchaseResult
import app.purchase.PurchaseManager
import app.util4.LogDelegate
import account.login2.PaymentRepository
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.JniLib
import com.ralbenex.accountservices.logic.isLoggedIn
import com.ralbenex.accountservices.logic.launchLoginForResult
import com.ralbenex.accountservices.logic.quick.LoginDialog
import com.ralbenex.accountservices.logic.quick.QuickLoginAct
import com.ralbenex.accountservices.moudle.v2.OrderData
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.moudle.v2.ProductModel
import com.ralbenex.accountservices.proxy.req.ProductQuery
import com.ralbenex.accountservices.proxy.req.PurchaseReq
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; the builders and checks read AccountConfig.instance at call time, so
 * changed flags affect the next request built.
 */
object Purchase {

    /**
     * Builds a request whose pay method comes from the suspend chooser when methods 1 and 2 are
     * both enabled and no earlier branch decides first; a chooser returning 0 cancels the build.
     */
    class PurchaseRequestBuilder(
        private val product: ProductDataV2,
        private val chooser: suspend (CoroutineScope, ProductDataV2) -> Int
    ) {
        /**
         * Fills the request from the product, then returns at the first matching branch. Example:
         * with 9, 7 and 3 off, a product with payType 12 gets method 8. With 7 on, productType
         * 1002 gets 10 if flag 10 is on. If no branch matches, the request is returned without
         * setPayMethod being called.
         */
        suspend fun build(scope: CoroutineScope): PurchaseReq? {
            val store = AccountConfig.instance.configStore
            val req = PurchaseReq().apply {
                setShowLoadDialog(true)
                setShowToast(true)
                setProductDataV2(product)
                product.pid?.let { setProductId(it.toInt().toString()) }
                setProductName(product.subject + "-" + product.title + "}")
                setProductPrice(product.price)
                // Price type from product type: 1001 or 1002 give 0, 1201 gives 1, 1101 gives 2,
                // and any other value falls back to 0.
                setPriceType(when {
                    product.productType == 1001 || product.productType == 1002 -> 0
                    product.productType == 1201 -> 1
                    product.productType == 1101 -> 2
                    else -> 0
                })
                product.payType?.let { setPayType(it) }
            }
            val prod = product
            // Branch order is the priority: flags 9, 7 and 3 outrank both the product's own
            // payType and any user choice.
            when {
                store.isPayMethod9Enabled() -> {
                    req.setPayMethod(9)
                    return req
                }
                store.isPayMethod7Enabled() -> {
                    req.setPayMethod(if (prod.productType == 1101) 7 else if (prod.productType == 1001) 7 else if (store.isPayMethod10Enabled()) 10 else 7)
                    return req
                }
                store.isPayMethod3Enabled() -> {
                    req.setPayMethod(3)
                    return req
                }
                // Reached only after methods 9, 7 and 3 are all off, so payType 12 maps to 8 only
                // in that case.
                prod.payType == 12 -> {
                    req.setPayMethod(8)
                    return req
                }
                store.isPayMethod1Enabled() && store.isPayMethod2Enabled() -> {
                    // The chooser receives the builder's scope, which in buildPurchaseRequest is
                    // the IO withContext scope, so a chooser that shows UI has to switch to the
                    // main dispatcher itself.
                    val method = chooser(scope, prod)
                    // 0 means nothing was chosen; null tells the caller not to place an order.
                    if (method == 0) {
                        LogDelegate.logTrace("no choose method")
                        return null
                    }
                    req.setPayMethod(method)
                    return req
                }
                store.isPayMethod4Enabled() -> {
                    req.setPayMethod(4)
                    return req
                }
                store.isPayMethod5Enabled() -> {
                    req.setPayMethod(5)
                    return req
                }
                store.isPayMethod1Enabled() -> {
                    req.setPayMethod(1)
                    return req
                }
                store.isPayMethod2Enabled() -> {
                    req.setPayMethod(2)
                    return req
                }
            }
            return req
        }
    }

    // 将下单回调的结果交给挂起的协程
    class ContinuationPurchaseCallback(private val cont: Continuation<PurchaseResult?>, private val activity: ComponentActivity) : PurchaseCallback {
        /**
         * Ignored: only onFailure and onResult resume the waiting coroutine.
         */
        override fun onOrderCreated(orderData: OrderData) { }
        /**
         * A suspendCoroutine continuation may be resumed only once; code -3 leaves it pending for
         * a later callback, and any other code resumes it with null.
         */
        override fun onFailure(code: Int, errorMsg: String) {
            LogDelegate.logInfo("onPlaceOrderError code $code errorMsg $errorMsg")
            when (code) {
                -3 -> {}
                else -> cont.resume(null)
            }
        }

        override fun onStart() {
            super.onStart()
        }
        override fun onResult(purchaseResult: PurchaseResult) {
            LogDelegate.logTrace("purchaseResult $purchaseResult")
            // Only 1000 yields a result. Codes 1006 and 2005 keep the caller suspended for a later
            // callback. Every other code resumes with null, which placeOrder and the other
            // suspending entry points return unchanged.
            when (purchaseResult.code) {
                1000 -> cont.resume(purchaseResult)
                1006, 2005 -> {}
                else -> cont.resume(null)
            }
        }

        /**
         * For -3 the login runs through quickLogin, whose Deferred completes true only when the
         * quick-login screen, the bind-phone screen after it, or the normal login screen returns
         * result code 888; other codes use the interface's default.
         */
        override suspend fun onLoginRequired(errorCode: Int, message: String): Deferred<Boolean> {
            LogDelegate.logInfo("onPlaceOrderError need login")
            return when (errorCode) {
                -3 -> quickLogin(activity)
                else -> super.onLoginRequired(errorCode, message)
            }
        }
    }

    // 登录流程：已登录时返回 false，登录成功时返回 true
    @JvmStatic
    fun ensureLogin(activity: ComponentActivity): Deferred<Boolean> {
        // Completes false when already logged in, when the onTokenSuccess lambda passed to
        // JniLib.m runs, or when the user declines the LoginDialog. Only a login screen returning
        // 888 completes true, so false does not tell the caller which path ran.
        val result = CompletableDeferred<Boolean>()
        // 已登录，直接返回
        if (activity.isLoggedIn()) {
            result.complete(false)
            return result
        }

        // 无需登录时直接返回 false，否则弹出登录框
        JniLib.m(activity,
            onTokenSuccess = { result.complete(false) },
            onTokenFail = {
                val dialog = LoginDialog(activity)
                dialog.onResultListener = { _, b ->
                    if (b) {
                        // 发起登录并等待结果
                        activity.launchLoginForResult(
                            owner = activity,
                            activityResultRegistry = activity.activityResultRegistry,
                            activityResultCallback = { r -> result.complete(r.resultCode == 888) }
                        )
                    }else {
                        result.complete(false)
                    }
                }
                dialog.show()
            }
        )

        return result
    }

    /**
     * Suspends until PurchaseManager reports through ContinuationPurchaseCallback. Returns null
     * without placing an order when payMethod 0 is rejected or the builder returns null, and also
     * when a failure or result code resumes with null.
     */
    @JvmStatic
    suspend fun purchaseProduct(activity: ComponentActivity, product: ProductDataV2, payMethod: Int): PurchaseResult? {
        // 若配置需选择支付方式但未指定，则提示并退出
        if (shouldChoosePayMethod() && payMethod == 0) {
            Toast.makeText(AccountConfig.instance.context, "请设置支付方式", Toast.LENGTH_SHORT).show()
            return null
        }

        // 在 IO 线程构造请求
        val purchaseReq = withContext(Dispatchers.IO) {
            // A null from the builder ends the call with null before any purchase starts.
            FixedMethodRequestBuilder(product, payMethod).build()
        } ?: return null

        // 挂起式下单：返回购买结果
        return suspendCoroutine { cont ->
            purchase(activity, purchaseReq, ContinuationPurchaseCallback(cont, activity))
        }
    }

    // 内联版本：指定支付方式构造请求并下单
    @JvmStatic
    suspend inline fun purchaseProductInline(activity: ComponentActivity, product: ProductDataV2, payMethod: Int = 0): PurchaseResult? {
        // Same steps as purchaseProduct; because the function is inline, its body is copied into
        // each caller, so everything it calls must stay public.
        if (shouldChoosePayMethod() && payMethod == 0) {
            Toast.makeText(AccountConfig.instance.context, "请设置支付方式", Toast.LENGTH_SHORT).show()
            return null
        }

        val purchaseReq = withContext(Dispatchers.IO) {
            FixedMethodRequestBuilder(product, payMethod).build()
        } ?: return null

        return suspendCoroutine { cont ->
            purchase(activity, purchaseReq, ContinuationPurchaseCallback(cont, activity))
        }
    }

    // 统一的下单挂起式
    @JvmStatic
    suspend fun placeOrder(activity: ComponentActivity, purchaseReq: PurchaseReq): PurchaseResult? {
        // Takes a ready request, so no pay-method check runs here; the outcome follows
        // ContinuationPurchaseCallback's resume rules.
        return suspendCoroutine { cont ->
            purchase(activity, purchaseReq, ContinuationPurchaseCallback(cont, activity))
        }
    }

    // 内联版本的挂起式下单
    @JvmStatic
    suspend inline fun placeOrderInline(activity: ComponentActivity, purchaseReq: PurchaseReq): PurchaseResult? {
        // Behaves like placeOrder; its body is copied into each call site.
        return suspendCoroutine { cont ->
            purchase(activity, purchaseReq, ContinuationPurchaseCallback(cont, activity))
        }
    }

    // 统一下单入口：直接接收 sku（商品ID），内部查询并下单
    @JvmStatic
    suspend fun placeOrderBySku(
        activity: ComponentActivity,
        sku: String,
        payMethod: Int = 0
    ): PurchaseResult? {
        // 若配置需选择支付方式但未指定，则提示并退出（提前降低无意义查询）
        if (shouldChoosePayMethod() && payMethod == 0) {
            Toast.makeText(AccountConfig.instance.context, "请设置支付方式", Toast.LENGTH_SHORT).show()
            return null
        }
        // The sku is looked up through PaymentRepository; a failed Result, a null data list or an
        // empty list all end with null, and only the first product returned is bought.
        val queryResult = PaymentRepository.getProductsByIds(sku)
        val productModel: ProductModel = queryResult.getOrNull() ?: return null
        val product = productModel.data?.getOrNull(0) ?: return null

        // 再次校验支付方式
        if (shouldChoosePayMethod() && payMethod == 0) {
            Toast.makeText(AccountConfig.instance.context, "请设置支付方式", Toast.LENGTH_SHORT).show()
            return null
        }

        // 在 IO 线程构造请求
        val purchaseReq = withContext(Dispatchers.IO) {
            // The caller's payMethod is used only when methods 1 and 2 are both enabled and
            // neither flags 9, 7, 3 nor payType 12 decide first.
            FixedMethodRequestBuilder(product, payMethod).build()
        } ?: return null

        // 直接下单
        return suspendCoroutine { cont ->
            purchase(activity, purchaseReq, ContinuationPurchaseCallback(cont, activity))
        }
    }

    // 直接调用 PurchaseManager 下单
    @JvmStatic
    fun purchase(
        activity: ComponentActivity,
        purchaseReq: PurchaseReq,
        callback: PurchaseCallback
    ) {
        // Calls straight through on the caller's thread; the suspending wrappers above rely on it
        // to report back through the ContinuationPurchaseCallback they pass.
        PurchaseManager.launchPurchase(activity, purchaseReq, callback)
    }

    // 非挂起式：在 lifecycleScope 的主线程中发起下单
    @JvmStatic
    fun startPurchase(
        activity: ComponentActivity,
        req: PurchaseReq,
        callback: PurchaseCallback
    ) {
        // Returns before the purchase starts. The launch is tied to the activity's lifecycle, so
        // it is cancelled if the activity is destroyed before it runs. It runs on the main thread
        // whatever thread called this.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            PurchaseManager.launchPurchase(activity, req, callback)
        }
    }

    // 挂起式：在当前上下文直接下单
    @JvmStatic
    suspend fun purchaseSuspend(
        activity: ComponentActivity,
        req: PurchaseReq,
        callback: PurchaseCallback
    ) {
        // 直接在当前（应为主线程）上下文前往 PurchaseManager
        PurchaseManager.launchPurchase(activity, req, callback)
    }

    // 挂起式：构建下单请求（支持外部传入支付方式选择逻辑）
    @JvmStatic
    suspend fun buildPurchaseRequest(
        product: ProductDataV2,
        chooser: suspend (CoroutineScope, ProductDataV2) -> Int
    ): PurchaseReq? {
        // The builder gets the withContext scope, so its flag reads and the chooser both start on
        // Dispatchers.IO; the caller resumes with the request or null.
        return withContext(Dispatchers.IO) {
            val builder = PurchaseRequestBuilder(product, chooser)
            builder.build(this)
        }
    }

    // 内联版本：在 IO 线程构建下单请求
    @JvmStatic
    suspend inline fun buildPurchaseRequestNow(
        product: ProductDataV2,
        noinline chooser: suspend (CoroutineScope, ProductDataV2) -> Int
    ): PurchaseReq? {
        // noinline is required because chooser is stored in PurchaseRequestBuilder instead of
        // being called in place; otherwise this behaves like buildPurchaseRequest.
        return withContext(Dispatchers.IO) {
            PurchaseRequestBuilder(product, chooser).build(this)
        }
    }

    // 统一需要选择支付方式的判定
    @JvmStatic
    fun shouldChoosePayMethod(): Boolean {
        // True only when methods 1 and 2 are both enabled, the same condition under which the
        // builders need a caller-chosen method; the entry points use it to reject payMethod 0
        // before any query or IO work.
        val s = AccountConfig.instance.configStore
        return s.isPayMethod1Enabled() && s.isPayMethod2Enabled()
    }

    // 根据商品类型与指定的支付方式构建下单请求
    class FixedMethodRequestBuilder(
        private val product: ProductDataV2,
        private val payMethod: Int
    ) {
        /**
         * Same product mapping and branch order as PurchaseRequestBuilder.build, except that the
         * both-enabled case uses the constructor's payMethod. There, 0 makes build return null and
         * any other value is set as given. It is not suspend, so callers wrap it in
         * withContext(Dispatchers.IO).
         */
        fun build(): PurchaseReq? {
            val store = AccountConfig.instance.configStore
            val req = PurchaseReq().apply {
                setShowLoadDialog(true)
                setShowToast(true)
                setProductDataV2(product)
                product.pid?.let { setProductId(it.toInt().toString()) }
                setProductName(product.subject + "-" + product.title + "}")
                setProductPrice(product.price)
                setPriceType(when {
                    product.productType == 1001 || product.productType == 1002 -> 0
                    product.productType == 1201 -> 1
                    product.productType == 1101 -> 2
                    else -> 0
                })
                product.payType?.let { setPayType(it) }
            }
            val prod = product
            when {
                store.isPayMethod9Enabled() -> {
                    req.setPayMethod(9)
                    return req
                }
                store.isPayMethod7Enabled() -> {
                    // Product types 1101 and 1001 keep 7; other types switch to 10 only when flag
                    // 10 is also on.
                    req.setPayMethod(if (prod.productType == 1101) 7 else if (prod.productType == 1001) 7 else if (store.isPayMethod10Enabled()) 10 else 7)
                    return req
                }
                store.isPayMethod3Enabled() -> {
                    req.setPayMethod(3)
                    return req
                }
                prod.payType == 12 -> {
                    req.setPayMethod(8)
                    return req
                }
                store.isPayMethod1Enabled() && store.isPayMethod2Enabled() -> {
                    val method = payMethod
                    if (method == 0) {
                        LogDelegate.logTrace("no choose method")
                        return null
                    }
                    req.setPayMethod(method)
                    return req
                }
                store.isPayMethod4Enabled() -> {
                    req.setPayMethod(4)
                    return req
                }
                store.isPayMethod5Enabled() -> {
                    req.setPayMethod(5)
                    return req
                }
                store.isPayMethod1Enabled() -> {
                    req.setPayMethod(1)
                    return req
                }
                store.isPayMethod2Enabled() -> {
                    req.setPayMethod(2)
                    return req
                }
            }
            return req
        }
    }

    // 快捷登录可用时走快捷登录（必要时绑定手机号），否则走普通登录
    @JvmStatic
    fun quickLogin(activity: ComponentActivity): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        // Quick login is used overseas when method 7 is on, and otherwise when the quick-login
        // flag is on; any other combination goes to the normal login screen.
        val isQuickLogin =
            ((AccountConfig.instance.isOverseas && AccountConfig.instance.configStore.isPayMethod7Enabled())
                    || (!AccountConfig.instance.isOverseas && AccountConfig.instance.configStore.isQuickLoginEnabled()))
        if (isQuickLogin) {
            QuickLoginAct.getQuickActivityResultLauncher(
                context = activity,
                owner = activity,
                activityResultRegistry = activity.activityResultRegistry,
                activityResultCallback = { res ->
                    when (res.resultCode) {
                        888 -> result.complete(true)
                        // 889 chains a second screen, the bind-phone activity, whose own 888
                        // decides the result.
                        889 -> {
                            var bindLauncher: ActivityResultLauncher<Intent>? = null
                            val registry = activity.activityResultRegistry
                            // Registered on the registry directly rather than with a
                            // LifecycleOwner, so the entry is not removed automatically; the
                            // callback unregisters it after its first result, which is why the
                            // launcher is kept in bindLauncher before launch.
                            val launcher = registry.register(
                                "activity_rq#bind_phone",
                                ActivityResultContracts.StartActivityForResult(),
                                { ret ->
                                    if (ret.resultCode == 888) {
                                        result.complete(true)
                                    } else {
                                        result.complete(false)
                                    }
                                    bindLauncher?.unregister()
                                    bindLauncher = null
                                }
                            )
                            bindLauncher = launcher
                            launcher.launch(
                                Intent(
                                    activity,
                                    AccountConfig.instance.sdkConfig.bindPhoneActivity
                                )
                            )
                        }
                        else -> result.complete(false)
                    }
                }
            )
            return result
        } else {
            // Normal login: any result code other than 888, including a cancelled screen,
            // completes false.
            activity.launchLoginForResult(
                owner = activity,
                activityResultRegistry = activity.activityResultRegistry,
                activityResultCallback = { res -> result.complete(res.resultCode == 888) }
            )
            return result
        }
    }

    @JvmStatic
    suspend fun queryOrder(query: ProductQuery): Result<List<ProductDataV2>> {
        // Delegates to PurchaseManager.queryProductInfo and passes its Result back unchanged.
        return PurchaseManager.queryProductInfo(query)
    }
}
