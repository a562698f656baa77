package account.platform

import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel

/**
 * The platform account a build ships with, in the deprecated v1 account layer (registered as a
 * service; AccountManagerDispatcher takes the first): its user data in memory, its own login,
 * binding, token refresh and logout.
 */
interface AccountManagerApi : AccountManagerLegacyApi {

    fun attach(activity: ComponentActivity)

    fun detach()

    fun setUnionId(unionId: String?)

    fun getUnionId(): String?

    fun getRefreshToken(): String?

    fun setRefreshToken(refreshToken: String?)

    fun setEnabled(enabled: Boolean)

    fun isEnabled(): Boolean

    fun setOpenID(openID: String?)

    fun getOpenID(): String?

    fun setToken(token: String?)

    fun getToken(): String?

    fun getNickname(): String?

    fun setNickname(nickname: String?)

    fun getAvatarUrl(): String?

    fun setAvatarUrl(avatarUrl: String?)

    suspend fun loadAccountInfo(): ResultModel

    suspend fun loadProfileInfo(): ResultModel

    suspend fun loadUserInfo(): ResultModel

    suspend fun loadAuthInfo(): ResultModel

    suspend fun loadPhoneInfo(): ResultModel

    suspend fun logoutAccount()

    suspend fun unbindAccount()

    suspend fun refreshAccount(): ResultModel

    suspend fun refreshToken()

    suspend fun getLoginInfo(): ResultModel?

    suspend fun getUserInfo(): ResultModel?

    suspend fun unbind(): ResultModel?

    suspend fun bindThirdParty(): ResultModel?

    suspend fun logout(): ResultModel?
}
