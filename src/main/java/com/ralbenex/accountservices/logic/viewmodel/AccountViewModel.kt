/*
 * Runs account operations through the AccountManager singleton and reports their results to the
 * UI. Most actions go through launchRequest, which runs a suspending request on the IO dispatcher
 * and then passes the ResultModel's success flag and message to a callback on the main thread. The
 * loginType field is shared state: phone and token login set it to -1, and the mode logins set it
 * to 0 through 3. Binding, queryLoginStatus and handleActivityResult read it back, so they act on
 * whichever mode was set last. Login state is exposed as both LiveData and StateFlow, which
 * updateLoginState writes together, while uiState holds a snapshot of AccountDataFacade that only
 * refreshLoginState rebuilds.
 */
package com.ralbenex.accountservices.logic.viewmodel

import app.account2.AccountDataFacade
import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.UninstallMenuDiscountManager
import com.ralbenex.accountservices.manager.AccountManager
import com.ralbenex.accountservices.moudle.ResultModel
import com.ralbenex.accountservices.moudle.v2.BindData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.userinfo.UserInfoUiState

open class AccountViewModel(application: Application) : AndroidViewModel(application),
    DefaultLifecycleObserver {


    /**
     * Starts false and, within this class, is written only by updateLoginState, which keeps it
     * equal to loginStateFlow.
     */
    var loginLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    var lastPhone: String = ""

/* ---------------------------------------------------------
	  基础设施依赖
	--------------------------------------------------------- */

    var loginType = -1

    /**
     * 账户管理入口
     */
    private val accountManager: AccountManager = AccountManager.getInstance()

    /**
     * Seeded from buildUiState during construction, which works because getApplication is usable
     * once the AndroidViewModel constructor has run; after that only refreshLoginState replaces
     * the value.
     */
    private val _uiState: MutableStateFlow<UserInfoUiState> = MutableStateFlow(buildUiState())

    /** UI 只读观察的状态流 */
    val uiState: StateFlow<UserInfoUiState> = _uiState.asStateFlow()



    /**
     * Read from accountManager.obtainOpenId on every access rather than cached, so it reflects the
     * manager's current state and is null whenever the manager returns null.
     */
    val token: String?
        get() = accountManager.obtainOpenId()

    /**
     * Builds its own coroutine instead of using launchRequest because this callback also needs the
     * result code, which launchRequest drops.
     */
    fun queryLoginStatus(onResult: (Boolean, String?, String?) -> Unit) {

        viewModelScope.launch(Dispatchers.IO) {
            // loginType is read when the coroutine runs on the IO thread, so a mode login that is
            // still pending may not have set it yet.
            val resultModel = accountManager.loginByTag(loginType)
            withContext(Dispatchers.Main) {
                onResult(
                    resultModel.ifSuccess,
                    resultModel.message,
                    resultModel.code,
                )
            }

        }


    }

    /**
     * 断开第三方登录 连接。
     *
     */
    fun release() {
        // The observer registered by bindLifecycle makes this same call when the host Activity is
        // destroyed.
        accountManager.release()
    }

    /**
     * Starts false and is written only by updateLoginState.
     */
    private val _loginStateFlow = MutableStateFlow(false)
    /** 对外只读的登录状态流 */
    val loginStateFlow: StateFlow<Boolean> = _loginStateFlow.asStateFlow()

    fun getBindInfo(
        onResult: (Boolean, BindData?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val bindModel = accountManager.getBindInfo()
            withContext(Dispatchers.Main) {
                // A null model counts as failure. Otherwise success means code == 0, yet the data
                // is passed even on failure; for example, code 3 with data gives onResult(false,
                // data).
                if (bindModel != null) {
                    onResult(bindModel.code == 0, bindModel.data)
                } else {
                    onResult(false, null)
                }
            }

        }
    }


    /**
     * Shared helper for nearly every action here. The request runs on Dispatchers.IO, and the
     * callback runs on Main with only ifSuccess and message. Because the coroutine belongs to
     * viewModelScope, the callback is not delivered once the view model has been cleared.
     */
    private fun launchRequest(
        request: suspend () -> ResultModel,
        onComplete: (Boolean, String?) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val resultModel = request()
            withContext(Dispatchers.Main) {
                onComplete(resultModel.ifSuccess, resultModel.message)
            }
        }
    }

    /**
     * 使用手机号和验证码进行登录。
     *
     * @param phoneNumber 登录账号（手机号）。
     * @param verificationCode 验证码。
     */
    fun loginWithPhoneCode(
        phoneNumber: String,
        verificationCode: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        // loginType is reset inside the request, so the change happens on the IO coroutine and not
        // at the moment this method returns.
        launchRequest(
            request = {
                loginType = -1
                accountManager.login(phoneNumber, verificationCode)
            },
            onComplete = onResult,
        )
    }

    /**
     * 使用第三方token进行登录。
     *
     * @param token 第三方 token
     */
    fun loginWithToken(
        token: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                loginType = -1
                accountManager.login(token = token)
            },
            onComplete = onResult,
        )
    }

    /**
     * 使用 token 进行登录，不修改当前登录方式。
     */
    fun loginWithAuthToken(
        token: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Unlike loginWithToken, this leaves loginType unchanged, so later binds and activity
        // results keep the previously selected mode.
        launchRequest(
            request = {
                accountManager.loginWithAuthToken(token)
            },
            onComplete = onResult,
        )
    }

    /**
     * 按当前登录方式使用 token 绑定。
     */
    fun bindWithToken(
        token: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Uses the current loginType, which is -1 unless a mode login has set it, or unless a
        // phone or token login has reset it.
        launchRequest(
            request = {
                accountManager.bindByLoginType(loginType, token = token)
            },
            onComplete = onResult,
        )
    }

    /**
     * 按当前登录方式使用手机号和验证码绑定。
     */
    fun bindWithPhoneCode(
        phoneNumber: String,
        verificationCode: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.bindByLoginType(loginType, phoneNumber, verificationCode)
            },
            onComplete = onResult,
        )
    }

    /**
     * 使用第三方登录方式 0 进行登录。
     */
    fun loginByMode0(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Stores 0 before calling bindThirdParty(0). handleActivityResult later routes results
        // with that stored value, so the two constants must stay equal.
        launchRequest(
            request = {
                loginType = 0
                accountManager.bindThirdParty(0)
            },
            onComplete = onResult,
        )

    }


    /**
     * 使用第三方登录方式 1 进行登录。
     */
    fun loginByMode1(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Same pattern as loginByMode0 with the value 1 in both places.
        launchRequest(
            request = {
                loginType = 1
                accountManager.bindThirdParty(1)
            },
            onComplete = onResult,
        )

    }


    /**
     * 使用第三方登录方式 2 进行登录。
     */
    fun loginByMode2(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Same pattern with the value 2.
        launchRequest(
            request = {
                loginType = 2
                accountManager.bindThirdParty(2)
            },
            onComplete = onResult,
        )

    }

    /**
     * 使用第三方登录方式 3 进行登录。
     */
    fun loginByMode3(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Same pattern with the value 3.
        launchRequest(
            request = {
                loginType = 3
                accountManager.bindThirdParty(3)
            },
            onComplete = onResult,
        )

    }

    /* ---------------------------------------------------------
          注册逻辑
        --------------------------------------------------------- */

    /**
     * 获取验证码的过程
     */
    fun getVerificationCodeForRegister(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        // The integer given to requestVerifyCode is the only difference between the code-request
        // methods: 1 for login, 2 for bind phone, 3 for reset password, 4 for update phone, 5 for
        // register and 6 for bind phone and login.
        launchRequest(
            request = {
                accountManager.requestVerifyCode(5, account, mobileCode)
            },
            onComplete = onResult,
        )
    }

    /**
     * 注册流程：验证验证码后创建账户。
     */
    fun register(
        phoneNumber: String,
        password: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Passes all four values to accountManager.loginByCode in this order. mobileCode defaults
        // to "86".
        launchRequest(
            request = {
                accountManager.loginByCode(phoneNumber, password, verificationCode, mobileCode)
            },
            onComplete = onResult,
        )
    }



    /* ---------------------------------------------------------
          绑定 手机号逻辑
        --------------------------------------------------------- */

    /**
     * 获取验证码的过程
     */
    fun getVerificationCodeForBindPhone(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.requestVerifyCode(2, account, mobileCode)
            },
            onComplete = onResult,
        )
    }

    /**
     * Same as getVerificationCodeForBindPhone except that it passes 6 to requestVerifyCode.
     */
    fun getVerificationCodeForBindPhoneAndLogin(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.requestVerifyCode(6, account, mobileCode)
            },
            onComplete = onResult,
        )
    }


    /**
     * 更新绑定的手机号。
     */
    fun updateBindPhone(
        mobileCode: String = "86",
        mobile: String,
        code: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        // fetchBaseInfo's result is converted with ResultModel.from so that launchRequest can read
        // ifSuccess and message from it.
        launchRequest(
            request = {
                val baseModel = accountManager.fetchBaseInfo(mobileCode, mobile, code)
                ResultModel.from(baseModel)

            },
            onComplete = onResult,
        )
    }


    /* ---------------------------------------------------------
          重置 手机号逻辑
        --------------------------------------------------------- */


    /**
     * 获取验证码的过程
     */
    fun getVerificationCodeForUpdatePhone(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.requestVerifyCode(4, account, mobileCode)
            },
            onComplete = onResult,
        )
    }


    /**
     * 使用手机号和验证码登录。
     */
    fun loginWithVerificationCode(
        phoneNumber: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Forwards the phone number, code and dial prefix to accountManager.changePhone.
        launchRequest(
            request = {
                accountManager.changePhone(phoneNumber, verificationCode, mobileCode)
            },
            onComplete = onResult,
        )
    }



    /* ---------------------------------------------------------
          更新 用户信息
        --------------------------------------------------------- */

    fun updateUserInfo(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Local account data in AccountDataFacade is cleared only when the update succeeds. On
        // failure it is kept, and in both cases the callback receives the original result.
        launchRequest(
            request = {
              val resultModel =   accountManager.updateUserInfo()
                if (resultModel.ifSuccess) {
                    // This runs on the IO coroutine before the callback is posted, so the facade
                    // is already cleared when onResult fires.
                    AccountDataFacade.clearAccountData()
                }
                resultModel
            },
            onComplete = onResult,
        )

    }

    fun logoutFromServer(
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Reports the result of accountManager.getUserInfo to the callback.
        launchRequest(
            request = {
                accountManager.getUserInfo()
            },
            onComplete = onResult,
        )
    }

    fun resetUserState() {
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher, unlike the IO
        // launches elsewhere. The two calls run in order, both results are discarded and no
        // callback is made.
        viewModelScope.launch {
            accountManager.fetchByTag(0)
            accountManager.getUserInfo()
        }
    }





    /* ---------------------------------------------------------
          找回密码逻辑
        --------------------------------------------------------- */
    /**
     * 获取找回密码验证码的过程
     */
    fun getVerificationCodeForResetPsd(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.requestVerifyCode(3, account, mobileCode)
            },
            onComplete = onResult,
        )
    }


    /**
     * 找回密码流程：验证验证码后设置新密码。
     */
    fun resetPassword(
        phoneNumber: String,
        password: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Delegates to accountManager.bindAccount with the same four arguments.
        launchRequest(
            request = {
                accountManager.bindAccount(phoneNumber, password, verificationCode, mobileCode)
            },
            onComplete = onResult,
        )
    }


    /**
     * 获取登录验证码的过程
     */
    fun getVerificationCodeForLogin(
        account: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                accountManager.requestVerifyCode(1, account, mobileCode)
            },
            onComplete = onResult,
        )
    }

    fun loginWithPassword(
        phoneNumber: String,
        password: String,
        mobileCode: String = "86",
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Delegates to accountManager.bindPhone with the number, password and prefix, without a
        // verification code.
        launchRequest(
            request = {
                accountManager.bindPhone(phoneNumber, password, mobileCode)
            },
            onComplete = onResult,
        )
    }







    /* ---------------------------------------------------------
          修改密码 逻辑
        --------------------------------------------------------- */




    /**
     * 修改密码：使用旧密码设置新密码。
     */
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        onResult: (Boolean, String?) -> Unit,
    ) {
        // Passes the old and new passwords, in that order, to accountManager.verifyCode.
        launchRequest(
            request = {
                accountManager.verifyCode(oldPassword, newPassword)
            },
            onComplete = onResult,
        )
    }






    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Routes the result with the current loginType, so it must still hold the mode set by the
        // loginByModeN call that started the flow.
        accountManager.dispatchActivityResult(loginType, requestCode, resultCode, data)
    }

   /**
    * LiveData's value setter must be called on the main thread, so callers need to be on Main.
    * Both holders are set together so their observers never disagree.
    */
   fun updateLoginState(isLoggedIn: Boolean) {
       loginLiveData.value = isLoggedIn
       _loginStateFlow.value = isLoggedIn
   }



    fun logout(onResult: () -> Unit) {
        // Clears account data on IO and invokes onResult on Main only after the clear has
        // returned.
        viewModelScope.launch(Dispatchers.IO) {
            // 异步清除账户数据
            accountManager.clearAccountData()
            withContext(Dispatchers.Main) {
                onResult.invoke()
            }
        }
    }

    fun logoutIfNeeded(onResult: () -> Unit) {
        // In debug mode the method returns before launching anything, so onResult is never invoked
        // and callers must not wait on it.
        val isDebug = AccountConfig.peekInstance().isDebug
        // 调试模式下不触发服务器数据刷新
        if (isDebug) return
        viewModelScope.launch(Dispatchers.IO) {
            // 同步服务器登录状态
            accountManager.syncLoginState()
            // 刷新快捷菜单
            UninstallMenuDiscountManager.refreshShortcut()
            withContext(Dispatchers.Main) {
                onResult.invoke()
            }
        }
    }

    /**
     * Calls syncLoginState in the caller's coroutine with no dispatcher switch, so the caller
     * decides which thread it runs on.
     */
    suspend fun clearAccountData() {
        // 直接在当前协程上下文中执行
        accountManager.syncLoginState()
    }

    fun refreshLoginState() {
        // Order matters: local data is cleared first, then server sync and the shortcut refresh
        // run (skipped in debug), and the snapshot is rebuilt last so it reflects those steps.
        viewModelScope.launch(Dispatchers.IO) {
            // 异步清除本地账户数据
            accountManager.clearAccountData()
            val isDebug = AccountConfig.peekInstance().isDebug
            // 调试模式下不请求服务器刷新
            if (!isDebug) {
                // 同步服务器登录状态
                accountManager.syncLoginState()
                // 刷新快捷菜单
                UninstallMenuDiscountManager.refreshShortcut()
            }
            // buildUiState reads AccountDataFacade at this point, after the clear and sync above
            // have finished.
            withContext(Dispatchers.Main) {
                // 同步最新 UI 状态
                _uiState.value = buildUiState()
            }
        }
    }



    /**
     * 监听生命周期资源
     */
    fun bindLifecycle(activity: ComponentActivity) {
        // 将当前 Activity 交给账户管理
        accountManager.attachActivity(activity)
        // Each call adds a new observer, so binding the same Activity twice causes two release
        // calls when it is destroyed.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // 宿主 Activity 销毁后释放资源
                accountManager.release()
            }
        })
    }

    /**
     * 刷新用户数据
     */
    fun refreshUserInfo(
        onComplete: (Boolean, String?) -> Unit,
    ) {
        launchRequest(
            request = {
                val resultModel = accountManager.logout()
                UninstallMenuDiscountManager.refreshShortcut()
                resultModel
            },
            onComplete = onComplete,
        )
    }


    companion object {
        @JvmStatic
        fun Application.getLoginStr(resName: String?, defStr: String?): String {
            if (resName.isNullOrEmpty()) {
                return defStr ?: ""
            }
            return try {
                val resId = this.resources.getIdentifier("account_services_mine_$resName","string",packageName)
                if (resId == 0) {
                    defStr ?: ""
                } else {
                    this.getString(resId)
                }
            } catch (e: Exception) {
                defStr ?: ""
            }
        }
    }

    /**
     * These lifecycle overrides only delegate to the DefaultLifecycleObserver defaults.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


    /**
     * 描述：创建用户信息刷新所依赖的 UI 状态快照。
     *
     * @return 返回最新的用户信息刷新 UI 状态
     */
    private fun buildUiState(): UserInfoUiState {
        val application = getApplication<Application>()
        val isGoogle = AccountConfig.peekInstance().configStore.isGoogle
        // The user counts as logged in exactly when AccountDataFacade.token is neither null nor
        // empty.
        val isLoggedIn = !AccountDataFacade.token.isNullOrEmpty()
        val userName = if (isLoggedIn) {
            // A logged-in user with a null or empty name still shows the bgas_no_login text.
            AccountDataFacade.userName.orEmpty().ifEmpty {
                application.getString(R.string.bgas_no_login)
            }
        } else {
            application.getString(R.string.bgas_no_login)
        }
        val userId = if (isLoggedIn) {
            // A userNO of "123" gives "uid: 123". A null or empty userNO while logged in gives "",
            // and logged-out users see bgas_please_login instead.
            AccountDataFacade.userNO?.takeIf { it.isNotEmpty() }?.let { "uid: $it" }.orEmpty()
        } else {
            application.getString(R.string.bgas_please_login)
        }
        // Logged at error level. The member strings are resolved once for this log and again for
        // the state below, so every resource lookup runs twice per build.
        Log.e("TAG", "buildUserInfoUiState:$userId  $userName ${isLoggedIn}  ${isGoogle}")
        Log.e(
            "TAG", "buildUserInfoUiState:" +
                    "${
                        application.getLoginStr(
                            AccountDataFacade.showMemberTitleResName, AccountDataFacade.showMemberTitle
                        )
                    }  ${
                        application.getLoginStr(
                            AccountDataFacade.showMemberContentResName, AccountDataFacade.showMemberContent
                        )
                    } " +
                    "${application.getLoginStr(AccountDataFacade.showMemberBtnTextResName, AccountDataFacade.showMemberBtnText)}" +
                    "  ${isGoogle}"
        )
        // For each member field, a resolvable resource name takes priority over the plain text in
        // AccountDataFacade, and the plain text is used only as the fallback.
        return UserInfoUiState(
            isLoggedIn = isLoggedIn,
            isGoogle = isGoogle,
            userName = userName,
            userId = userId,
            memberTitle = application.getLoginStr(AccountDataFacade.showMemberTitleResName, AccountDataFacade.showMemberTitle),
            memberContent = application.getLoginStr(AccountDataFacade.showMemberContentResName, AccountDataFacade.showMemberContent),
            memberBtnText = application.getLoginStr(AccountDataFacade.showMemberBtnTextResName, AccountDataFacade.showMemberBtnText),
        )
    }
}
