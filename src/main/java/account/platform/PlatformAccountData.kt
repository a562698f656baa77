package account.platform

import com.ralbenex.accountservices.moudle.ResultModel

/**
 * What both account layers (AccountManagerApi, v1, and AccountManagerV2Api) ask of the platform account:
 * its user data in memory, the loads of its account, profile, user, auth and phone info, logout, unbinding
 * and refresh.
 */
interface PlatformAccountData {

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
}
