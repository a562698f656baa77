/*
 * Singleton that calls the account API and turns each returned observable into a suspending
 * Result, with toasts on failure only when retry is true.
 */
package account.login2

import com.ralbenex.accountservices.netV2.ServerV2API

object AccountRequest : BaseRequest() {
    @JvmField
    val api = ServerV2API.getFunctionApi()
    suspend fun fetchConsumption(phone: String, retry: Boolean = true) = AccountRequest.api.consumptionFun(phone).setSubscribeResult(retry)
    suspend fun fetchFunction(tag: String, retry: Boolean = true) = AccountRequest.api.getFunction(tag).setSubscribeResult(retry)
}
