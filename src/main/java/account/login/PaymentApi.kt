/*
 * Wraps the payment, subscription, product-list and order-record endpoints of ServerAPI's user
 * service in two calling styles. Each @JvmStatic method builds the request observable and passes
 * it, with a RequestCallback, to subscribe2 inherited from AccountServicesV1, so its outcome
 * reaches the caller only through that callback. Each suspend fetch method that returns a model
 * instead awaits the observable's first item. Apart from rethrowing cancellation, it turns any
 * Exception into a code and a localized message, reports it to ServerAPI.buriedPoint, toasts it
 * while the coroutine is active, clears account data for codes 1001 and 1002, and returns a
 * reflectively created empty model holding that code and message. The three Result-returning
 * methods hand the observable to setSubscribeResult instead, and the failure path of the fetch
 * methods needs AccountConfig's context to be set.
 */
package account.login

import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.R
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.OrderRecordModel
import com.ralbenex.accountservices.moudle.PayOrderModel
import com.ralbenex.accountservices.moudle.PayStatusModel
import com.ralbenex.accountservices.moudle.ProductModel
import com.ralbenex.accountservices.net.ServerAPI

import app.account2.AccountDataFacade
import app.error2.ApiException
import app.server.RequestCallback

import kotlinx.coroutines.isActive

import kotlinx.coroutines.rx3.awaitFirst

import kotlin.coroutines.coroutineContext

/**
 * Singleton object that declares no fields, so every call depends only on its arguments and on the
 * shared ServerAPI, AccountConfig and AccountDataFacade objects; subscribe2, callerName,
 * showToastIf and setSubscribeResult all come from AccountServicesV1.
 */
