package com.ralbenex.accountservices.manager

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import account.login2.AccountRepository
import account.login2.LoginRepository
import account.platform.AbstractAccountManager
import account.platform.AccountManagerV2Api
import account.platform.HandlerLookup
import app.account2.AccountDataFacade
import app.error.ErrorException
import com.google.auto.service.AutoService
import com.huawei.hmf.tasks.Task
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.moudle.BaseModel
import com.ralbenex.accountservices.moudle.ResultModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import com.ralbenex.accountservices.moudle.v2.RecordData
import com.ralbenex.accountservices.moudle.v2.SubStateData

/**
 * The Huawei platform account (login type 0), registered as the AccountManagerV2Api service: a sign-in
 * with the device's Huawei ID logs in on the account server or binds the ID to the logged-in user. The
 * store's purchase module registers its [LoginApi] here when it loads (the latest registration is kept)
 * and answers the store's queries.
 */
@AutoService(AccountManagerV2Api::class)
class HWIAccountManagerV2 : AbstractAccountManager() {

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

    companion object {
        /** The request code of the Huawei ID sign-in page. */
        private const val REQUEST_SIGN_IN = 8888

        @Volatile
        var loginApi: LoginApi? = null
            private set

        fun register(api: LoginApi) {
            loginApi = api
        }
    }

    init {
        // Loading the purchase module registers it as the LoginApi.
        PurchaseQueryManager
    }

    // The Huawei sign-in side: the auth service in use, the job waiting for a sign-in result, whether that
    // sign-in binds the ID, and the activities attached to it (the latest opens the sign-in page).
    private var service: AccountAuthService? = null
    private var pending: CancellableContinuation<ResultModel>? = null
    private var showError = true
    private var binding = false
    private val activities = LinkedHashMap<ComponentActivity, AttachLifecycleObserver>()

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
                if (model.code == 0) {
                    model.data?.let { AccountDataFacade.handleLogin(it) }
                    keep(account)
                }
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

    override fun getTag(): Int = 0

    override fun attach(activity: ComponentActivity) {
        if (activities.containsKey(activity)) return
        val observer = AttachLifecycleObserver(activity, this)
        activities[activity] = observer
        activity.lifecycle.addObserver(observer)
    }

    /** Logs in with the Huawei ID; for a user already logged in, asks the server for the user's info again. */
    override suspend fun getUserInfo(): ResultModel {
        if (AccountDataFacade.token.isNullOrEmpty()) return signIn(false)
        val result = AccountRepository.getUserInfo()
        result.getOrNull()?.data?.let { AccountDataFacade.updateUserInfo(it) }
        return resultOf(result)
    }

    override suspend fun bindWithProvider(): ResultModel = signIn(true)

    /** Logs in silently, which the Huawei ID allows once the app has been authorized; a user already logged in keeps the login. */
    override suspend fun fetchModel(): ResultModel {
        if (!AccountDataFacade.token.isNullOrEmpty()) return ResultModel.success()
        val activity = activities.keys.lastOrNull() ?: return ResultModel.notSignedIn()
        val authService = AccountAuthManager.getService(activity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        return suspendCancellableCoroutine { job -> signedIn(activity, authService, authService.silentSignIn(), job, false) }
    }

    /** Opens the Huawei ID sign-in page; its result comes back through [onActivityResult]. */
    private suspend fun signIn(bind: Boolean): ResultModel = withContext(Dispatchers.Main) {
        val activity = activities.keys.lastOrNull() ?: return@withContext ResultModel.notSignedIn()
        val authService = AccountAuthManager.getService(activity, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
        suspendCancellableCoroutine { job ->
            service = authService
            pending = job
            binding = bind
            activity.startActivityForResult(authService.signInIntent, REQUEST_SIGN_IN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val job = pending ?: return
        val authService = service ?: return
        val activity = activities.keys.lastOrNull() ?: return
        if (requestCode == REQUEST_SIGN_IN) {
            signedIn(activity, authService, AccountAuthManager.parseAuthResultFromIntent(data), job, binding)
        }
    }

    /** The account a sign-in gave is bound to the user or logged in; a failed sign-in ends the job with its reason. */
    private fun signedIn(
        activity: ComponentActivity, authService: AccountAuthService, task: Task<AuthAccount>,
        job: CancellableContinuation<ResultModel>, bind: Boolean
    ) {
        task.addOnSuccessListener { account ->
            activity.lifecycleScope.launch {
                if (bind) deliver(job, bindAccount(account)) else authQueryCoroutine(this@HWIAccountManagerV2, authService, account, job)
            }
        }.addOnFailureListener { e -> deliver(job, ResultModel(ResultModel.CODE_NOT_SIGNED_IN, e.message, false)) }
    }

    /** Binds the Huawei ID to the logged-in user on the account server. */
    private suspend fun bindAccount(account: AuthAccount): ResultModel {
        val result = AccountRepository.bindThirdParty("huawei", account.accessToken, account.unionId)
        if (result.getOrNull()?.code == 0) keep(account)
        return resultOf(result)
    }

    /** The server's answer, or its refusal (an unknown error when the call failed otherwise). */
    private fun resultOf(result: Result<BaseModel>): ResultModel =
        result.getOrNull()?.let { ResultModel.from(it) } ?: HandlerLookup.errorResult(result)

    /** The signed-in account's ids and token, kept as this account's own data (none once logged out). */
    private fun keep(account: AuthAccount?) {
        setOpenID(account?.openId)
        setUnionId2(account?.unionId)
        setToken(account?.accessToken)
    }

    /** The account server's bind takes a phone and its code, not a carrier token. */
    override suspend fun bindWithCode(token: String): ResultModel = ResultModel.fail()

    /** Binds a phone (account) to the logged-in user with its verification code (password). */
    override suspend fun bindWithAccount(account: String?, password: String?): ResultModel {
        if (account == null || password == null) return ResultModel.fail()
        val result = AccountRepository.bindMobile(mobile = account, code = password)
        return resultOf(result)
    }

    /** Binds the orders this Huawei ID holds in the store to the user (the store's restore). */
    override suspend fun unbindModel(): ResultModel =
        if (loginApi?.bindHwAccount() == true) ResultModel.success() else ResultModel.fail()

    /** Cancels the app's authorization to the Huawei ID and drops the kept account. */
    override suspend fun logout(): ResultModel {
        service?.let { releaseService(it) }
        keep(null)
        return ResultModel.success()
    }

    /** Deleting the account ends the Huawei sign-in as logging out does. */
    override suspend fun updateUserInfo(): ResultModel = logout()

    override suspend fun clearData() = keep(null)

    /** Keeps the account a silent sign-in gives, or none when it fails. */
    override suspend fun syncData() {
        val context = AccountConfig.peekInstance().context ?: return
        AccountAuthManager.getService(context, AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).silentSignIn()
            .addOnSuccessListener { keep(it) }
            .addOnFailureListener { keep(null) }
    }

    override suspend fun queryRecords(): List<RecordData> = loginApi?.queryPurchaseRecordList() ?: emptyList()

    override suspend fun querySubStates(): List<SubStateData> = loginApi?.querySubStates() ?: emptyList()

    /** Opens the store's management page of the subscription. */
    override fun purchase(activity: Activity, productId: String) {
        loginApi?.navigateToSubscriptionManage(activity, productId)
    }
}
