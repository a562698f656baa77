/*
 * Gives account managers a base implementation of AccountManagerV2Api that keeps the signed-in
 * session values (openID, token, refresh token, union ID, nickname, avatar URL) and an enabled
 * flag in plain in-memory fields. Lifecycle hooks and onActivityResult do nothing, and every
 * suspend loader and refreshAccount returns ResultModel.defaultResult(), so a subclass overrides
 * only the calls its platform supports. resumeSafely lets callback-based subclass code finish a
 * suspended call without resuming a continuation that is no longer active.
 */
package account.platform

import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbenex.accountservices.moudle.ResultModel
import kotlinx.coroutines.CancellableContinuation

abstract class AbstractAccountManager : AccountManagerV2Api {

    /**
     * Every stored value starts null and lives only in this instance; nothing here persists or
     * clears it, so it lasts until a setter replaces it or the object is dropped.
     */
    private var openID: String? = null
    private var token: String? = null
    private var refreshToken: String? = null
    private var unionId: String? = null
    private var nickname: String? = null
    private var avatarUrl: String? = null
    /**
     * Starts true, so a manager counts as enabled until setEnabled(false) is called.
     */
    private var enabled: Boolean = true

    override fun attach(activity: ComponentActivity) {}

    override fun detach() {}

    override fun setUnionId2(unionId: String?) {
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
     * Leaves the stored openID, token and other fields as they are; a subclass that needs them
     * cleared on logout has to do so itself.
     */
    override suspend fun logoutAccount() {

    }

    override suspend fun unbindAccount() {
    }

    /**
     * Returns the default result and leaves token and refreshToken unchanged.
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
