package account.platform

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel

/**
 * The platform account a build ships with, in the deprecated v1 account layer (registered as a
 * service; AccountManagerDispatcher takes the first): its user data in memory, its own login,
 * binding, token refresh and logout.
 */
interface AccountManagerApi : AccountManagerLegacyApi, PlatformAccountData {

    fun attach(activity: ComponentActivity)

    fun detach()

    fun setUnionId(unionId: String?)

    suspend fun refreshToken()

    suspend fun getLoginInfo(): ResultModel?

    suspend fun getUserInfo(): ResultModel?

    suspend fun unbind(): ResultModel?

    suspend fun bindThirdParty(): ResultModel?

    suspend fun logout(): ResultModel?
}
