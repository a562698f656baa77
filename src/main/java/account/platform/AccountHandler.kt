package account.platform

import com.ralbenex.accountservices.moudle.ResultModel

/**
 * A sign-in platform handled over the account server (registered as a service, one per tag):
 * [load] logs in with it, [request] binds it to the signed-in account.
 */
interface AccountHandler : AccountManagerV1Api {

    suspend fun load(): ResultModel

    suspend fun request(): ResultModel
}
