package account.platform

import android.app.Activity
import com.ralbenex.accountservices.moudle.ResultModel
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData

/**
 * The platform account a build ships with (registered as a service; AccountManager takes the
 * first): its user data in memory, its own login, binding and logout, and its store's purchases.
 */
interface AccountManagerV2Api : AccountManagerV1Api, PlatformAccountData {

    fun setUnionId2(unionId: String?)

    suspend fun updateUserInfo(): ResultModel

    suspend fun getUserInfo(): ResultModel

    suspend fun bindWithProvider(): ResultModel

    suspend fun unbindModel(): ResultModel

    suspend fun logout(): ResultModel

    suspend fun syncData()

    suspend fun clearData()

    suspend fun queryRecords(): List<RecordData>

    suspend fun querySubStates(): List<SubStateData>

    fun purchase(activity: Activity, productId: String)
}
