package account.login2

import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.v2.OrderModel
import com.ralbenex.accountservices.moudle.v2.PayStatusModel
import com.ralbenex.accountservices.moudle.v2.ProductModel
import com.ralbenex.accountservices.moudle.v2.RecordModel
import com.ralbenex.accountservices.moudle.v2.SubStateModel
import com.ralbenex.accountservices.netV2.ServerV2API

/**
 * Shared singleton; every method hands one api call plus the caller's useCache flag to the
 * inherited setSubscribeResult.
 */
object PaymentRepository : BaseRequest() {
    @JvmField
    val api = ServerV2API.getProductApi()

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun getProducts(
        productId: Int? = null,
        useCache: Boolean = true
    ): Result<ProductModel> {
        // The api call is an argument, so it is evaluated before setSubscribeResult is entered,
        // whatever useCache is. A null productId is forwarded unchanged.
        return setSubscribeResult(api.getProducts(productId), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun getProductsByIds(
        ids: String? = null,
        useCache: Boolean = true
    ): Result<ProductModel> {
        // ids is one String, not a list; null is forwarded as is.
        return setSubscribeResult(api.getProductByProductIds(ids), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun aliUnSubscription(orderId: String, useCache: Boolean = true): Result<BaseModel> {
        return setSubscribeResult(api.aliUnSub(orderId), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun queryAliSubscriptions(useCache: Boolean = true): Result<SubStateModel> {
        return setSubscribeResult(api.aliSubQuerys(), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun queryAliSubscription(
        aliPayId: String,
        useCache: Boolean = true
    ): Result<PayStatusModel> {
        return setSubscribeResult(api.aliSubQuery(aliPayId), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default false*/
    suspend fun queryMiSubscriptions(useCache: Boolean = false): Result<SubStateModel> {
        // Unlike most methods here, useCache defaults to false. Changing that default affects
        // every caller that omits the flag.
        return setSubscribeResult(api.miSubQuerys(), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun unSubscriptionMi(
        orderId: String,
        deviceId: String,
        useCache: Boolean = true
    ): Result<BaseModel> {
        return setSubscribeResult(api.miUnSub(orderId, deviceId), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default false*/
    suspend fun queryHwSubscriptions(useCache: Boolean = false): Result<SubStateModel> {
        // Defaults to false like queryMiSubscriptions, not true like the rest.
        return setSubscribeResult(api.hwSubQuerys(), useCache)
    }

    /**@param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true*/
    suspend fun unSubscriptionHw(
        productId: String,
        deviceId: String,
        useCache: Boolean = true
    ): Result<BaseModel> {
        return setSubscribeResult(api.hwUnSub(productId, deviceId), useCache)
    }

    /**
     *  生成支付订阅订单
     *  @param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true
     */
    suspend fun createPayment(
        payType: String,
        productId: Int? = null,
        useCache: Boolean = true
    ): Result<OrderModel> {
        // With only payType given, productId reaches order as null.
        return setSubscribeResult(api.order(payType, productId), useCache)
    }

    /**
     *  查询支付状态
     *  @param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true
     */
    suspend fun queryPayment(
        orderId: String,
        useCache: Boolean = true
    ): Result<BaseModel> {
        return setSubscribeResult(api.payQuery(orderId), useCache)
    }


    /**
     *  查询支付记录
     *  @param useCache 否使用缓存， true 使用缓存, false 不使用缓存 , default true
     */
    suspend fun queryRecords(useCache: Boolean = true): Result<RecordModel> {
        return setSubscribeResult(api.records(), useCache)
    }


}
