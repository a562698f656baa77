package com.ralbenex.accountservices.manager

import android.app.Activity
import androidx.activity.ComponentActivity
import account.login2.LoginRepository
import app.account2.AccountDataFacade
import app.error.ErrorException
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.ralbenex.accountservices.moudle.ResultModel
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData

/**
 * The Huawei account side's hold on the store's purchase queries: the purchase module registers
 * its [LoginApi] here when it loads, and the latest registration is the one kept.
 */
object HWIAccountManagerV2 {

    /** What the Huawei account side asks of the store's purchases. */
    interface LoginApi {
        /** Binds the user's store orders to the account; true when something was bound. */
        suspend fun bindHwAccount(): Boolean

        suspend fun querySubStates(): List<SubStateData>

        suspend fun hasPurchasedProduct(): Boolean

        suspend fun getSubscriptionExpireTime(): String

        suspend fun queryPurchaseRecordList(): List<RecordData>

        fun navigateToSubscriptionManage(activity: Activity, productId: String)
    }

    @Volatile
    var loginApi: LoginApi? = null
        private set

    fun register(api: LoginApi) {
        loginApi = api
    }

    // The Huawei sign-in side: the auth service in use, the job waiting for a sign-in result and the
    // activities attached to it.
    private var service: AccountAuthService? = null
    private var pending: CancellableContinuation<ResultModel>? = null
    private var showError = true
    private val activities = HashMap<ComponentActivity, AttachLifecycleObserver>()

    internal fun isReady(): Boolean = service != null

    internal fun pendingJob(): CancellableContinuation<ResultModel>? = pending

    internal fun authService(): AccountAuthService? = service

    internal fun activityMap(): MutableMap<ComponentActivity, AttachLifecycleObserver> = activities

    internal fun deliver(job: CancellableContinuation<ResultModel>, result: ResultModel) {
        if (pending === job) pending = null
        if (job.isActive) job.resume(result)
    }

    internal fun releaseService(authService: AccountAuthService) {
        authService.cancelAuthorization()
        if (service === authService) service = null
    }

    /** Logs the signed-in Huawei account in on the server. */
    internal suspend fun queryAccount(account: AuthAccount): ResultModel =
        LoginRepository.loginHuawei(account.accessToken ?: "", account.unionId, account.displayName ?: "", showError)
            .fold({ model ->
                if (model.code == 0) model.data?.let { AccountDataFacade.handleLogin(it) }
                ResultModel.from(model)
            }, { e ->
                if (e is ErrorException) ResultModel(e.errCode.toString(), e.errMsg, false) else ResultModel.unknownError()
            })

    internal suspend fun authorizeWith(
        authService: AccountAuthService, account: AuthAccount, job: CancellableContinuation<ResultModel>, showError: Boolean
    ) {
        service = authService
        pending = job
        this.showError = showError
        accountCheckCoroutine(this, account)
    }
}