object PaymentApi : AccountServicesV1() {
    @JvmStatic
    fun queryPayStatus(
        token: String,
        orderNo: String,
        tradeSign: String,
        observer: RequestCallback<PayStatusModel?>
    ) {
        // tradeSign is passed unchanged as the last argument of getPayStatus; fetchPayStatus puts
        // its auth parameter in the same position.
        val observable = ServerAPI.getUserService().getPayStatus(token, orderNo, tradeSign)
        // The method returns Unit, so the status or the error is delivered only to observer, which
        // subscribe2 receives together with the observable.
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun createOrder(
        token: String,
        paySubject: String,
        payType: String,
        pid: String,
        observer: RequestCallback<PayOrderModel?>
    ) {
        // This is the four-argument payOrder overload with a subject; createOrderWithType below
        // resolves to a three-argument overload that has no paySubject.
        val observable =
            ServerAPI.getUserService().payOrder(token, paySubject, payType, pid)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun createOrderWithType(
        token: String,
        payType: String,
        pid: String,
        observer: RequestCallback<PayOrderModel?>
    ) {
        // The argument order is token, payType, pid, and because all three are String, swapping
        // payType and pid would still compile and would send the wrong values.
        val observable =
            ServerAPI.getUserService().payOrder(token, payType, pid)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun createAliSubOrder(
        token: String,
        productId: String,
        observer: RequestCallback<PayOrderModel?>
    ) {
        // Creating a subscription order takes only token and productId, with no pay type, unlike
        // the payOrder calls above.
        val observable =
            ServerAPI.getUserService().payOrderByAliSub(token, productId)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun queryAliSub(
        token: String,
        productId: String,
        observer: RequestCallback<PayStatusModel?>
    ) {
        // Uses the same PayStatusModel callback type as queryPayStatus, so one observer
        // implementation can handle both kinds of status query.
        val observable =
            ServerAPI.getUserService().aliSubQuery(token, productId)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun cancelAliSub(
        token: String,
        productId: String,
        observer: RequestCallback<BaseModel?>
    ) {
        // The callback is typed as BaseModel, so the observer gets only the fields BaseModel
        // carries and no richer model.
        val observable =
            ServerAPI.getUserService().aliUnSub(token, productId)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun getAllProducts(observer: RequestCallback<ProductModel?>) {
        // No token is sent for this listing, unlike getProductsWithAliSub further down.
        val observable = ServerAPI.getUserService().getMemberProductListByAll()
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun getShownProducts(observer: RequestCallback<ProductModel?>) {
        // Differs from getAllProducts only in the service method it calls, and both report through
        // a ProductModel callback.
        val observable = ServerAPI.getUserService().getMemberProductListByShow()
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun getProductsWithAliSub(
        token: String?,
        observer: RequestCallback<ProductModel?>
    ) {
        // This is the only callback method here whose token is nullable; a null is passed to
        // getMemberProductListContainAliSub as is.
        val observable =
            ServerAPI.getUserService().getMemberProductListContainAliSub(token)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun getOrderRecords2(
        token: String,
        observer: RequestCallback<OrderRecordModel?>
    ) {
        // The plain order-record request; getOrderRecordsWithAliSub2 calls a separate service
        // method with the same token and callback type.
        val observable = ServerAPI.getUserService().getOrderRecords(token)
        subscribe2(observable, observer)
    }

    @JvmStatic
    fun getOrderRecordsWithAliSub2(
        token: String,
        observer: RequestCallback<OrderRecordModel?>
    ) {
        // Because the observer type matches getOrderRecords2, a caller can switch between the two
        // record lists without changing its callback.
        val observable =
            ServerAPI.getUserService().getOrderRecordsWithAliSub(token)
        subscribe2(observable, observer)
    }

    /**
     * Suspends until the status request emits its first item and returns that item. On any
     * non-cancellation failure it returns a fresh PayStatusModel instead of throwing, so callers
     * have to read the code and msg set on it, when it is a BaseModel, to tell a failure from a
     * real status.
     */
    suspend fun fetchPayStatus(
        token: String,
        orderNo: String,
        auth: String
    ): PayStatusModel {
        val observable = ServerAPI.getUserService().getPayStatus(token, orderNo, auth)
        var caller : String
        // Any Exception from callerName falls back to the text Unknown, so a failure to get the
        // caller label never stops the request from being awaited; the label is read before the
        // suspension point.
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        // The CancellationException clause must stay ahead of the Exception clause, because
        // CancellationException is itself an Exception; if the order were reversed, a cancelled
        // coroutine would be caught and given a fallback model instead of ending.
        return try {
            // awaitFirst subscribes and suspends until the first emission. If the source completes
            // without emitting, it throws NoSuchElementException, which reaches the final else
            // branch below and gets the unknown-error message with code -1.
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            // The !! makes a non-null AccountConfig context a precondition of this failure path;
            // if it is null, a NullPointerException is raised inside the catch block and reaches
            // the caller instead of a fallback model.
            val context = AccountConfig.getInstance().context!!
            // code stays -1 in every branch except ApiException, so -1 on a returned model means
            // the failure did not come from an ApiException.
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                // If errMsg is null, Kotlin's toString on a nullable value gives the four-letter
                // text null, so msg is never left null on this branch.
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                // Example: with no network, UnknownHostException takes this branch, which leaves
                // code at -1 and sets msg to the connect-error string.
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                // SocketTimeoutException is a subclass of InterruptedIOException, so connect and
                // read timeouts end up here with the timeout string.
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                // Parse failures print their stack trace here and again at the shared
                // printStackTrace near the end of this catch block.
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                // HttpException is tested only after the IO and parse checks have failed, and it
                // keeps code -1 with the bad-network string.
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            // The buriedPoint report just above has already been sent as " $e=>$caller", for
            // example " java.net.UnknownHostException: …=>Unknown", so it is recorded even when
            // the coroutine is no longer active; only the toast depends on isActive.
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            // This check runs after showToastIf. For errCode 1001 or 1002, local account data is
            // cleared before the fallback model is returned; any other code, including -1, leaves
            // account data as it is.
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // newInstance needs an accessible no-argument constructor on PayStatusModel; if there
            // is none, or the constructor throws, that exception leaves the catch block and
            // reaches the caller.
            val res: PayStatusModel = PayStatusModel::class.java.newInstance()
            // as? gives null when the model is not a BaseModel, and then the empty instance is
            // returned with neither code nor msg set.
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Same await-and-fallback flow as fetchPayStatus, here for the four-argument payOrder call
     * with a subject, giving an empty PayOrderModel when the order request fails.
     */
    suspend fun fetchPayOrder(
        token: String,
        subject: String,
        payType: String,
        pid: String
    ): PayOrderModel{
        val observable =
            ServerAPI.getUserService().payOrder(token, subject, payType, pid)
        var caller : String
        try {
            // The label from callerName goes only into the buriedPoint report, never into the
            // returned model.
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            // Example: an ApiException with errCode 1002 gives a PayOrderModel with code 1002 and
            // the server's errMsg as msg, and it also triggers clearAccountData below before the
            // model is returned.
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            // If the coroutine's job has been cancelled by the time this catch block runs, the
            // toast is skipped, but the account-clearing check below still runs.
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // A new empty PayOrderModel is created on each failure, so callers never share one
            // fallback instance.
            val res: PayOrderModel = PayOrderModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend counterpart of createOrderWithType, which uses the three-argument payOrder overload
     * without a subject.
     */
    suspend fun fetchPayOrderWithType(
        token: String,
        payType: String,
        pid: String
    ): PayOrderModel {
        // As in createOrderWithType, payType and pid are both String, so their order here is not
        // checked by the compiler.
        val observable = ServerAPI.getUserService().payOrder(token, payType, pid)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            // Once an ApiException is caught, its errCode becomes code, and only the two codes
            // checked further down have any effect beyond the toast and the returned model.
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val res: PayOrderModel = PayOrderModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend counterpart of createAliSubOrder; it returns the created subscription order, or an
     * empty PayOrderModel that carries code and msg.
     */
    suspend fun fetchAliSubOrder(
        token: String,
        productId: String
    ): PayOrderModel{
        val observable =
            ServerAPI.getUserService().payOrderByAliSub(token, productId)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            // If the order observable never emits and never ends, this call stays suspended until
            // the coroutine is cancelled, and that cancellation is then rethrown.
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                // The first argument to showToastIf is always true, so showing the toast depends
                // here only on the isActive check.
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val res: PayOrderModel = PayOrderModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend counterpart of queryAliSub, returning the subscription status or an empty
     * PayStatusModel.
     */
    suspend fun fetchAliSubStatus(
        token: String,
        productId: String
    ): PayStatusModel {
        val observable =
            ServerAPI.getUserService().aliSubQuery(token, productId)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                // ConnectException and UnknownHostException both map to the same connect-error
                // string, so the returned msg cannot tell a refused connection from a failed name
                // lookup.
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val res: PayStatusModel = PayStatusModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend counterpart of cancelAliSub; its result type is BaseModel itself rather than a
     * subclass.
     */
    suspend fun fetchAliUnSub(
        token: String,
        productId: String
    ): BaseModel{
        val observable =
            ServerAPI.getUserService().aliUnSub(token, productId)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // res is declared as BaseModel here, so the as? cast below always succeeds and code
            // and msg are always set on the fallback.
            val res: BaseModel = BaseModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend form of getAllProducts: it sends no token and returns the product list or an empty
     * ProductModel.
     */
    suspend fun fetchAllProducts(): ProductModel {
        val observable = ServerAPI.getUserService().getMemberProductListByAll()
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            // The stack trace is printed for every failure type at this point, in addition to the
            // earlier print in the parse branch.
            e.printStackTrace()
            val res: ProductModel = ProductModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Unlike fetchAllProducts, the outcome comes back as a Result produced by setSubscribeResult,
     * so none of the catch logic written out in this object's fetch methods runs here.
     */
    suspend fun fetchAllProductsResult(): Result<ProductModel> {
        val observable = ServerAPI.getUserService().getMemberProductListByAll()
        return setSubscribeResult(observable)
    }

    /**
     * Same flow as fetchAllProducts but for the shown-products listing; both build the fallback
     * from ProductModel.
     */
    suspend fun fetchShownProducts(): ProductModel{
        val observable = ServerAPI.getUserService().getMemberProductListByShow()
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            // Clearing account data happens inside the failure path only, so a successful reply
            // never triggers it, whatever code the model itself carries.
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val res: ProductModel = ProductModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Result form of fetchShownProducts; the await and the error mapping are left entirely to
     * setSubscribeResult.
     */
    suspend fun fetchShownProductsResult(): Result<ProductModel> {
        val observable = ServerAPI.getUserService().getMemberProductListByShow()
        return setSubscribeResult(observable)
    }

    /**
     * token is nullable and is forwarded as given, as in getProductsWithAliSub.
     */
    suspend fun fetchProductsWithAliSub(
        token: String?
    ): ProductModel{
        val observable =
            ServerAPI.getUserService().getMemberProductListContainAliSub(token)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            val res: ProductModel = ProductModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Result form of fetchProductsWithAliSub, taking the same nullable token.
     */
    suspend fun fetchProductsWithAliSubResult(
        token: String?
    ): Result<ProductModel> {
        val observable =
            ServerAPI.getUserService().getMemberProductListContainAliSub(token)
        return setSubscribeResult(observable)
    }

    /**
     * Suspend counterpart of getOrderRecords2, returning the records or an empty OrderRecordModel
     * with code and msg.
     */
    suspend fun fetchOrderRecords(
        token: String
    ): OrderRecordModel {
        val observable = ServerAPI.getUserService().getOrderRecords(token)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // The fallback is only as complete as OrderRecordModel's no-argument constructor makes
            // it; apart from code and msg, its fields hold whatever that constructor leaves.
            val res: OrderRecordModel = OrderRecordModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

    /**
     * Suspend counterpart of getOrderRecordsWithAliSub2, with the same failure handling as
     * fetchOrderRecords.
     */
    suspend fun fetchOrderRecordsWithAliSub(
        token: String
    ): OrderRecordModel {
        val observable =
            ServerAPI.getUserService().getOrderRecordsWithAliSub(token)
        var caller : String
        try {
            caller = callerName()
        } catch (e: java.lang.Exception) {
            caller = "Unknown"
        }
        return try {
            observable.awaitFirst()
        } catch (e: kotlinx.coroutines.CancellationException) {
            //协程被取消时继续抛出，不返回结果
            throw e
        } catch (e: java.lang.Exception) {
            val context = AccountConfig.getInstance().context!!
            var code = -1
            var msg: String? = ""
            if (e is ApiException) {
                code = e.errCode
                msg = e.errMsg.toString()
            } else if (e is java.net.ConnectException || e is java.net.UnknownHostException) {
                msg = context.resources.getString(R.string.account_services_connect_error)
            } else if (e is java.io.InterruptedIOException) {
                msg = context.resources.getString(R.string.account_services_connect_timeout)
            } else if (e is com.google.gson.JsonParseException || e is org.json.JSONException || e is java.text.ParseException) {
                e.printStackTrace()
                msg = context.resources.getString(R.string.account_services_parse_error)
            } else if (e is retrofit2.HttpException) {
                msg = context.resources.getString(R.string.account_services_bad_network)
            } else {
                msg = context.resources.getString(R.string.account_services_unknown_error)
            }
            //接口错误统计
            ServerAPI.buriedPoint.trackParams("resulterr", " $e=>$caller").flush()
            if(coroutineContext.isActive) {
                // The toast gets the same code that is checked just below, so for codes 1001 and
                // 1002 it is shown before the account data is cleared.
                showToastIf(true, msg, code, context)
            }
            if (code == 1001 || code == 1002) {
                //清除登录信息
                AccountDataFacade.clearAccountData()
            }
            e.printStackTrace()
            // Built the same way as in fetchOrderRecords, so an OrderRecordModel that cannot be
            // created reflectively would turn a handled failure into an exception for the caller.
            val res: OrderRecordModel =
                OrderRecordModel::class.java.newInstance()
            val baseModel = res as? BaseModel
            if (baseModel != null) {
                baseModel.code = code
                baseModel.msg = msg
            }
            res
        }
    }

}
