/*
 * Keeps an older base implementation of AccountManagerApi, marked deprecated with an IDE
 * replacement that points at PlatformSpecificIAccountManagerV2. It stores openID, token, refresh
 * token, union ID, nickname, avatar URL and an enabled flag in private in-memory fields reached
 * only through the overridden getters and setters. Hooks such as attach, detach and
 * onActivityResult are empty and every loader returns ResultModel.defaultResult(), so subclasses
 * override just the calls they implement and the rest report that default.
 */
package account.platform

import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel
import kotlinx.coroutines.CancellableContinuation

/**
 * This is a compile-time warning only: subclasses still build, and ReplaceWith lets the IDE swap
 * in the named V2 class.
 */
@Deprecated(
    message = "已废弃,请调用 PlatformSpecificIAccountManagerV2",
    replaceWith = ReplaceWith(
        "PlatformSpecificIAccountManagerV2",
        "com.ralbenex.accountservices.manager.PlatformSpecificIAccountManagerV2"
    )
)
abstract class PlatformSpecificIAccountManager : AccountManagerApi {

    private var openID: String? = null
    private var token: String? = null
    private var refreshToken: String? = null
    private var unionId: String? = null
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Defaults to true, so isEnabled reports true until a caller turns it off.
     */
    private var enabled: Boolean = true

    override fun attach(activity: ComponentActivity) {}

    override fun detach() {}

    /**
     * Writes the same field that getUnionId reads; on the V2 interface the matching setter is
     * named setUnionId2.
     */
    override fun setUnionId(unionId: String?) {
        this.unionId = unionId
    }

    override fun getUnionId(): String? {
        return this.unionId
    }

    override fun getRefreshToken(): String? {
        return this.refreshToken
    }

    override fun setRefreshToken(refreshToken: String?) {
        this.refreshToken = refreshToken
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }

    override fun setOpenID(openID: String?) {
        this.openID = openID
    }

    override fun getOpenID(): String? {
        return this.openID
    }

    override fun setToken(token: String?) {
        this.token = token
    }

    override fun getToken(): String? {
        return this.token
    }

    override fun getNickname(): String? {
        return this.nickname
    }

    override fun setNickname(nickname: String?) {
        this.nickname = nickname
    }

    override fun getAvatarUrl(): String? {
        return this.avatarUrl
    }

    override fun setAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    override suspend fun loadAccountInfo(): ResultModel {
        return ResultModel.defaultResult()
    }

    override suspend fun loadProfileInfo(): ResultModel {
        return ResultModel.defaultResult()
    }

    override suspend fun loadUserInfo(): ResultModel {
        return ResultModel.defaultResult()
    }

    override suspend fun loadAuthInfo(): ResultModel {
        return ResultModel.defaultResult()
    }

    override suspend fun loadPhoneInfo(): ResultModel {
        return ResultModel.defaultResult()
    }

    /**
     * Does nothing and leaves every stored field in place.
     */
    override suspend fun logoutAccount() {

    }

    override suspend fun unbindAccount() {
    }

    /**
     * Returns the default result and changes neither token nor refreshToken.
     */
    override suspend fun refreshAccount(): ResultModel {
        return ResultModel.defaultResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    // Resumes only while the continuation is still active.
    fun <T> CancellableContinuation<in T>.resumeSafely(value: T) {
        if (isActive) {
            resumeWith(Result.success(value))
        }
    }
}
