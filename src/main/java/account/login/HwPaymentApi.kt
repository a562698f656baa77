/*
 * Wraps a remote payment service's calls for binding, confirming, verifying and cancelling orders
 * and subscriptions, each returning a Result<BaseModel> built by setSubscribeResult. All methods
 * share one service instance held by this singleton. Only bindOrder builds its own request body:
 * it serialises the orders with a timestamp, hands that JSON to an optional callback, then
 * encrypts it before sending.
 */
package account.login

import app.account.ApiServiceHolder
import account.login2.BaseRequest
import app.security.DesCipher
import com.ralbenex.accountservices.impl.HWBindOrderInfo
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.netV2.ServerV2API
import com.blankj.utilcode.util.GsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object HwPaymentApi : BaseRequest() {

    /**
     * Fetched once, when the object is first initialised, and reused by every call below.
     */
    val hwService = ApiServiceHolder.getApiService()

    @JvmStatic
    suspend fun bindOrder(
        orderInfos: List<HWBindOrderInfo>,
        showError: Boolean = true
    ): Result<BaseModel> {
        val data = JSONObject().apply {
            // Gson produces a JSON array string, which JSONArray re-parses so the orders nest as
            // an array rather than as a quoted string; an empty list gives an empty array.
            put("data", JSONArray(GsonUtils.toJson(orderInfos)))
            put("timestamp", System.currentTimeMillis())
        }
        // The callback runs only when set, and sees the same JSONObject that is encrypted next, so
        // any change it makes reaches the payload.
        ServerV2API.responseCallback?.invoke(data)

        // The payload is sent encrypted inside an "enData" field
        val encrypt = DesCipher.encrypt(data.toString())
        // The ciphertext becomes the only field of a one-field JSON object.
        val json = """{"enData":"$encrypt"}""".toRequestBody("application/json; charset=utf-8".toMediaType())
        // showError is forwarded here; confirmOrder, bindSubscription and both unsubscribe methods
        // leave setSubscribeResult on its default.
        return hwService.hwInit(json).setSubscribeResult(showError)
    }

    @JvmStatic
    suspend fun confirmOrder(orderId: String): Result<BaseModel> {
        return hwService.orderConfirmWithHW(orderId).setSubscribeResult()
    }

    @JvmStatic
    suspend fun bindSubscription(
        orderId: String,
        pId: String? = null,
        openId: String,
        inAppDataArr: String
    ): Result<BaseModel> {
        return hwService.hwSubsBind(orderId, pId, openId, inAppDataArr).setSubscribeResult()
    }

    @JvmStatic
    suspend fun verifyOrder(
        orderId: String,
        purchaseToken: String,
        productId: String,
        showError: Boolean = true
    ): Result<BaseModel> {
        return hwService.orderVerifyWithHW(orderId, purchaseToken, productId).setSubscribeResult(showError)
    }

    @JvmStatic
    suspend fun verifySubscription(
        orderId: String,
        purchaseToken: String,
        productId: String,
        inAppDataArr: String,
        showError: Boolean
    ): Result<BaseModel> {
        return hwService.subsVerifyWithHW(orderId, purchaseToken, productId, inAppDataArr)
            .setSubscribeResult(showError)
    }

    @JvmStatic
    suspend fun unsubscribe(orderId: String, productId: String): Result<BaseModel> {
        return hwService.unSubWithHW(orderId, productId).setSubscribeResult()
    }

    @JvmStatic
    suspend fun unsubscribeOne(orderId: String): Result<BaseModel> {
        // Calls the same service method as unsubscribe, but without a product id.
        return hwService.unSubWithHW(orderId).setSubscribeResult()
    }
}
